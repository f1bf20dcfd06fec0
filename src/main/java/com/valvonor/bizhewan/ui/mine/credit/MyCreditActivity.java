/*
 * Credit score screen: it reads the User passed in the Intent, fetches credit info, and fills in
 * the nickname, score, grade badge, radar chart and a swipeable row of five cards. The radar chart
 * and the card row stay in step both ways: selecting a card moves the radar highlight, and tapping
 * a radar title scrolls the cards. Data is fetched on create and again on every restart. One
 * minute after creation a task-status report is sent, unless the activity has been destroyed
 * first.
 */
package com.valvonor.bizhewan.ui.mine.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.CreditInfoBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.circle.repository.TaskRepository;
import com.valvonor.bizhewan.ui.mine.credit.adapter.CreditCardAdapter;
import com.valvonor.bizhewan.ui.mine.credit.recyclerviewpagerlib.SnappingSwipingViewBuilder;
import com.valvonor.bizhewan.ui.mine.credit.recyclerviewpagerlib.SnappyRecyclerView;
import com.valvonor.bizhewan.ui.mine.credit.view.RadarAnticlockwiseView;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCreditActivity extends BaseActivity {

    private TextView tv_user_nickname;
    private TextView tv_problem;
    private TextView tv_my_score;
    private TextView tv_total_score;
    private TextView tv_update_time;
    private Button btn_up;
    private ImageView iv_score_update_tips;
    private ImageView iv_credit_status;
    private RadarAnticlockwiseView radar_view;
    private RelativeLayout rlContainTwo;
    /**
     * Card keys 0 to 4, filled once in initView and handed to the adapter on every successful
     * load.
     */
    private List<Integer> keyList=new ArrayList<>();
    private CreditCardAdapter creditCardAdapter;
    private User user;
    /**
     * Created along with the activity on the main thread, so the delayed task runs there;
     * onDestroy clears what it still holds.
     */
    private Handler handler=new Handler();
    /**
     * Built once per activity and reused; its picture comes from the first successful load.
     */
    private CreditGradeInfoDialog creditGradeInfoDialog;

    @Override
    protected void initImmersionBar() {

    }

    /**
     * The User travels as a Serializable extra, which onCreate reads back under the same "user"
     * key.
     */
    public static void goMyCreditActivity(Context context, User user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.setClass(context, MyCreditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_my_credit);
        user= (User) getIntent().getSerializableExtra("user");
        initView();
        loadData();
        // Fires 60 × 1000 = 60,000 ms after creation; leaving the screen earlier cancels it
        // through onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadTaskStatus();
            }
        },60*1000);
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_problem = findViewById(R.id.tv_problem);
        tv_my_score = findViewById(R.id.tv_my_score);
        tv_total_score = findViewById(R.id.tv_total_score);
        btn_up = findViewById(R.id.btn_up);
        iv_score_update_tips = findViewById(R.id.iv_score_update_tips);
        iv_credit_status = findViewById(R.id.iv_credit_status);
        tv_update_time = findViewById(R.id.tv_update_time);
        radar_view = findViewById(R.id.radar_view);
        rlContainTwo=findViewById(R.id.rlContainTwo);
        creditGradeInfoDialog=new CreditGradeInfoDialog(MyCreditActivity.this);

        // Five entries, one per card in the swipeable row.
        keyList.add(0);
        keyList.add(1);
        keyList.add(2);
        keyList.add(3);
        keyList.add(4);
        creditCardAdapter = new CreditCardAdapter();

        // Snap method 0 with zero margins; the view is built in code and attached only if the
        // container exists.
        SnappyRecyclerView recyclerViewTwo=new SnappingSwipingViewBuilder(this)
                .setAdapter(creditCardAdapter)
                .setItemMarginDp(0,0,0,0)
                .setSnapMethod(0)
                .build();
        // Card selection drives the radar highlight; together with the title listener below, this
        // keeps both views on the same index.
        recyclerViewTwo.setOnItemSelectLitener(new SnappyRecyclerView.OnItemSelectLitener() {
            @Override
            public void onItemSelect(int index) {
                radar_view.setCurrentPosition(index);
            }
        });

        if(rlContainTwo!=null){
            rlContainTwo.addView(recyclerViewTwo);
        }

        // Tapping radar title i records i as the card view's last index and then smoothly scrolls
        // the cards to i.
        radar_view.setOnTitleClickListener(new RadarAnticlockwiseView.OnTitleClickListener() {
            @Override
            public void onClick(int position) {
                LogUtils.i("krj", "第"+position+"点击："+position);
                recyclerViewTwo.setLastIndex(position);
                recyclerViewTwo.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the data after returning from another screen, such as the FAQ or credit-up
        // pages opened below.
        loadData();
    }

    private void loadData() {
        UserRepository.getInstance().getCreditInfo(new ResultCallback<CreditInfoBean>() {
            @Override
            public void onFailure(int statusCode, String msg) {

            }

            @Override
            public void onSuccess(CreditInfoBean response) {
                // A null response changes nothing on screen and sets no click listeners.
                if(response!=null){
                    tv_user_nickname.setText(response.getNickname());
                    tv_my_score.setText(response.getUser_total_point()+"");
                    tv_total_score.setText("最高信用分"+response.getTotal_point());
                    radar_view.setData(response);

                    // Level n from 1 to 6 maps to badge n−1, so level 3 shows ic_credit_grade_2;
                    // any other level, such as 0 or 7, falls back to ic_credit_grade_1.
                    if(response.getLevel()==1){
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_0);
                    }else if(response.getLevel()==2){
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_1);
                    }else if(response.getLevel()==3){
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_2);
                    }else if(response.getLevel()==4){
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_3);
                    }else if(response.getLevel()==5){
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_4);
                    }else if(response.getLevel()==6){
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_5);
                    }else{
                        iv_credit_status.setImageResource(R.drawable.ic_credit_grade_1);
                    }
                    // Only the first successful load actually builds the dialog's picture, since
                    // setPicUrl creates its view only once.
                    creditGradeInfoDialog.setPicUrl(MyCreditActivity.this,response.getLevel_pic());
                    // The click listeners are set only after data arrives, so each one reads
                    // fields of the latest response; taps before the first success do nothing.
                    iv_credit_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            creditGradeInfoDialog.show();
                        }
                    });

                    tv_update_time.setText(response.getUpdate_time());
                    // Gives the cards the fixed keys together with the fresh response and the User
                    // from the Intent.
                    creditCardAdapter.setData(keyList,response,user);

                    iv_score_update_tips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showCenter(response.getUpdate_text());
                        }
                    });

                    tv_problem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewSampleActivity.goWebViewSample(MyCreditActivity.this,response.getFaq_url(),"常见信用分问题",false);
                        }
                    });

                    btn_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewSampleActivity.goWebViewSample(MyCreditActivity.this,response.getCredit_up_url(),"提升信用",false);
                        }
                    });
                }
            }
        });
    }

    private void uploadTaskStatus(){
        // Reports task status with the value 11 to TaskRepository; all three callbacks are empty,
        // so the outcome is never shown to the user.
        TaskRepository.getInstance().uploadTaskStatus(11, new ResultCallback<String>() {
            @Override
            public void onFailure(int statusCode, String msg) {

            }

            @Override
            public void handleError(int statusCode, String msg) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // one-minute upload.
        handler.removeCallbacksAndMessages(null);
    }
}

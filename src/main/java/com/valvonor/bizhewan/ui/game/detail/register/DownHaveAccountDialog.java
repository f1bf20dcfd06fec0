/*
 * Shows a dialog that lists the platform accounts already registered for a game package and offers
 * ways to play with them: download or open the app, play online, download or open the
 * micro-client, or go register. Callers set the package info, title and callback before the dialog
 * is created, because onCreate reads type and page_ui_type only once to choose which buttons show
 * and what they say. onCreate then requests the account list by package_id asynchronously and
 * fills the adapter when it arrives. Each action dismisses the dialog first, then forwards to
 * DownHaveAccountCallback if one is set.
 */
package com.valvonor.bizhewan.ui.game.detail.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.PlatformAccountBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.game.detail.register.adapter.DownHaveAccountAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.recyclerview.MaxHeightRecyclerView;
import com.valvonor.bizhewan.ui.widget.recyclerview.RecyclerViewVerticalSlidingBar;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有账号游玩的弹窗
 */
public class DownHaveAccountDialog  extends Dialog {
    private TextView titleTv;
    private TextView tv_go_register;
    private MaxHeightRecyclerView rv_account;
    private RecyclerViewVerticalSlidingBar slidingBar;
    private TextView tv_tips_copy;
    /**
     * Values compared against type in onCreate: ONE shows only the app button, TWO shows the H5
     * row with only online play, THREE shows the H5 row and keeps its buttons' layout visibility.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    private int register_type;
    //立即下载

    private Button btn_down_app;
    private LinearLayout ll_h5_status;
    //在线试玩
    private Button btn_online_play;
    //下载微端
    private Button btn_down_h5;

    /**
     * Kept so a title set before onCreate can still be applied once the views exist.
     */
    private String title;

    private ImageView iv_close;

    /**
     * Results are appended with addAll rather than replacing earlier contents, and this same list
     * is handed to the adapter.
     */
    private List<String> accountList = new ArrayList<>();
    private DownHaveAccountAdapter downHaveAccountAdapter;
    private DownHaveAccountCallback downHaveAccountCallback;
    /**
     * With the default type of 0 no branch in onCreate matches, so the buttons keep their layout
     * visibility.
     */
    private int package_id = 0;
    private int type = 0;
    /**
     * HAVE_DOWN relabels both download buttons to open actions and routes both to openApp; any
     * other value, including the default 1, keeps the download labels and actions.
     */
    public static int PAGE_UI_TYPE_NOT_DOWN = 1;
    public static int PAGE_UI_TYPE_HAVE_DOWN = 2;
    private int page_ui_type = 1;

    public DownHaveAccountDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    protected DownHaveAccountDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public DownHaveAccountDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setDownHaveAccountCallback(DownHaveAccountCallback downHaveAccountCallback){
        this.downHaveAccountCallback = downHaveAccountCallback;
    }


    /**
     * 设置游戏包id、类型和页面UI类型
     * @param package_id 游戏包id
     * @param type 类型
     * @param page_ui_type 页面UI类型
     */
    public void setPackageInfo(int package_id ,int type ,int page_ui_type ){
        this.package_id = package_id;
        this.type = type;
        this.page_ui_type = page_ui_type;
    }

    /**
     * Updates the text right away if the views exist, otherwise onCreate applies it; a null or
     * empty title leaves the current text unchanged.
     */
    public void setTitle(String title){
        this.title = title;
        if( null != titleTv && null != this.title && this.title.length()>0){
            titleTv.setText(this.title);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_have_account);
        titleTv = findViewById(R.id.tv_title);
        tv_go_register = findViewById(R.id.tv_go_register);
        rv_account = findViewById(R.id.rv_account);
        slidingBar = findViewById(R.id.slidingBar);
        tv_tips_copy = findViewById(R.id.tv_tips_copy);
        btn_down_app = findViewById(R.id.btn_down_app);
        ll_h5_status = findViewById(R.id.ll_h5_status);
        btn_online_play = findViewById(R.id.btn_online_play);
        btn_down_h5 = findViewById(R.id.btn_down_h5);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Outside taps do not close the dialog; the close icon, an action button or the back key
        // must be used.
        setCanceledOnTouchOutside(false);
        if( null != title && title.length()>0){
            titleTv.setText(title);
        }
        if (TYPE_ONE == type){
            btn_down_app.setVisibility(View.VISIBLE);
            ll_h5_status.setVisibility(View.GONE);
        }else if (TYPE_TWO == type){
            btn_down_app.setVisibility(View.GONE);
            ll_h5_status.setVisibility(View.VISIBLE);
            btn_online_play.setVisibility(View.VISIBLE);
            btn_down_h5.setVisibility(View.GONE);
        }else if (TYPE_THREE == type){
            btn_down_app.setVisibility(View.GONE);
            ll_h5_status.setVisibility(View.VISIBLE);
        }
        // Labels are chosen independently of type, so a hidden button still gets its text.
        if(PAGE_UI_TYPE_HAVE_DOWN == page_ui_type){
            btn_down_app.setText("立即打开");
            btn_down_h5.setText("打开微端");
        }else{
            btn_down_app.setText("立即下载");
            btn_down_h5.setText("下载微端");
        }
        tv_go_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the null check closes the dialog even when no callback was
                // set.
                dismiss();
                if(null != downHaveAccountCallback){
                    downHaveAccountCallback.goRegisterClick();
                }
            }
        });

        btn_down_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != downHaveAccountCallback){
                    if(PAGE_UI_TYPE_HAVE_DOWN == page_ui_type){
                        downHaveAccountCallback.openApp();
                    }else{
                        downHaveAccountCallback.downApp();
                    }
                }
            }
        });

        btn_down_h5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != downHaveAccountCallback){
                    // When the game is already downloaded, both download buttons lead to the same
                    // openApp call.
                    if(PAGE_UI_TYPE_HAVE_DOWN == page_ui_type){
                        downHaveAccountCallback.openApp();
                    }else{
                        downHaveAccountCallback.downWebApp();
                    }
                }
            }
        });


        btn_online_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != downHaveAccountCallback){
                    downHaveAccountCallback.onlinePlay();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        // A 0.5dp divider converted to pixels; the int cast drops any fractional part.
        rv_account.addItemDecoration(new RecycleViewDivider(getContext(),RecyclerView.VERTICAL, (int) DisplayUtils.dp2px(0.5f),getContext().getResources().getColor(R.color.white_f2)));
        rv_account.setLayoutManager(layoutManager);
        downHaveAccountAdapter = new DownHaveAccountAdapter();
        rv_account.setAdapter(downHaveAccountAdapter);
        // Bound after the adapter is attached so the bar tracks the list it scrolls.
        slidingBar.bindRecyclerView(rv_account);
        // The request completes later through the callback; on failure nothing happens, so the
        // list stays empty and the copy tip stays hidden.
        GameDetailRepository.getInstance().getAccountList(package_id, new ResultCallback<PlatformAccountBean>() {
            @Override
            public void onSuccess(PlatformAccountBean result) {
                // A null result or null account list leaves both the list and the tip untouched.
                if(null != result && null != result.getAccount_list()){
                    accountList.addAll(result.getAccount_list());
                    downHaveAccountAdapter.setData(accountList);
                    // The tip shows only when at least one account arrived and the preference
                    // allows it for the current user id.
                    if(accountList.size()>0){
                        String userId = UserManager.getInstance().getCurrentUserId();
                        if( CommonPreferences.getInstance().canShowAccountCopyTips(userId)){
                            tv_tips_copy.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        tv_tips_copy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String userId = UserManager.getInstance().getCurrentUserId();
                // Stores "1" under the current user id and hides the tip immediately.
                CommonPreferences.getInstance().putShowAccountCopyTips(userId,"1");
                tv_tips_copy.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Each method is called only after the dialog has been dismissed, by the control matching it:
     * the register link, the app button, the micro-client button or the online play button.
     */
    public interface DownHaveAccountCallback{
        /**
         * 点击去注册
         */
        void goRegisterClick();

        /**
         * 下载App
         */
        void downApp();

        /**
         * 打开app
         */
        void openApp();

        /**
         * 在线试玩
         */
        void onlinePlay();

        /**
         * 下载微端
         */
        void downWebApp();
    }
}

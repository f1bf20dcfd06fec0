/*
 * Task center screen showing the user's coin balance, a daily sign-in row, a daily task list and a
 * list of platform tasks. onCreate builds the views and three adapters in initView, then asks
 * TaskRepository for the task summary (loadData) and the platform task list (loadPlatformTaskInfo
 * with 2). onRestart repeats both requests with 1, so coming back to the screen refreshes it.
 * Sign-in and clicks in the platform task list feed back into these same loaders, and the remind
 * status received by loadData is kept in a field for the remind dialog. The exchange button opens
 * the shop URL held in AppConfig, fetching the common config first when that URL is still empty.
 */
package com.valvonor.bizhewan.ui.circle.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.SigninResultBean;
import com.valvonor.bizhewan.model.circle.TaskInfoBean;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskInfoBean;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskUIBean;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.circle.repository.TaskRepository;
import com.valvonor.bizhewan.ui.circle.task.adapter.PlatformTaskAdapter;
import com.valvonor.bizhewan.ui.circle.task.adapter.SignInAdapter;
import com.valvonor.bizhewan.ui.circle.task.adapter.TaskAdapter;
import com.valvonor.bizhewan.ui.circle.task.callback.ClickTaskCallback;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.mine.gold.GoldDetailsActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.JumpPageUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;

/**
 * 任务中心
 */
public class TaskActivity extends BaseActivity {

    private TextView tv_gold_detail, tv_remind, tv_coin, tv_exchange_btn;
    private ImageView iv_sign_in_btn;
    private RecyclerView rv_sign_in, rv_task;
    private TextView tv_sign_word;
    private RecyclerView rv_all_task;
    private TextView tv_load_finish;

    /**
     * Adapters are created once in initView and afterwards only refilled by the load callbacks.
     */
    private SignInAdapter signInAdapter;
    private TaskAdapter taskAdapter;
    private PlatformTaskAdapter platformTaskAdapter;
    /**
     * Last remind_status received in loadData; it stays 0 until the first successful non-null
     * response and is handed to GoldRemindDialog when tv_remind is tapped.
     */
    private int remindStatus;

    /**
     * Starts the screen with no extras; everything it shows is loaded from TaskRepository after
     * creation.
     */
    public static void goTaskActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent here, before setContentView, which is why
        // initImmersionBar below has an empty body.
        ImmersionBar.with(this).transparentStatusBar()
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_task);
        // initView must run before the loads, because their callbacks write into the views and
        // adapters it creates.
        initView();
        loadData();
        // pageStatus 2 is sent only on first creation and 1 on every later refresh (onRestart and
        // task-click reloads); the value is passed to TaskRepository unchanged.
        loadPlatformTaskInfo(2);
    }

    @Override
    protected void initImmersionBar() {
        //状态栏已在 onCreate 中设置
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_gold_detail = findViewById(R.id.tv_gold_detail);
        tv_remind = findViewById(R.id.tv_remind);
        tv_coin = findViewById(R.id.tv_coin);
        tv_exchange_btn = findViewById(R.id.tv_exchange_btn);
        iv_sign_in_btn = findViewById(R.id.iv_sign_in_btn);
        rv_sign_in = findViewById(R.id.rv_sign_in);
        rv_task = findViewById(R.id.rv_task);
        tv_sign_word = findViewById(R.id.tv_sign_word);
        rv_all_task = findViewById(R.id.rv_all_task);
        tv_load_finish = findViewById(R.id.tv_load_finish);

        tv_exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that DoubleClickCheck reports as fast repeats are ignored, so one tap
                // starts at most one page open or config request.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    // A non-empty cached shop URL opens directly; otherwise getCommonConfig
                    // fetches the config and opens the page only if a non-empty URL arrives.
                    if (AppConfig.GOLD_SHOP_URL != null && AppConfig.GOLD_SHOP_URL.length() > 0) {
                        WebViewSampleActivity.goWebViewSampleCommonFromH5App(TaskActivity.this, AppConfig.GOLD_SHOP_URL);
                    } else {
                        getCommonConfig();
                    }
                }
            }
        });

        signInAdapter = new SignInAdapter();
        rv_sign_in.setAdapter(signInAdapter);
        // Horizontal row of sign-in days; nested scrolling is turned off on all three lists here.
        LinearLayoutWrapManager layoutWrapManager = new LinearLayoutWrapManager(this, RecyclerView.HORIZONTAL, false);
        rv_sign_in.setLayoutManager(layoutWrapManager);
        rv_sign_in.setNestedScrollingEnabled(false);

        taskAdapter = new TaskAdapter();
        rv_task.setAdapter(taskAdapter);
        LinearLayoutWrapManager taskListManager = new LinearLayoutWrapManager(this, RecyclerView.VERTICAL, false);
        rv_task.setLayoutManager(taskListManager);
        rv_task.addItemDecoration(new SpaceItemDecoration((int) DisplayUtils.dp2px(0.5f), 1));
        rv_task.setNestedScrollingEnabled(false);

        platformTaskAdapter = new PlatformTaskAdapter();
        rv_all_task.setAdapter(platformTaskAdapter);
        LinearLayoutWrapManager platformTaskInfoLayoutWrapManager = new LinearLayoutWrapManager(this, RecyclerView.VERTICAL, false);
        rv_all_task.setLayoutManager(platformTaskInfoLayoutWrapManager);
        rv_all_task.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(13), 1));
        rv_all_task.setNestedScrollingEnabled(false);
        // Clicks handled inside the adapter report back here: isReloadAll reloads the platform
        // tasks with pageStatus 1, and a non-empty upDataCoin replaces the balance text without
        // waiting for loadData.
        platformTaskAdapter.setCallback(new ClickTaskCallback() {
            @Override
            public void onTaskClick(PlatformTaskInfoBean platformTaskInfoBeans, boolean isReloadAll, String upDataCoin) {

                if (isReloadAll) {
                    loadPlatformTaskInfo(1);
                }
                if (upDataCoin != null && upDataCoin.length() > 0) {
                    tv_coin.setText(upDataCoin);
                }
                // Status codes 1 and 2 need no action; for status 4 a jump happens only when
                // go_type is 2, opening the page described by getPage_info. Any other status does
                // nothing in this callback.
                if (platformTaskInfoBeans.getStatus_code() == 1 || platformTaskInfoBeans.getStatus_code() == 2) {
                    // 不处理
                } else if (platformTaskInfoBeans.getStatus_code() == 4) {
                    if (platformTaskInfoBeans.getGo_type() != 1 && platformTaskInfoBeans.getGo_type() == 2) {
                        JumpPageUtil.jumpByClazz(TaskActivity.this, platformTaskInfoBeans.getPage_info());
                    }
                }
            }
        });

        tv_gold_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoldDetailsActivity.goGoldDetailsActivity(TaskActivity.this);
            }
        });

        tv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap and given the remindStatus last stored by
                // loadData.
                GoldRemindDialog goldRemindDialog = new GoldRemindDialog(TaskActivity.this);
                goldRemindDialog.setRemindStatus(remindStatus);
                goldRemindDialog.show();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Each return to this screen reloads the summary and the platform tasks, so the balance,
        // sign-in state and task states are fetched again.
        super.onRestart();
        loadData();
        loadPlatformTaskInfo(1);
    }

    /**
     * Fetches the task summary and fills the remind button, balance, sign-in button, sign-in row,
     * random text and daily task list from it.
     */
    private void loadData() {
        TaskRepository.getInstance().loadTaskInfo(new ResultCallback<TaskInfoBean>() {
            @Override
            public void onSuccess(TaskInfoBean taskInfoBean) {
                // The sign-in button is made visible whether the request succeeds, fails or
                // returns a null body.
                iv_sign_in_btn.setVisibility(View.VISIBLE);
                if (taskInfoBean == null) {
                    return;
                }

                /**
                 * 任务提醒
                 */
                remindStatus = taskInfoBean.getRemind_status();
                // remind_status 1 shows the no-remind icon in the line_common color; any other
                // value shows the remind icon in white.
                if (taskInfoBean.getRemind_status() == 1) {
                    tv_remind.setTextColor(getResources().getColor(R.color.line_common));
                    tv_remind.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_task_center_no_remind), null, null, null);
                } else {
                    tv_remind.setTextColor(getResources().getColor(R.color.white));
                    tv_remind.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_task_center_remind), null, null, null);
                }

                // user_coin replaces any balance written earlier from a task click's upDataCoin.
                tv_coin.setText(taskInfoBean.getUser_coin());

                /**
                 * 是否签到：
                 * 1 已签到
                 */
                if ("1".equals(taskInfoBean.getHas_signin())) {
                    iv_sign_in_btn.setImageResource(R.drawable.invite_sign_in_disable_ic);
                    iv_sign_in_btn.setOnClickListener(null);
                } else {
                    iv_sign_in_btn.setImageResource(R.drawable.invite_sign_in_ic);
                    iv_sign_in_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            signIn();
                        }
                    });
                }
                signInAdapter.setContinueDays(taskInfoBean.getContinue_days());
                signInAdapter.setData(taskInfoBean.getSignin_day_coin());

                tv_sign_word.setText(taskInfoBean.getTask_random_text());

                taskAdapter.setData(taskInfoBean.getDaily_task());
            }

            @Override
            public void onFailure(int code, String error) {
                iv_sign_in_btn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadPlatformTaskInfo(int pageStatus) {
        TaskRepository.getInstance().getPlatformTaskInfo(pageStatus, new ResultCallback<List<PlatformTaskUIBean>>() {
            @Override
            public void onSuccess(List<PlatformTaskUIBean> taskInfoBeans) {
                // The load-finish text is shown for any successful response; a null list leaves
                // the current items in place, and failures change nothing.
                tv_load_finish.setVisibility(View.VISIBLE);
                if (taskInfoBeans != null) {
                    platformTaskAdapter.setData(taskInfoBeans);
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }


    /**
     * After a successful sign-in the reward text is shown as a centered toast, even if the body is
     * null loadData runs again, so the button state, balance and sign-in row come from the fresh
     * summary. Failures show nothing and leave the button active.
     */
    private void signIn() {
        TaskRepository.getInstance().signIn(new ResultCallback<SigninResultBean>() {
            @Override
            public void onSuccess(SigninResultBean signinResultBean) {
                if (signinResultBean != null) {
                    ToastUtil.showCenter(signinResultBean.getCoin_text());
                }

                loadData();
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    /**
     * 获取通用配置接口（福利中心）
     */
    private void getCommonConfig() {
        // Copies the config URLs into the static AppConfig fields, then opens the shop page if a
        // non-empty shop URL arrived. A null body or a failure changes nothing, so the next
        // exchange tap requests the config again.
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null) {
                    AppConfig.RECYCLE_CHANGE_GAME_URL = commonConfigBean.getRecycle_url();
                    AppConfig.GIVE_648_GIFT_URL = commonConfigBean.getX648_gift_url();
                    AppConfig.CHANGE_GAME_WELFARE_URL = commonConfigBean.getMovegame_goods_list_url();
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = commonConfigBean.getMovegame_goods_detail_url();
                    AppConfig.BUY_ROLE_WELFARE_URL = commonConfigBean.getBuy_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = commonConfigBean.getSale_game_user();
                    AppConfig.TEAMCHAT_ROOM_URL = commonConfigBean.getTeamchat_room();
                    // Whatever getShow_trade returns is stored in its string form by appending an
                    // empty string.
                    AppConfig.SHOW_TRADE = commonConfigBean.getShow_trade() + "";
                    AppConfig.SIGNIN_URL = commonConfigBean.getSignin_url();
                    AppConfig.GOLD_SHOP_URL = commonConfigBean.getShop_url();

                    if (AppConfig.GOLD_SHOP_URL != null && AppConfig.GOLD_SHOP_URL.length() > 0) {
                        WebViewSampleActivity.goWebViewSampleCommonFromH5App(TaskActivity.this, AppConfig.GOLD_SHOP_URL);
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }
}

/*
 * Shows a small progress window pinned to the top of the screen while a chosen sub-account is
 * logged in, then reports the result through the SDK's static login callback and closes. onCreate
 * reads the sub-account GUID and a "selected" flag from the launching Intent. initView checks the
 * current user and, after one second, calls loginSubAccount. On success that stores the
 * sub-account, sets up floating views and starts side requests, then getActivityNotice may show a
 * notice dialog before subAccountLoginSucc fires the callback and finishes. The interruptBySwitch
 * flag and the shared mHandler tie these asynchronous steps to the activity's lifetime.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bzws.sdksp.plugin.SpeedHelper;
import com.google.gson.Gson;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.ActivityNotice;
import com.valvonor.bizhewan.gamesdk.bean.CommonConfig;
import com.valvonor.bizhewan.gamesdk.bean.GameTopRunBean;
import com.valvonor.bizhewan.gamesdk.bean.PaySuccessActiveBean;
import com.valvonor.bizhewan.gamesdk.bean.SubAccount;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.callback.BaseCallBackError;
import com.valvonor.bizhewan.gamesdk.callback.LoginCallBackInfo;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.BZSdkPopPreferences;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.preferences.UserPreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.floatview.GameHorseLampManager;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.OSUtils;
import com.valvonor.bizhewan.gamesdk.utils.PeriodHorseLampUtils;
import com.valvonor.bizhewan.gamesdk.utils.PeriodUploadUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

public class BZSdkLoginAnimActivity extends BZSdkBaseActivity {
    /**
     * Kept as a field, not a local, so onResume can forward the resume event to the notice dialog
     * while it is open.
     */
    private BZSdkActivityNoticeDialog activityNoticeDialogCommon;
    private String mSubAccountGuid;
    /**
     * When true, the GUID is also saved as the user's default sub-account in loginSubAccount.
     */
    private boolean isSelectedSubAccount;
    private RelativeLayout rl_login_container;
    private RelativeLayout rl_login_ing;
    private TextView tv_account;
    private ImageView iv_loading;
    private TextView tv_switch_account;
    private RelativeLayout rl_login_succ;
    private TextView tv_success_account;
    /**
     * Set only by the switch-account link; loginSubAccount's success handler reads it so a
     * response that arrives after the user switched does not complete the login.
     */
    private boolean interruptBySwitch;
    /**
     * Created in onCreate, so it posts to that thread's looper; every delayed step goes through it
     * so onDestroy can drop them all at once.
     */
    private Handler mHandler;

    /**
     * The extra keys written here are the ones onCreate reads back, so both places must change
     * together.
     */
    public static void jump(Context context, String subAccountGuid, boolean isSelected) {
        Intent intent = new Intent(context, BZSdkLoginAnimActivity.class);
        intent.putExtra("subAccountGuidIntent", subAccountGuid);
        intent.putExtra("isSelectedIntent", isSelected);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate runs, so they are ready before any later step
        // reads them.
        interruptBySwitch = false;
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
        mSubAccountGuid = getIntent().getStringExtra("subAccountGuidIntent");
        // A missing extra reads as false, so no default sub-account is saved.
        isSelectedSubAccount = getIntent().getBooleanExtra("isSelectedIntent", false);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchors the window to the top edge of the screen instead of its default position.
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        // With this and the empty onBackPressed, the user can only leave through the
        // switch-account link or the login result.
        setFinishOnTouchOutside(false);
        // Layout and view ids are looked up by name at runtime, so these names must exist in the
        // packaged resources.
        setContentView(ResourceUtil.getLayoutResIDByName(this,"activity_bzsdk_login_anim"));
        initView();
    }

    private void initView() {
        rl_login_container = findViewById(ResourceUtil.getIdResIDByName(this,"rl_login_container"));

        rl_login_ing = findViewById(ResourceUtil.getIdResIDByName(this,"rl_login_ing"));
        tv_account = findViewById(ResourceUtil.getIdResIDByName(this,"tv_account"));
        iv_loading = findViewById(ResourceUtil.getIdResIDByName(this,"iv_loading"));
        tv_switch_account = findViewById(ResourceUtil.getIdResIDByName(this,"tv_switch_account"));

        rl_login_succ = findViewById(ResourceUtil.getIdResIDByName(this,"rl_login_succ"));
        tv_success_account = findViewById(ResourceUtil.getIdResIDByName(this,"tv_success_account"));

        UserInfo userInfo = UserManager.getInstance().getCurrentUser(this);
        // With no current user or an empty GUID there is nothing to log in; the return keeps the
        // spinner and the delayed request from being started.
        if (userInfo == null || mSubAccountGuid == null || mSubAccountGuid.length() == 0) {
            ToastUtil.show(this, "登录信息过期！");
            BZSDKManager.getInstance().showLoginPage(this, false);
            finish();
            return;
        }

        tv_account.setText(userInfo.getUsername());
        tv_success_account.setText(userInfo.getUsername());
        // Switching clears the login data, broadcasts a logout, turns on auto-auth login and
        // finishes, which also cancels the delayed request. A request already sent is handled by
        // the flag set here.
        tv_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interruptBySwitch = true;
                rl_login_container.setVisibility(View.GONE);
                UserManager.getInstance().clearLoginData(BZSdkLoginAnimActivity.this);
                UserManager.getInstance().sendLogoutBroadcast(BZSdkLoginAnimActivity.this);
                BZSDKManager.getInstance().setAutoAuthLogin(BZSdkLoginAnimActivity.this,true);
                finish();

            }
        });

        // The spinner keeps running until the window closes; later steps only change the
        // visibility of its container.
        startRotateAnimation(iv_loading);

        // The request starts 1000 ms after setup. If the activity is destroyed first, onDestroy
        // removes this runnable and no request is sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginSubAccount();
            }
        }, 1000);

    }

    /**
     * On success, only the interruptBySwitch check decides whether the login is completed or the
     * window simply closes. On failure the server code and message go straight to the error
     * callback.
     */
    private void loginSubAccount() {
        BZSdkCommonRepository.getInstance().loginSubAccount(mSubAccountGuid, new ResultCallback<SubAccount>() {
            @Override
            public void onSuccess(SubAccount data) {
                if (!interruptBySwitch) {
                    UserInfo userInfo = UserManager.getInstance().getCurrentUser(BZSdkLoginAnimActivity.this);
                    //三、牵动子账号记录（父、子账号、内存、本地）
                    UserManager.getInstance().setCurrentSubAccountGuidInMemory(mSubAccountGuid);
                    // The current sub-account is stored per parent uid. The default is cleared to
                    // "" first and rewritten only when isSelectedSubAccount is true, so an
                    // unselected login also erases an older default.
                    UserPreferences.getInstance(BZSdkLoginAnimActivity.this).putCurrentSubAccountGuid(userInfo.getUid(),mSubAccountGuid);
                    UserPreferences.getInstance(BZSdkLoginAnimActivity.this).putDefSubAccount(userInfo.getUid(), "");
                    if (isSelectedSubAccount) {
                        UserPreferences.getInstance(BZSdkLoginAnimActivity.this).putDefSubAccount(userInfo.getUid(), mSubAccountGuid);
                    }
                    // 初始化
                    if (data != null && data.getFloat_ball_url() != null && data.getFloat_ball_url().length() > 0) {
                        FloatManager.float_ball_url = data.getFloat_ball_url();
                    }
                    FloatManager.getInstance().createFloatView(BZSdkLoginAnimActivity.this);
                    // The marquee view is created now but hidden until getHorseLampContent's
                    // polling supplies content.
                    GameHorseLampManager.getInstance().createFloatView(BZSdkLoginAnimActivity.this);
                    GameHorseLampManager.getInstance().hide();
                    //请求跑马灯任务
                    getHorseLampContent();

                    // Both requests are fire-and-forget; their results never hold up the login
                    // flow.
                    getCommonConfig();
                    if (data != null) {
                        // Copies these fields onto the UserInfo object returned by UserManager;
                        // nothing here saves it again.
                        userInfo.setApp_ticket(data.getApp_ticket());
                        userInfo.setAvatar(data.getAvatar());
                        userInfo.setReal_username(data.getReal_username());
                        userInfo.setMobile(data.getMobile());
                    }

                    // data may be null here; subAccountLoginSucc then reports error 2500 instead
                    // of success.
                    getActivityNotice(data);
                }else{
                    finish();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // The toast appears only for a non-empty message, but the error callback is called
                // either way.
                if (msg != null && msg.length() > 0) {
                    ToastUtil.show(BZSdkLoginAnimActivity.this,msg);
                }
                BaseCallBackError error = new BaseCallBackError();
                error.code = code;
                error.msg = msg;
                BZSDKManager.loginCallback.onLoginError(error);
                finish();
            }
        });
    }

    /**
     * Every branch hides the progress view, shows the success view and waits 400 ms. Only a notice
     * with content and type "1" or "2" can put a dialog before subAccountLoginSucc. A failed or
     * empty notice response never blocks the login.
     */
    private void getActivityNotice(SubAccount subAccount) {
        BZSdkCommonRepository.getInstance().getActivityNotice(new ResultCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                if (responseStr != null && responseStr.length() > 0) {
                    ActivityNotice activityNoticeData = new Gson().fromJson(responseStr, ActivityNotice.class);
                    if (activityNoticeData != null && activityNoticeData.hasContent()) {

                        rl_login_ing.setVisibility(View.GONE);
                        rl_login_succ.setVisibility(View.VISIBLE);
                        rl_login_container.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_login_container.setVisibility(View.GONE);
                                // Orientation is read when the delayed step runs, not when the
                                // response arrived, and is passed on to the dialog.
                                int orientation = getResources().getConfiguration().orientation;
                                //1、系统弹窗 2、微信弹窗
                                if (TextUtils.equals(activityNoticeData.getNotice_type(), "1")) {
                                    onActiveNoticeTrigger(orientation, responseStr, activityNoticeData, subAccount);
                                } else if(TextUtils.equals(activityNoticeData.getNotice_type(), "2")) {
                                    onWxNoticeTrigger(orientation, responseStr, activityNoticeData, subAccount);
                                } else {
                                    subAccountLoginSucc(subAccount);
                                }
                            }
                        },400);

                    } else {
                        rl_login_ing.setVisibility(View.GONE);
                        rl_login_succ.setVisibility(View.VISIBLE);
                        rl_login_container.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                subAccountLoginSucc(subAccount);
                            }
                        },400);
                    }
                } else {
                    rl_login_ing.setVisibility(View.GONE);
                    rl_login_succ.setVisibility(View.VISIBLE);
                    rl_login_container.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subAccountLoginSucc(subAccount);
                        }
                    },400);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                rl_login_ing.setVisibility(View.GONE);
                rl_login_succ.setVisibility(View.VISIBLE);
                rl_login_container.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subAccountLoginSucc(subAccount);
                    }
                },400);
            }
        });
    }

    /**
     * Shown only while the stored preference allows the WeChat popup; otherwise the login
     * completes at once. The dialog cannot be cancelled, so its dismiss listener is the path to
     * subAccountLoginSucc.
     */
    private void onWxNoticeTrigger(int orientation, String responseStr, ActivityNotice activityNoticeData, SubAccount subAccount) {
        boolean wxPopShow = BZSdkPopPreferences.getInstance(this).isWxPopShow();
        if (wxPopShow) {
            BZSdkWxServiceDialog mDialog = new BZSdkWxServiceDialog(this);
            Utils.hideDialogBottomNav(mDialog);
            mDialog.setActivityNoticeJson(this,orientation, "1",activityNoticeData);
            mDialog.setCancelable(false);
            // The "don't show again" option is offered only when is_show_followed equals 1.
            mDialog.setShowNotPop(activityNoticeData.getIs_show_followed() == 1);
            mDialog.setMyDismissListener(new BZSdkWxServiceDialog.OnMyDismissListener() {
                @Override
                public void onDismiss() {
                    subAccountLoginSucc(subAccount);
                }
            });
            // Skipped when the activity is already finishing, since the window would have no host.
            if (!isFinishing()) {
                mDialog.show();
            }
        }
        else {
            subAccountLoginSucc(subAccount);
        }
    }

    /**
     * Whether the notice may appear is decided per user id by CommonPreferences. When it does,
     * completion waits for the dialog's dismiss listener.
     */
    private void onActiveNoticeTrigger(int orientation, String responseStr, ActivityNotice activityNoticeData, SubAccount subAccount) {
        String userId = UserManager.getInstance().getCurrentUserId(BZSdkLoginAnimActivity.this);
        if (CommonPreferences.getInstance(BZSdkLoginAnimActivity.this).canShowActivityNotice(userId)) {
            activityNoticeDialogCommon = new BZSdkActivityNoticeDialog(BZSdkLoginAnimActivity.this);
            Utils.hideDialogBottomNav(activityNoticeDialogCommon);
            activityNoticeDialogCommon.setActivityNoticeJson(BZSdkLoginAnimActivity.this,orientation, responseStr,activityNoticeData);
            activityNoticeDialogCommon.setMyDismissListener(new BZSdkActivityNoticeDialog.OnMyDismissListener() {
                @Override
                public void onDismiss() {
                    subAccountLoginSucc(subAccount);
                }
            });
            if (!isFinishing()) {
                activityNoticeDialogCommon.show();
            }
        } else {
            subAccountLoginSucc(subAccount);
        }
    }


    /**
     * Success needs both a non-null account and a non-null token. In every case the activity
     * finishes afterwards, so this is the end point for all paths after a successful login
     * request.
     */
    private void subAccountLoginSucc(SubAccount subAccount) {
        if (subAccount != null && subAccount.getToken() != null) {
            BZSDKManager.loginCallback.onLoginSuccess(new LoginCallBackInfo(subAccount.getToken(), subAccount.getGuid()));

            //添加上传数据的轮询
            int uploadPeriod = subAccount.getUpload_period();
            // A period of zero or less falls back to 5*60 = 300. Example: upload_period 0 gives
            // 300, and 120 is used as is.
            PeriodUploadUtils.startPollExecutor(uploadPeriod <= 0 ? 5*60 : uploadPeriod);
        } else {
            //报错
            BaseCallBackError error = new BaseCallBackError();
            // Fixed code for a sub-account response with no usable token.
            error.code = 2500;
            error.msg = "小号登录失败";
            BZSDKManager.loginCallback.onLoginError(error);
        }
        finish();
    }

    /**
     * On success, stores the speed info URL in the static ConfigInfo and sets the floating ball
     * icon by resource name. Failures are ignored.
     */
    private void getCommonConfig() {
        BZSdkCommonRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfig>() {
            @Override
            public void onSuccess(CommonConfig data) {
                if (data != null) {
                    ConfigInfo.speed_info_url = data.getSpeed_info_html_url();
                    FloatManager.getInstance().setFloatIcon(ResourceUtil.getDrawableResIDByName(BZSdkLoginAnimActivity.this, "bz_sdk_ic_float_ball"));
                }
            }
            @Override
            public void onFailure(int code, String msg) { }
        });
    }


    /**
     * The static game_speed_init flag limits plugin setup to once per process. It is set only
     * after both plugin calls return, so a thrown exception leaves it at 0 and a later call tries
     * again.
     */
    private void initBzwSpeed() {
        try {
            //判断ROM是否可以修改加速
            if (!OSUtils.checkLocalCanSpeed()) { return; }
            if (ConfigInfo.game_speed_init == 1) {
                return;
            }
            SpeedHelper.getInstance().initPlugin(this);
            SpeedHelper.getInstance().initSpeed();
            ConfigInfo.game_speed_init = 1;
            LogUtils.i("game_speed init success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initBzwSpeed has set game_speed_init to 1. With speed_start "1", a switch
     * state of "2" applies the slow-down ratio; any other value, null included, applies the
     * speed-up value.
     */
    private void setGameSpeedNum() {
        //判断ROM是否可以修改加速
        if (!OSUtils.checkLocalCanSpeed()) { return; }
        if (ConfigInfo.game_speed_init == 0) { return; }
        //1.是否开启加速减速
        String speed_start = CommonPreferences.getInstance(this).getSpeedStart();
        if ("1".equals(speed_start)) {
            //2.加速 多少倍 3.减速 多少倍率
            String switchAddSubState = CommonPreferences.getInstance(this).getSwitchAddSubState();
            if (!"2".equals(switchAddSubState)) {
                int addSpeedProgress = CommonPreferences.getInstance(this).getAddSpeedProgress();
                // Stored slider progress is turned into an int multiplier here, and into a float
                // ratio in the slow-down branch.
                int realAddSpeed = CommonPreferences.getRealAddSpeed(addSpeedProgress);
                LogUtils.i("realAddSpeed:" + realAddSpeed);
                try {
                    SpeedHelper.getInstance().setSpeed(realAddSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int subSpeedProgress = CommonPreferences.getInstance(this).getSubSpeedProgress();
                float realSubSpeed = CommonPreferences.getRealSubSpeed(subSpeedProgress);
                LogUtils.i("realSubSpeed:" + realSubSpeed);
                try {
                    SpeedHelper.getInstance().setSpeed(realSubSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getHorseLampContent() {
        // Asks for the "game_top_run" activity entry. Its post_period sets the marquee polling
        // interval: missing or zero or less gives 300. If data is null, no polling starts.
        BZSdkCommonRepository.getInstance().getActivityUrl("game_top_run","", new ResultCallback<PaySuccessActiveBean>() {
            @Override
            public void onSuccess(PaySuccessActiveBean data) {
                if (data != null) {
                    GameTopRunBean game_top_run = data.getGame_top_run();
                    int period = 0;
                    if (game_top_run != null) {
                        period = game_top_run.getPost_period();
                    }
                    PeriodHorseLampUtils.startPollExecutor(period <= 0 ? 300 : period);
                }
            }
            @Override
            public void onFailure(int code, String msg) {}
        });
    }

    /**
     * 设置LoadingView 旋转动画
     */
    private void startRotateAnimation(View view) {
        //创建RotateAnimation对象,provide starting angle and the pivot point
        RotateAnimation rotateAnimation = new RotateAnimation(0,360,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // One full turn about the view's centre every 900 ms, linear so the speed stays even,
        // restarting without end until the view is gone.
        rotateAnimation.setDuration(900);//设置动画持续周期
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(rotateAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until onActiveNoticeTrigger has created the dialog, so only the activity notice
        // receives this.
        if (activityNoticeDialogCommon != null) {
            activityNoticeDialogCommon.onPageResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes the delayed login and the 400 ms completion steps so none runs on a
            // destroyed activity. Network callbacks already in flight are not stopped by this.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 登录过程中屏蔽返回键
    @Override
    public void onBackPressed() {

    }

}

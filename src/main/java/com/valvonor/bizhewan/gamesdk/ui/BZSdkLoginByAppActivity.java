/*
 * Signs the player in by handing off to a separately installed companion app: it starts that app's
 * auth activity for a result, reads a code and ticket from the returned Intent, and exchanges the
 * ticket with the server through BZSdkCommonRepository.login. On create it may start the handoff
 * at once, with the layout hidden. Most failure paths before the server call use showUI so the
 * player can retry or pick another login. While the server call runs, both buttons are locked and
 * a delayed Runnable shows a progress dialog only if the call is still pending. Success stores the
 * user, routes on real-name status, reports the login and finishes.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.UserCachePreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.common.BZSdkLoadingProgressDialog;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.BiZheAppUtils;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

public class BZSdkLoginByAppActivity extends BZSdkBaseActivity {

    /**
     * tv_auth restarts the handoff, and other_login leaves for the ordinary login screen; lockUI
     * and unLockUI toggle both together.
     */
    private TextView tv_auth;
    private TextView other_login;

    /**
     * Built in initView as a dialog that can't be cancelled; onResume dismisses it once the
     * companion package is found installed.
     */
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    private BZSdkLoadingProgressDialog loadingProgressDialog;
    /**
     * Read by the delayed Runnable in loginQuick; both login callbacks set it false so a reply
     * that comes back before the delay keeps the dialog from appearing.
     */
    private boolean canShowLoadingProgress = true;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * onActivityResult treats any other request code as a cancelled login.
     */
    private static final int REQUEST_CODE_BIZHE_QUICK_AUTH = 100;
    /**
     * Value of the returned "code" extra that means the Intent also carries a ticket.
     */
    public static final int AUTH_SUCCESS = 1;

    private View login_app_root_layout;

    /**
     * The autoLogin extra is read back in onCreate; FLAG_ACTIVITY_CLEAR_TOP clears any activities
     * stacked above an existing instance of this screen in the task.
     */
    public static void jump(Context context, boolean autoLogin) {
        Intent intent = new Intent(context, BZSdkLoginByAppActivity.class);
        intent.putExtra("autoLogin",autoLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_by_app"));
        LogUtils.i("start quick login...");
        initView();

        // Defaults to true when there is no Intent or no extra, so a start without jump still
        // allows the automatic path.
        boolean autoLogin = true;
        if (getIntent() != null) {
            autoLogin = getIntent().getBooleanExtra("autoLogin",true);
        }
        boolean appNeedLogin = BiZheAppUtils.isBiZheAppNotLogin();

        boolean authAutoLogin = BZSDKManager.getInstance().isAutoAuthLogin();

        // Starts automatically only if autoLogin holds and at least one of these holds: the
        // manager's auto-auth flag is on, the companion app does not report needing login, or a
        // specific user name is set. Example: autoLogin true, flag off, app needs login, empty
        // name gives false, so the layout stays visible and waits for a tap.
        if (autoLogin &&  (authAutoLogin || !appNeedLogin ||
                !TextUtils.isEmpty(UserManager.getInstance().getSpecUserName()))) {
            // Hides the layout before launching so the screen does not show under the handoff; the
            // failure paths in doAuth and onActivityResult make it visible again.
            hideUI();
            doAuth();
        }
        // The auto-auth flag is one-shot: it is cleared after being read, whether or not the
        // handoff started, so later opens don't auto-start because of it.
        if (authAutoLogin) {
            BZSDKManager.getInstance().setAutoAuthLogin(this,false);
        }

    }

    void hideUI() {
        login_app_root_layout.setVisibility(View.INVISIBLE);
    }

    void showUI() {
        login_app_root_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before hideUI or showUI, since it is what assigns login_app_root_layout; onCreate
     * calls it first.
     */
    private void initView() {
        loadingProgressDialog = new BZSdkLoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);

        tv_auth = findViewById(ResourceUtil.getIdResIDByName(this, "tv_auth"));
        other_login = findViewById(ResourceUtil.getIdResIDByName(this, "other_login"));

        login_app_root_layout = findViewById(ResourceUtil.getIdResIDByName(this, "login_app_root_layout"));

        tv_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that follows too quickly, so only one auth activity is
                // launched per burst.
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                doAuth();
            }
        });
        other_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the jump keeps this screen off the back stack.
                BZSdkLoginActivity.jump(BZSdkLoginByAppActivity.this);
                finish();
            }
        });
    }

    /**
     * Targets an explicit activity in the companion package, passing the configured appid and an
     * "isapp" flag of "1". If that app is not installed, startActivityForResult throws
     * ActivityNotFoundException, which the catch turns into a visible layout and an error toast.
     */
    private void doAuth() {
        try {
            ComponentName componentName = new ComponentName("com.valvonor.bizhewan", "com.valvonor.bizhewan.authsdk.AuthSDKTransActivity");
            Intent it = new Intent();
            it.putExtra("appid", ConfigInfo.appid);
            it.putExtra("isapp", "1");
            it.setComponent(componentName);
            // 启动一个activity作为结果接收方，在其onActivityResult里输出result
            startActivityForResult(it, REQUEST_CODE_BIZHE_QUICK_AUTH);
        } catch (Exception e) {
            showUI();
            ToastUtil.show(this, "登录出错");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("quick login requestCode:" + requestCode + "，resultCode:" + resultCode);
        // Only request code 100 with RESULT_OK, a non-null Intent and a code of 1 goes on to
        // loginQuick; every other path shows the layout and a toast. A missing "code" extra reads
        // as -1, so it counts as failure and the companion's msg is shown.
        if (requestCode == REQUEST_CODE_BIZHE_QUICK_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int code = data.getIntExtra("code", -1);
                    String msg = data.getStringExtra("msg");
                    LogUtils.i("code:" + code);
                    LogUtils.i("msg:" + msg);
                    if (code == AUTH_SUCCESS) {
                        String ticket = data.getStringExtra("ticket");
                        LogUtils.i("收到ticket");
                        loginQuick(ticket);
                    } else {
                        showUI();
                        ToastUtil.show(this, msg);
                    }
                } else {
                    showUI();
                    ToastUtil.show(this, "未知错误，登录失败！");
                }
            } else {
                showUI();
                ToastUtil.show(this, "登录取消");
            }
        } else {
            showUI();
            ToastUtil.show(this, "登录取消");
        }
    }

    /**
     * Buttons are locked first so no second handoff or screen switch can start while the server
     * call is in flight.
     */
    private void loginQuick(String ticket) {
        lockUI();
        canShowLoadingProgress = true;
        // Example: a reply after 500 ms clears the flag before the 800 ms Runnable fires, so no
        // dialog appears; a reply after 2 s shows the dialog at 800 ms and the callback dismisses
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingProgress) {
                    loadingProgressDialog.show();
                }
            }
        }, 800);
        // The ticket goes as the fourth argument; the other three are the fixed values shown.
        BZSdkCommonRepository.getInstance().login("2", "", "", ticket, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                loadingProgressDialog.dismiss();
                unLockUI();

                // User and cached account name are saved before routing, so the next screen can
                // read them.
                UserManager.getInstance().setUser(BZSdkLoginByAppActivity.this, userInfo);
                UserCachePreferences.getInstance(BZSdkLoginByAppActivity.this).putUserCacheAccount(userInfo.getUsername());
                // 已经登录，跳转子账号
                if ("1".equals(userInfo.getRealname_info().getStatus())) {
                    BZSdkSubAccountActivity.jump(BZSdkLoginByAppActivity.this);
                } else {
                    BZSdkRealNameActivity.jump(BZSdkLoginByAppActivity.this, userInfo.getRealname_info());
                }
                // 上报登录
                reportLogin();
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                // Unlocks the buttons but does not call showUI, so after an automatic start the
                // layout stays as it was.
                ToastUtil.show(BZSdkLoginByAppActivity.this, message);
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                loadingProgressDialog.dismiss();
                unLockUI();
            }
        });

    }

    /**
     * 登录上报统计接口
     */
    private void reportLogin() {
        // Both callbacks are empty, so the report's outcome never changes what the player sees.
        BZSdkCommonRepository.getInstance().reportLogin(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    private void lockUI() {
        tv_auth.setClickable(false);
        other_login.setClickable(false);
    }

    private void unLockUI() {
        tv_auth.setClickable(true);
        other_login.setClickable(true);
    }


    /**
     * 获取用户引导下载APP信息
     */
    private void getAppDownloadInfo(int type) {
        // Fills the download dialog from the server reply for the given type and shows it; a
        // failed request only shows an install toast.
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onSuccess(DownAppInfo downAppInfo) {
                bZSdkDownAppDialog.setDownAppInfo(downAppInfo);
                // The reply can arrive after the activity has begun finishing, so the dialog is
                // shown only while it is still active.
                if (bZSdkDownAppDialog != null && !isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(BZSdkLoginByAppActivity.this, "请安装比折APP！");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return to this screen, a showing download dialog is closed once the companion package
        // is detected.
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing()) {
            if (Utils.checkAppExist(this,"com.valvonor.bizhewan")) {
                bZSdkDownAppDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, including the 800 ms dialog
        // Runnable, so it can't fire after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back presses are ignored; the screen is left through other_login or after a successful
     * login.
     */
    @Override
    public void onBackPressed() {

    }
}

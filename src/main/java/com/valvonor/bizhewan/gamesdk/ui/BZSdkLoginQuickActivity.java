/*
 * Offers one-tap sign-in through the companion app: a tap on tv_auth checks that its package is
 * installed and that its version code is above 26, then starts its auth activity for a result.
 * Nothing starts on its own and the layout is never hidden, so failures only show a toast. A
 * returned ticket is sent to BZSdkCommonRepository.login with both buttons locked and a progress
 * dialog deferred by 800 ms. Success stores the user, routes on real-name status, reports the
 * login and finishes.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.UserCachePreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.common.BZSdkLoadingProgressDialog;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

public class BZSdkLoginQuickActivity extends BZSdkBaseActivity {

    private TextView tv_auth;
    private TextView other_login;

    /**
     * Shown when the companion package is missing; onResume closes it once the package appears.
     */
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    private BZSdkLoadingProgressDialog loadingProgressDialog;
    /**
     * Checked by the delayed Runnable; the login callbacks set it false so a reply that comes back
     * before the delay keeps the dialog hidden.
     */
    private boolean canShowLoadingProgress = true;
    /**
     * Bound to the constructing thread's looper, so the delayed dialog Runnable runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Any other request code is reported as a cancelled login in onActivityResult.
     */
    private static final int REQUEST_CODE_BIZHE_QUICK_AUTH = 100;
    public static final int AUTH_SUCCESS = 1;

    /**
     * Starts the screen with no extras or flags; all behaviour waits for a tap.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkLoginQuickActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_login_qucik"));
        LogUtils.i("start quick login...");
        initView();
    }

    private void initView() {
        loadingProgressDialog = new BZSdkLoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);

        tv_auth = findViewById(ResourceUtil.getIdResIDByName(this, "tv_auth"));
        other_login = findViewById(ResourceUtil.getIdResIDByName(this, "other_login"));

        tv_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows the previous one too quickly, so at most one auth
                // activity starts per burst.
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                try {
                    // Without the companion package, it fetches download info of type 1 and shows
                    // the download dialog instead of launching.
                    if (!Utils.checkAppExist(BZSdkLoginQuickActivity.this, "com.valvonor.bizhewan")) {
                        getAppDownloadInfo(1);
                        return;
                    }
                    // Only version codes above 26 launch the handoff. Example: 27 starts the auth
                    // activity, while 26 or lower shows the upgrade toast.
                    int versionCode = ApkUtils.getVersionCode(BZSdkLoginQuickActivity.this,"com.valvonor.bizhewan");
                    LogUtils.i("比折玩versionCode："+versionCode);
                    if ( versionCode > 26) {
                        // Sends only the configured appid to the companion's auth activity and
                        // waits for its result under request code 100.
                        ComponentName componentName = new ComponentName("com.valvonor.bizhewan","com.valvonor.bizhewan.authsdk.AuthSDKActivity");
                        Intent it = new Intent();
                        it.putExtra("appid",ConfigInfo.appid);
                        it.setComponent(componentName);
                        // 启动一个activity作为结果接收方，在其onActivityResult里输出result
                        startActivityForResult(it, REQUEST_CODE_BIZHE_QUICK_AUTH);
                    }else {
                        ToastUtil.show(BZSdkLoginQuickActivity.this,"请升级比折APP！");
                    }
                } catch (Exception e) {
                    ToastUtil.show(BZSdkLoginQuickActivity.this,"请升级比折APP！");
                    e.printStackTrace();
                }
            }
        });
        other_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BZSdkLoginActivity.jump(BZSdkLoginQuickActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("quick login requestCode:"+requestCode+"，resultCode:"+resultCode);
        // Only request code 100 with RESULT_OK, a non-null Intent and code 1 reaches loginQuick. A
        // missing "code" extra reads as -1, so it fails and shows the companion's msg.
        if (requestCode == REQUEST_CODE_BIZHE_QUICK_AUTH){
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int code = data.getIntExtra("code",-1);
                    String msg = data.getStringExtra("msg");
                    LogUtils.i("code:"+code);
                    LogUtils.i("msg:"+msg);
                    if (code == AUTH_SUCCESS) {
                        String ticket = data.getStringExtra("ticket");
                        LogUtils.i("收到ticket");
                        loginQuick(ticket);
                    } else {
                        ToastUtil.show(this,msg);
                    }
                } else {
                    ToastUtil.show(this,"未知错误，登录失败！");
                }
            } else {
                ToastUtil.show(this,"登录取消");
            }
        } else {
            ToastUtil.show(this,"登录取消");
        }
    }

    /**
     * Locks both buttons before the server call so another handoff or screen switch can't start
     * mid-login.
     */
    private void loginQuick(String ticket) {
        lockUI();
        canShowLoadingProgress = true;
        // Example: a reply within 800 ms clears the flag first, so the dialog never shows; a
        // slower reply shows it at 800 ms and the callback dismisses it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingProgress) {
                    loadingProgressDialog.show();
                }
            }
        }, 800);
        // The ticket is the fourth argument; the other arguments are the fixed values shown.
        BZSdkCommonRepository.getInstance().login("2", "", "", ticket, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                loadingProgressDialog.dismiss();
                unLockUI();

                // Stores the user and caches the account name before routing, so the next screen
                // can read them.
                UserManager.getInstance().setUser(BZSdkLoginQuickActivity.this, userInfo);
                UserCachePreferences.getInstance(BZSdkLoginQuickActivity.this).putUserCacheAccount(userInfo.getUsername());
                // 已经登录，跳转子账号
                if ("1".equals(userInfo.getRealname_info().getStatus())) {
                    BZSdkSubAccountActivity.jump(BZSdkLoginQuickActivity.this);
                } else {
                    BZSdkRealNameActivity.jump(BZSdkLoginQuickActivity.this, userInfo.getRealname_info());
                }
                // 上报登录
                reportLogin();
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                // Shows the server's message and unlocks the buttons so the player can retry.
                ToastUtil.show(BZSdkLoginQuickActivity.this, message);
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
        // Fills the download dialog from the reply for the given type; failure falls back to an
        // install toast.
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onSuccess(DownAppInfo downAppInfo) {
                bZSdkDownAppDialog.setDownAppInfo(downAppInfo);
                // The reply may arrive after finishing has begun, so the dialog is shown only
                // while the activity is still active.
                if (bZSdkDownAppDialog != null && !isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(BZSdkLoginQuickActivity.this, "请安装比折APP！");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Back on this screen after leaving to install, a showing download dialog closes once the
        // package is detected.
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing()) {
            if (Utils.checkAppExist(this,"com.valvonor.bizhewan")) {
                bZSdkDownAppDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable, including the deferred dialog Runnable, so nothing
        // touches the dialog after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back presses do nothing; the screen is left via other_login or a successful login.
     */
    @Override
    public void onBackPressed() {

    }
}

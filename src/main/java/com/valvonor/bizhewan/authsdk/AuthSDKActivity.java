/*
 * Obtains an SDK ticket for the appid passed in the launching Intent and returns it to the caller
 * through setResult, signing the user in first when no user is current. onCreate either calls
 * getSdkTicket at once or starts LoginActivity and registers a static LoginCall, so a later
 * successful login calls getSdkTicket; onDestroy clears that static hook. Every result is set with
 * RESULT_OK, and the outcome is carried in the "code" extra. Each result path finishes the
 * activity one second after the response arrives. While the activity is resumed, a delayed finish
 * also runs, so it closes with no result set if nothing arrives in time.
 */
package com.valvonor.bizhewan.authsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.authsdk.bean.AuthSDKBean;
import com.valvonor.bizhewan.authsdk.repository.AuthSDKRepository;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.LoginCall;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DeviceInfo;
import com.valvonor.bizhewan.utils.LogUtils;

public class AuthSDKActivity extends Activity {
    // 授权成功标识
    public static final int AUTH_SUCCESS = 1;
    // 授权失败标识
    public static final int AUTH_FAIL = -1000;

    private boolean needReqAgain = false;
    private Handler mHandler = new Handler();
    /**
     * Timeout runnable, posted in onResume and removed in onPause, so it counts only foreground
     * time and starts again from zero on each resume.
     */
    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private String appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_sdk);
        DeviceInfo.getInstance().init(this);
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // repository unchanged.
        appid = getIntent().getStringExtra("appid");
        LogUtils.i("appid:" + appid);
        // Static hook that the login screens call after a successful login; it holds a reference
        // to this instance, which is why onDestroy resets it to null.
        BaseLoginActivity.loginCall = new LoginCall() {
            @Override
            public void onSuccess() {
                getSdkTicket();
            }
        };
        Log.e("AliOneKeyLogin", "AuthSDKActivity onCreate");
        if (UserManager.getInstance().getCurrentUser() == null) {
            // The transparent subclass starts login in SDK_TYPE mode, while the full-screen
            // variant uses the default login entry.
            if (this instanceof AuthSDKTransActivity) {
                //透明授权
                LoginActivity.goLoginActivity(this, ConfigInfo.SDK_TYPE);
            } else {
                LoginActivity.goLoginActivity(this);
            }
            needReqAgain = true;
        } else {
            getSdkTicket();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //透明授权6秒 开屏授权10秒
        int delay = this instanceof AuthSDKTransActivity ? 6000 : 10000;
        mHandler.postDelayed(mFinishRunnable, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mFinishRunnable);
    }

    /**
     * Asynchronous; the result comes back only through the callback below, and each handled branch
     * posts its own delayed setResult and finish.
     */
    public void getSdkTicket() {
        needReqAgain = false;
        AuthSDKRepository.getInstance().getSdkTicket(appid, new ResultCallback<AuthSDKBean>() {
            @Override
            public void onSuccess(AuthSDKBean response) {
                // A null response body counts as a failure and is returned with AUTH_FAIL and a
                // fixed message.
                if (response != null) {
                    LogUtils.i("ticket:" + response.getTicket());
                    // These delayed result runnables are not mFinishRunnable, so onPause does not
                    // cancel them.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent ret = new Intent();
                            ret.putExtra("code", AUTH_SUCCESS);
                            ret.putExtra("ticket", response.getTicket());
                            setResult(RESULT_OK, ret);
                            finish();
                        }
                    }, 1000);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent ret = new Intent();
                            ret.putExtra("code", AUTH_FAIL);
                            ret.putExtra("msg", "获取ticket失败");
                            setResult(RESULT_OK, ret);
                            finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void handleError(int code, String msg) {
                // A 400 posts no result and does not finish, so the activity stays open until the
                // timeout runnable closes it.
                if (code == 400) {
                    needReqAgain = true;
                } else {
                    // Any other error code is passed back unchanged in "code", together with the
                    // server's message.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent ret = new Intent();
                            ret.putExtra("code", code);
                            ret.putExtra("msg", msg);
                            setResult(RESULT_OK, ret);
                            finish();
                        }
                    }, 1000);
                }
            }

            // Network failures post no result either, so only the timeout closes the activity.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLoginActivity.loginCall = null;
    }
}

/*
 * Central singleton the game calls. init records the first activity, parses client parameters and
 * starts the channel through MultiSdkChannel. The on* result methods are called by channel code
 * and relay each outcome to the game's ISdkResultListener on the main thread. When a debug
 * listener is set, it gets the same event just before the game listener. Activity lifecycle calls
 * from the game go to whatever IActivityListener a channel registered. Listeners should be set
 * before results arrive, because each result method checks for a game listener when it is called
 * and drops the event if none is set.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.dralevex.sdk.beans.ClientParamsInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IActivityListener;
import com.dralevex.sdk.interfaces.ISdkResultListener;

public class MultiSDK {
    /**
     * Created on the first getInstance call and never reset, so every caller shares this one
     * instance.
     */
    private static MultiSDK sdk;
    private boolean isSupportExitDialog = false;
    /**
     * The first activity passed to init or onCreate. Once set it is never replaced, so later calls
     * with another activity keep the original as the context and skip initComponent.
     */
    private Activity mActivity;
    /**
     * Bound to the main looper when the object is built, so posted runnables run on the UI thread
     * whatever thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The game listener. While it is null, every result method below returns without posting
     * anything, and the debug listener is skipped too.
     */
    private ISdkResultListener resultListener;
    //用于debug输出sdk对外信息状态
    private ISdkResultListener debugResultListener;
    /**
     * Set by channel code, for example a channel constructor registering its adapter. It receives
     * the lifecycle calls forwarded below.
     */
    private IActivityListener activityListener;
    /**
     * Changed only through setUserInfo. The login and switch callbacks below pass a UserInfo to
     * the listeners without storing it here.
     */
    private UserInfo userInfo;
    private ClientParamsInfo clientParamsInfo;

    private MultiSDK() {
    }

    public static MultiSDK getInstance() {
        if (sdk == null) {
            sdk = new MultiSDK();
        }
        return sdk;
    }

    /**
     * initComponent runs only on a call that finds no stored activity, while clientParams are
     * parsed again and the channel init repeats on every call. Example: init with activity A, then
     * with B, keeps A as the context but passes B to the channel's init.
     */
    public void init(String clientParams, Activity mContext) {
        if (mActivity == null) {
            mActivity = mContext;
            MultiSdkChannel.getInstance().initComponent();
        }
        clientParamsInfo = new ClientParamsInfo(clientParams);
        MultiSdkChannel.getInstance().init(mContext);
    }

    public ClientParamsInfo getClientParamsInfo() {
        return clientParamsInfo;
    }


    public String getSdkVerion() {
        return MultiConfigInfo.getInstance().getMultiSDKVersion();
    }

    public void setSDKListener(ISdkResultListener listener) {
        resultListener = listener;
    }

    public void setDebugListener(ISdkResultListener listener) {
        debugResultListener = listener;
    }

    public void setActivityListener(IActivityListener listener) {
        activityListener = listener;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * The handler is assigned at construction, so posting to it is the path taken. The
     * runOnUiThread fallback also needs a stored activity; with neither, the runnable is dropped.
     */
    public void runMainThread(Runnable run) {
        if (handler != null) {
            // post always queues the runnable, even when the caller is already on the main thread,
            // so listeners run after the current call returns.
            handler.post(run);
        } else if (getContext() != null) {
            getContext().runOnUiThread(run);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 是否显示 闭包sdk的 exit退出视窗
     *
     * @param isSupport
     */
    public void setIsSupportExitDialog(boolean isSupport) {
        isSupportExitDialog = isSupport;
    }

    /**
     * 是否显示 闭包sdk的 exit退出视窗
     */
    public boolean getIsSupportExitDialog() {
        return isSupportExitDialog;
    }

    ///-----------------下面是推给 渠道 游戏内的 接口-----
    /************************* begin init **************************/
    public void onInitSuccess() {
        // The null check happens at call time and the listener is read again inside the runnable.
        // The debug listener is told first, then the game listener, both on the main thread. Every
        // result method below follows this same pattern.
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onInitSuccess();
                    resultListener.onInitSuccess();
                }
            });
    }

    public void onInitFailed(final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onInitFailed(errMsg);
                    resultListener.onInitFailed(errMsg);
                }
            });
    }

    /**
     * Only relays the user to the listeners; the userInfo field stays unchanged.
     */
    public void onLoginSuccess(final UserInfo userInfo) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onLoginSuccess(userInfo);
                    resultListener.onLoginSuccess(userInfo);
                }
            });
    }

    public void onLoginCancel() {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onLoginCancel();
                    resultListener.onLoginCancel();
                }
            });
    }

    public void onLoginFailed(final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onLoginFailed(errMsg);
                    resultListener.onLoginFailed(errMsg);
                }
            });
    }

    /************************* begin pay**************************/
    public void onSetRoleInfoSuccess() {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onSetRoleInfoSuccess();
                    resultListener.onSetRoleInfoSuccess();
                }
            });
    }

    public void onSetRoleInfoFailed(final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onSetRoleInfoFailed(errMsg);
                    resultListener.onSetRoleInfoFailed(errMsg);
                }
            });
    }

    /**
     * The three ids are captured as finals and passed unchanged to both listeners. Success carries
     * all three, while cancel and failure below carry only cpOrderId, plus a message on failure.
     */
    public void onPaySuccess(final String orderId, final String cpOrderId, final String extString) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onPaySuccess(orderId, cpOrderId, extString);
                    resultListener.onPaySuccess(orderId, cpOrderId, extString);
                }
            });
    }

    public void onPayCancel(final String cpOrderId) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onPayCancel(cpOrderId);
                    resultListener.onPayCancel(cpOrderId);
                }
            });
    }

    public void onPayFailed(final String cpOrderId, final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onPayFailed(cpOrderId, errMsg);
                    resultListener.onPayFailed(cpOrderId, errMsg);
                }
            });
    }

    /************************* switch **************************/
    public void onSwitchAccountSuccess(final UserInfo userInfo) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onSwitchAccountSuccess(userInfo);
                    resultListener.onSwitchAccountSuccess(userInfo);
                }
            });
    }

    public void onSwitchAccountCancel() {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onSwitchAccountCancel();
                    resultListener.onSwitchAccountCancel();
                }
            });
    }

    public void onSwitchAccountFailed(final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onSwitchAccountFailed(errMsg);
                    resultListener.onSwitchAccountFailed(errMsg);
                }
            });
    }


    /************************* logout **************************/
    public void onLogoutSuccess() {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onLogoutSuccess();
                    resultListener.onLogoutSuccess();
                }
            });
    }

    public void onLogoutFailed(final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onLogoutFailed(errMsg);
                    resultListener.onLogoutFailed(errMsg);
                }
            });
    }

    /************************* exit **************************/
    public void onExitSuccess() {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onExitSuccess();
                    resultListener.onExitSuccess();
                }
            });
    }

    public void onExitFailed(final String errMsg) {
        if (resultListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (debugResultListener != null)
                        debugResultListener.onExitFailed(errMsg);
                    resultListener.onExitFailed(errMsg);
                }
            });
    }

    /****************** activity extend start **************/
    public void onCreate(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
            MultiSdkChannel.getInstance().initComponent();
        }
        if (activityListener != null)
            activityListener.onCreate(activity);
    }

    /**
     * This hook and the ones after it call the listener synchronously on the caller's thread and
     * do nothing when no listener is set.
     */
    public void onStart(Activity activity) {
        if (activityListener != null)
            activityListener.onStart(activity);
    }

    public void onRestart(Activity activity) {
        if (activityListener != null)
            activityListener.onRestart(activity);
    }

    public void onPause(Activity activity) {
        if (activityListener != null)
            activityListener.onPause(activity);
    }

    public void onResume(Activity activity) {
        if (activityListener != null)
            activityListener.onResume(activity);
    }

    public void onStop(Activity activity) {
        if (activityListener != null)
            activityListener.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null)
            activityListener.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        if (activityListener != null)
            activityListener.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityListener != null)
            activityListener.onConfigurationChanged(newConfig);
    }

    /**
     * Unlike the other lifecycle hooks, this one is posted to the main thread, so the listener
     * sees the result only after the caller returns. The parameters are final so the runnable can
     * capture them.
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if (activityListener != null)
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    activityListener.onActivityResult(activity, requestCode, resultCode, data);
                }
            });
    }

}

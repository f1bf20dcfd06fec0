/*
 * Single entry point a game calls into. sdkInit must come first: it stores the Application,
 * registers one lifecycle callback that attaches floating views to H5 game activities, and sets
 * checkInit only when an appid is configured. sdkLogin, sdkPay and setRoleInfo report code 1500
 * until then, and sdkLogout shows a toast. Login runs sdkLogin → requestPermissionFirst (API 23+)
 * → checkVersion → showLoginPage, which picks one of several login activities. The public static
 * loginCallback and payCallback keep the game's listeners where other code can reach them after
 * the activities take over.
 */
package com.valvonor.bizhewan.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.gamesdk.bean.BzOrderInfo;
import com.valvonor.bizhewan.gamesdk.bean.BzRoleInfo;
import com.valvonor.bizhewan.gamesdk.bean.RealNameInfo;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.callback.BaseCallBackError;
import com.valvonor.bizhewan.gamesdk.callback.ExitCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.InitCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.LoginCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.PayCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.ReportRoleCallbackListener;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.UserPreferences;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkExitActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkExitDialog;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginAnimActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginByAppActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginQuickActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkPayLoadingActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkRealNameActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkSubAccountActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.floatview.GameHorseLampManager;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.DeviceInfo;
import com.valvonor.bizhewan.gamesdk.utils.FileUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.PeriodUploadUtils;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.List;

public class BZSDKManager {

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile BZSDKManager instance;
    /**
     * Set to true only in sdkInit, after a usable appid is found. Nothing in this class sets it
     * back to false.
     */
    private boolean checkInit;
    /**
     * Null until sdkInit runs with a non-null activity.
     */
    public static Application appContext;
    /**
     * Replaced by every sdkLogin call. sdkLogout reports through it and does nothing extra when it
     * is null.
     */
    public static LoginCallbackListener loginCallback;
    public static PayCallbackListener payCallback;
    private BZSdkExitDialog exitDialog;
    /**
     * Only stored and returned here; this class never reads it when choosing a login page.
     */
    private boolean autoAuthLogin;

    public static BZSDKManager getInstance() {
        // The first check avoids locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (BZSDKManager.class) {
                if (instance == null) {
                    instance = new BZSDKManager();
                }
            }
        }
        return instance;
    }

    private BZSDKManager() {
    }

    /**
     * initCallback must be non-null, because every branch calls it. A null activity reports an
     * error without touching any state.
     */
    public void sdkInit(final Activity context, final InitCallbackListener initCallback) {
        LogUtils.i("sdkInit...");
        if (context != null) {
            appContext = context.getApplication();
            ConfigInfo.bz_version_code = ApkUtils.getVersionCode(context, "com.valvonor.bizhewan");
            LogUtils.i("bz_version_code:" + ConfigInfo.bz_version_code);

            // 初始化缓存
            UserManager.getInstance().initUserCache(context);

            // 注册 Activity 生命周期回调
            if (mActivityLifecycleCallbacks != null) {
                appContext.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                mActivityLifecycleCallbacks = null;
            }
            mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only H5 game activities in the app environment get the marquee and floating
                    // view. The pause handler below detaches them with the same test.
                    if (ConfigInfo.isAppEnv() && ConfigInfo.isH5GameActivity(activity.getClass())) {
                        GameHorseLampManager.getInstance().attach(activity);
                        FloatManager.getInstance().attach(activity);
                    }
                    // The resumed flag is set for every activity, whether or not it passed the
                    // test above.
                    FloatManager.getInstance().setHasActivityResumed(true);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (ConfigInfo.isAppEnv() && ConfigInfo.isH5GameActivity(activity.getClass())) {
                        GameHorseLampManager.getInstance().detach(activity);
                        FloatManager.getInstance().detach(activity);
                    }
                    // Between one activity pausing and the next resuming, the flag reads false.
                    FloatManager.getInstance().setHasActivityResumed(false);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            appContext.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

            // 尽快初始化唯一设备id
            DeviceInfo.getInstance().initBzDeviceId(context);

            // An appid that is null, empty or "0" is rejected. In that case checkInit keeps
            // whatever value an earlier call left.
            if (ConfigInfo.appid == null || ConfigInfo.appid.length() <= 0 || "0".equals(ConfigInfo.appid)) {
                LogUtils.i("没有获取到appid，sdkInit error...");
                initCallback.onInitError();
            } else {
                checkInit = true;
                LogUtils.i("sdkInit success...");
                initCallback.onInitSuccess();
            }
        } else {
            LogUtils.i("context is not null, sdkInit error...");
            initCallback.onInitError();
        }
    }

    // 登录入口
    public void sdkLogin(final Activity context, final LoginCallbackListener loginCallback) {
        LogUtils.i("sdkLogin...");
        BZSDKManager.loginCallback = loginCallback;
        if (checkInit) {
            DeviceInfo.getInstance().init(context);
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissionFirst(context);
            } else {
                checkVersion(context);
            }
        } else {
            BaseCallBackError callBackError = new BaseCallBackError();
            callBackError.code = 1500;
            callBackError.msg = "没有初始化";
            loginCallback.onLoginError(callBackError);
        }
    }

    public void showLoginPage(final Activity context) {
        // Passes autoLogin as true; checkVersion uses this overload.
        showLoginPage(context, true);
    }


    /**
     * Chooses the login screen. With a saved default sub-account for the current uid, it logs in
     * directly. Otherwise, when a user is cached, it asks the server for real-name info first.
     * Without a cached user, the choice is the app-login page in the app environment, else the
     * plain page or the quick page depending on whether the com.valvonor.bizhewan package is
     * installed.
     */
    public void showLoginPage(final Activity context, boolean autoLogin) {
        // 先获取下渠道id，放到全局缓存，后面更方便调用
        String channelIdFromFile = FileUtils.getChannelIdFromFile(context);
        // The file value is used only when no channel_id is set yet, so a value already in
        // ConfigInfo wins.
        if ((ConfigInfo.channel_id == null || ConfigInfo.channel_id.length() <= 0) && channelIdFromFile != null && channelIdFromFile.length() > 0) {
            ConfigInfo.channel_id = channelIdFromFile;
        }

        String name = "";
        // 有上次选择的子账号时直接登录
        UserInfo userInfo = UserManager.getInstance().getCurrentUser(context);
        if (userInfo != null) {
            name = UserPreferences.getInstance(context).getDefSubAccount(userInfo.getUid());
            if (name != null && name.length() > 0) {
                LogUtils.i("auto login...");
                BZSdkLoginAnimActivity.jump(context, name, true);
            } else {
                //弹出子账号选择需要实名制数据
                BZSdkCommonRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameInfo>() {
                    @Override
                    public void onFailure(final int code, final String msg) {
                        LogUtils.i("after getRealNameInfo fail showLoginPage...");

                        // 判定是否跳转APP登录
                        if (ConfigInfo.isAppEnv()) {
                            BZSdkLoginByAppActivity.jump(context, autoLogin);
                        } else {
                            // Without the com.valvonor.bizhewan app installed, use the plain login
                            // page; otherwise use quick login.
                            if (!Utils.checkAppExist(context, "com.valvonor.bizhewan")) {
                                BZSdkLoginActivity.jump(context);
                            } else {
                                BZSdkLoginQuickActivity.jump(context);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(RealNameInfo realNameInfo) {
                        // 1：选择子账号，其它：实名认证
                        if ("1".equals(realNameInfo.getStatus())) {
                            BZSdkSubAccountActivity.jump(context);
                        } else {
                            BZSdkRealNameActivity.jump(context, realNameInfo);
                        }
                    }
                });
            }
        } else {
            LogUtils.i("showLoginPage...");

            // 判定是否跳转APP登录
            if (ConfigInfo.isAppEnv()) {
                BZSdkLoginByAppActivity.jump(context, autoLogin);
            } else {
                if (!Utils.checkAppExist(context, "com.valvonor.bizhewan")) {
                    BZSdkLoginActivity.jump(context);
                } else {
                    BZSdkLoginQuickActivity.jump(context);
                }
            }
        }
    }

    /**
     * The activity argument is not used. Only the flag is stored.
     */
    public void setAutoAuthLogin(Activity context, boolean auto) {
        this.autoAuthLogin = auto;
    }

    public boolean isAutoAuthLogin() {
        return this.autoAuthLogin;
    }

    // 支付入口
    public void sdkPay(final Activity context, final BzOrderInfo orderInfo, final BzRoleInfo roleInfo, final PayCallbackListener callbackListener) {
        LogUtils.i("sdkPay...");
        LogUtils.i("orderInfo:" + orderInfo);
        LogUtils.i("roleInfo:" + roleInfo);

        BZSDKManager.payCallback = callbackListener;
        if (checkInit) {
            if (UserManager.getInstance().getCurrentUser(context) == null) {
                BaseCallBackError callBackError = new BaseCallBackError();
                callBackError.code = 2000;
                callBackError.msg = "没有登录";
                callbackListener.onPayError(callBackError);
            } else {
                // The null check comes first, so getMoney is never called on a null order. Zero is
                // matched as literal text: "0", "0.0" and "0.00" are refused, while "0.000" or
                // "00" pass on to payment.
                if (orderInfo == null || orderInfo.getMoney().length() == 0 || "0".equals(orderInfo.getMoney()) || "0.0".equals(orderInfo.getMoney()) || "0.00".equals(orderInfo.getMoney())) {
                    ToastUtil.show(context, "充值金额不能为0");
                    return;
                }

                if (roleInfo == null) {
                    ToastUtil.show(context, "订单角色信息不能为null！");
                    return;
                }

                // From here the pay loading activity takes over. It can reach the listener through
                // the static payCallback.
                BZSdkPayLoadingActivity.jump(context, orderInfo, roleInfo);
            }
        } else {
            BaseCallBackError callBackError = new BaseCallBackError();
            callBackError.code = 1500;
            callBackError.msg = "没有初始化";
            callbackListener.onPayError(callBackError);
        }
    }

    /**
     * Requires init but not login. A server failure passes its own code and message to the
     * listener unchanged.
     */
    public void setRoleInfo(final Activity context, final int type, final BzRoleInfo roleInfo, final ReportRoleCallbackListener reportRoleCallback) {
        LogUtils.i("setRoleInfo...");
        LogUtils.i("type:" + type);
        LogUtils.i("roleInfo:" + roleInfo);

        if (!checkInit) {
            BaseCallBackError callBackError = new BaseCallBackError();
            callBackError.code = 1500;
            callBackError.msg = "没有初始化";
            reportRoleCallback.onReportRoleError(callBackError);
        } else {
            BZSdkCommonRepository.getInstance().reportRoleInfo(type, roleInfo, new ResultCallback<String>() {
                @Override
                public void onFailure(int code, String msg) {
                    BaseCallBackError callBackError = new BaseCallBackError();
                    callBackError.code = code;
                    callBackError.msg = msg;
                    reportRoleCallback.onReportRoleError(callBackError);
                }

                @Override
                public void onSuccess(String result) {
                    reportRoleCallback.onReportRoleSuccess();
                }
            });

        }
    }

    /**
     * Works without an init check and without a logged-in user.
     */
    public void sdkExit(final Activity context, final ExitCallbackListener callbackListener) {
        LogUtils.i("sdkExit...");
        BZSdkExitActivity.jump(context, callbackListener);
    }

    /**
     * Login data is always cleared once init is done. The logout callback and stopping the
     * periodic upload both happen only when a login callback was registered by an earlier
     * sdkLogin.
     */
    public void sdkLogout(final Activity context) {
        LogUtils.i("sdkLogout...");
        if (!checkInit) {
            ToastUtil.show(context, "请先初始化！");
        } else {
            // 清除登录数据
            UserManager.getInstance().clearLoginData(context);

            if (loginCallback != null) {
                loginCallback.onLogoutSuccess();
                LogUtils.i("onLogoutSuccess...");
                PeriodUploadUtils.stopPollExecutor();
            }
        }
    }

    /**
     * Called by sdkLogin and PrivacyAgreeCallback. When some permissions are granted and others
     * denied, both callbacks can fire. Their storage tests are opposite, so checkVersion runs
     * exactly once: in onGranted when both storage permissions are held, otherwise in onDenied.
     */
    final void requestPermissionFirst(Activity context) {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        XXPermissions.with(context)
                .unchecked()
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The IMEI is read only when phone-state access is granted. The result is
                        // cached in ConfigInfo.imei.
                        if (XXPermissions.isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                            getImei(context);
                        }
                        // Login continues here when both storage permissions are granted;
                        // otherwise onDenied goes on to it.
                        if (XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && XXPermissions.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            checkVersion(context);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The toast appears for any denial, even of phone state alone. In that
                        // case storage is held, onGranted has already continued the login, and the
                        // test below skips a second checkVersion.
                        ToastUtil.show(context, "请开启存储权限！");
                        // Storage access is optional for login, so continue without it.
                        if (!(XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && XXPermissions.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                            checkVersion(context);
                        }
                    }
                });
    }

    /**
     * Reached by both permission paths and by the pre-23 branch. It only logs and opens the login
     * page with autoLogin true.
     */
    final void checkVersion(Activity context) {
        LogUtils.i("checkVersion...");
        showLoginPage(context);
    }

    /**
     * Reads the device IMEI only while ConfigInfo.imei is null or empty. Later calls return the
     * cached value.
     */
    private String getImei(Activity context) {
        if (ConfigInfo.imei == null || ConfigInfo.imei.length() <= 0) {
            DeviceInfo.getInstance().init(context);
            ConfigInfo.imei = DeviceInfo.getInstance().getIMEI();
        }
        return ConfigInfo.imei;
    }

}

package com.valvonor.bizhewan;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nimlib.sdk.NIMClient;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.valvonor.bizhewan.download.DownloadProcessObserver;
import com.valvonor.bizhewan.net.base.CrashHandler;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.chat.NimSDKOptionConfig;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuKeFuCache;
import com.valvonor.bizhewan.utils.DeviceInfo;

/**
 * The application: global state read across the app, and the start-up that the rest of the
 * code relies on. Third-party SDKs that need the user's consent to the privacy policy start in
 * needAfterPolicyInit, which runs once: here when consent was given on an earlier launch,
 * otherwise from the splash's 同意 or from an entry page opened from outside (deep link, WeChat
 * callback, SDK report page).
 */
public class MyApplication extends Application {

    private static MyApplication app;

    /**
     * 微信 AppId，支付时由服务端下发的 appid 覆盖
     */
    public static String WX_APPID = "";
    public static String oaid = "";
    public static String imei = "";
    /**
     * 列表视频是否静音，各列表共用
     */
    public static boolean isMute = true;
    /**
     * 定位信息，登录时上报
     */
    public static String app_lat_lng = "";
    public static String app_addressLine = "";

    /**
     * 同意隐私政策后的初始化是否已完成
     */
    public boolean haveNotifyInit = false;
    /**
     * 从账号列表指定登录的用户名，登录请求带上，设置用户后清空
     */
    public String specify_username = "";

    public static MyApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        CrashHandler.getInstance().init(this);
        FileDownloader.setup(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DownloadProcessObserver());
        DeviceInfo.getInstance().initBzDeviceId(this);
        NIMClient.init(this, null, NimSDKOptionConfig.getSDKOptions(this));

        QiYuKeFuCache.context = this;
        QiYuKeFuCache.ysfOptions = new YSFOptions();
        QiYuKeFuCache.ysfOptions.uiCustomization = QiYuKeFuCache.uiCustomization(null);

        if (!CommonPreferences.getInstance().canPrivacyPopShow()) {
            needAfterPolicyInit(null);
        }
    }

    /**
     * 同意隐私政策后才能初始化的第三方SDK
     *
     * @param activity 触发初始化的页面，应用启动时为 null
     */
    public void needAfterPolicyInit(Activity activity) {
        if (haveNotifyInit) {
            return;
        }
        haveNotifyInit = true;
        Unicorn.initSdk();
        QiLinTrans.init(this);
    }

    /**
     * 读取IMEI（需要 READ_PHONE_STATE 权限）
     */
    public void getImei() {
        DeviceInfo.getInstance().init(this);
        imei = DeviceInfo.getInstance().getIMEI();
    }

    /**
     * 读取 MSA 获取并保存的 OAID
     */
    public void getOaid() {
        oaid = CommonPreferences.getInstance().getMsaOaid();
    }
}

/*
 * Global SDK settings and fixed identifiers, held in static fields that every caller shares
 * without synchronization. The final constants cover the device type, the SDK version, the report
 * keys and the companion app's package and activity names. The non-final fields start at empty,
 * zero or -1 defaults and can be reassigned at runtime. Two helpers derive answers from these
 * values.
 */
package com.valvonor.bizhewan.gamesdk.config;

public class ConfigInfo {

    public static String appid = "";
    public static int game_version = -1;


    /**
     * Returns true only when SDK_TYPE is exactly "2", the APP aggregate package in its comment, so
     * reassigning SDK_TYPE changes this result.
     */
    public static boolean isAppEnv() {
        return "2".equals(SDK_TYPE);
    }

    /**
     * 设备类型：1=Android,2=IOS，3=PC网页,4=H5,5=微信小程序,6=抖音小程序
     */
    public static final String DEVICE_TYPE = "1";

    /**
     * SDK包类型：1=插件SDK包,2=APP聚合SDK包
     */
    public static String SDK_TYPE = "2";

    public static final String SDK_VERSION = "2.5";

    public static int game_speed_init = 0;

    /**
     * 游戏的Channel id 全局变量
     */
    public static String channel_id = "";

    public static int bz_version_code = 0;

    public static String speed_info_url = "";

    public static int game_engine_u3d = 0;

    public static String oaid = "";

    public static String imei = "";

    public static final String LOG_TAG = "bizhesdk";

    public static boolean isDebug = true;

    public static final String SDK_REPORT_LOGIN = "sdk_report_login";
    public static final String SDK_REPORT_PAY = "sdk_report_pay";
    public static final String SDK_REPORT_REGISTER = "sdk_report_register";
    public static final String SDK_REPORT_REGISTER_AND_LOGIN = "sdk_report_register_and_login";

    public static final String BIZHE_APP_PACKAGE_NAME = "com.valvonor.bizhewan";
    public static final String BIZHE_APP_AUTH_TRANS_ACTIVITY_NAME = "com.valvonor.bizhewan.authsdk.AuthSDKTransActivity";
    public static final String BIZHE_APP_AUTH_ACTIVITY_NAME = "com.valvonor.bizhewan.authsdk.AuthSDKActivity";
    public static final String BIZHE_APP_HELP_REPORT_NAME = "com.valvonor.bizhewan.sdkextend.HelpReportActivity";

    public static final String JUMP_ACTION = "com.bizhe.jump.inner";
    public static final String JUMP_CMD_INFO = "jump_cmd_info";

    public static String H5_GAME_ACTIVITY_NAME = "BaseH5GameActivity";
    /**
     * Matches by simple name only, checking the class and its direct superclass. For example,
     * MyGame extends BaseH5GameActivity gives true, but a class two levels below
     * BaseH5GameActivity gives false.
     */
    public static boolean isH5GameActivity(Class activityClazz) {
        String activityClassName = activityClazz.getSimpleName();
        String activitySuperClassName =  activityClazz.getSuperclass() != null ? activityClazz.getSuperclass().getSimpleName() : "";
        if (H5_GAME_ACTIVITY_NAME.equals(activityClassName) || H5_GAME_ACTIVITY_NAME.equals(activitySuperClassName)) {
            return true;
        }
        return false;
    }

}

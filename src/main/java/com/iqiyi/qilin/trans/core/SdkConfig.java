package com.iqiyi.qilin.trans.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide state and settings of the SDK; QiLinTrans.init fills the state.
 */
public class SdkConfig {
    /**
     * Application context, set by QiLinTrans.init.
     */
    public static Context context;
    /**
     * 激活日（TransUtils.getDayIndex），0 为未激活
     */
    public static long activeDay = 0;
    /**
     * 次日留存是否已上报
     */
    public static boolean retainedReported = false;

    private static long sessionId = 0;

    /**
     * Host that replaces ConfigDefaults.DEFAULT_HOST, with scheme, e.g. "http://127.0.0.1:8080";
     * "" keeps the default.
     */
    private static String customHost = "";

    /**
     * Local switches: 0 stops all uploads; listed types are never sent; extra params go with
     * every upload.
     */
    private static int uploadSwitch = 1;
    private static JSONArray blockedTransTypes = new JSONArray();
    private static JSONObject extraParams = new JSONObject();

    /**
     * A new session starts at each init; its id is the start time in milliseconds.
     */
    public static void startSession() {
        sessionId = System.currentTimeMillis();
    }

    public static long getSessionId() {
        return sessionId;
    }

    public static void setCustomHost(String host) {
        customHost = host == null ? "" : host;
    }

    /**
     * "" unless a custom host is set.
     */
    public static String getCustomUploadUrl() {
        return TextUtils.isEmpty(customHost) ? "" : customHost + ConfigDefaults.UPLOAD_PATH;
    }

    public static String getConfUrl() {
        return getHost() + ConfigDefaults.CONF_PATH;
    }

    public static String getMonitorUrl() {
        return getHost() + ConfigDefaults.MONITOR_PATH;
    }

    private static String getHost() {
        return TextUtils.isEmpty(customHost) ? ConfigDefaults.DEFAULT_HOST : customHost;
    }

    public static String getSecretKey() {
        return ConfigDefaults.SECRET_KEY;
    }

    public static int getUploadSwitch() {
        return uploadSwitch;
    }

    public static JSONArray getBlockedTransTypes() {
        return blockedTransTypes;
    }

    public static JSONObject getExtraParams() {
        return extraParams;
    }
}

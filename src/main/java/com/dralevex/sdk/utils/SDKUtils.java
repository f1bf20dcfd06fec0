package com.dralevex.sdk.utils;

import android.app.Activity;

public class SDKUtils {

    private static ChannelConfigInfo configInfo;

    /**
     * Kept for the process (all but the sdk id, which nothing reads); each call replaces the
     * previous settings.
     */
    public static void putConfigInfo(String gid, String agent, String sdkId, String orientation) {
        configInfo = new ChannelConfigInfo(gid, agent, orientation);
    }

    /**
     * Null until putConfigInfo has run in this process.
     */
    public static ChannelConfigInfo getChannelConfigInfo(Activity activity) {
        return configInfo;
    }
}

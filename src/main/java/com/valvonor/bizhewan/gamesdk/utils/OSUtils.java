/*
 * Identifies the handset maker by matching lowercase substrings of Build.MANUFACTURER, and the
 * vendor ROM by whether its version system property is non-empty. Properties are read through
 * reflection on the hidden android.os.SystemProperties class, and any failure is turned into "".
 * checkLocalCanSpeed combines both kinds of test, so a device passes if either its maker string or
 * a ROM property matches.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone maker and its system ROM from Build and the ROMs' own system properties.
 */
public class OSUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_COLOR_OS_VERSION = "ro.build.version.opporom";
    private static final String KEY_VIVO_OS_VERSION = "ro.vivo.os.version";

    public static boolean isXiaoMi() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isHuaWei() {
        // Two maker strings count as one family here, in the same way as in isOppo.
        return manufacturerIs("huawei") || manufacturerIs("honor");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isOppo() {
        return manufacturerIs("oppo") || manufacturerIs("realme");
    }

    public static boolean isSamsung() {
        return manufacturerIs("samsung");
    }

    public static boolean isGoogle() {
        return manufacturerIs("google");
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION_NAME));
    }

    /**
     * EMUI 3.0 and 3.1 report e.g. "EmotionUI_3.0" or "EmotionUI 3".
     */
    public static boolean isEMUI3_x() {
        String version = getSystemProperty(KEY_EMUI_VERSION_NAME);
        // contains is used rather than equals, so a longer value such as "EmotionUI 3.1" also
        // matches through the "EmotionUI 3" test; an unreadable property gives "" and so false.
        return version.contains("EmotionUI_3.0") || version.contains("EmotionUI 3") || version.contains("EmotionUI_3.1");
    }

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_COLOR_OS_VERSION));
    }

    public static boolean isFuntouchOrOriginOs() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_VIVO_OS_VERSION));
    }

    /**
     * The speed plugin runs only on the phone ROMs it supports, so emulators and other builds are
     * refused.
     */
    public static boolean checkLocalCanSpeed() {
        return isXiaoMi() || isMIUI() || isHuaWei() || isEMUI() || isVivo() || isFuntouchOrOriginOs()
                || isOppo() || isColorOs() || isSamsung();
    }

    private static boolean manufacturerIs(String name) {
        // Substring match after lowercasing, so a maker string that merely contains the name also
        // matches; a null MANUFACTURER gives false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    /**
     * "" when the property is unset or cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Calls the static get(key, default) with "" as the default, so an unset property
            // comes back as "" rather than null.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}

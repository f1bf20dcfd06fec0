/*
 * Contract for per-ROM queries: navigation bar height, status bar height and whether a navigation
 * bar exists. It also holds the string keys that the implementations look up: system property
 * names and Settings keys.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;

public interface Rom {
    String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    String KEY_VERSION_EMUI = "ro.build.version.emui";
    String KEY_VERSION_OPPO = "ro.build.version.opporom";
    String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    String KEY_VERSION_VIVO = "ro.vivo.os.version";

    /**
     * 虚拟按键打开的标识码
     */
    String IMMERSION_NAVIGATION_BAR_MODE_DEFAULT = "navigation_mode";
    /**
     * Settings keys passed to getInt by the ROM variants; the Samsung gesture hint key is also
     * read by OtherRom.
     */
    String IMMERSION_NAVIGATION_BAR_MODE_EMUI = "navigationbar_is_min";
    String IMMERSION_NAVIGATION_BAR_MODE_OPPO = "hide_navigationbar_enable";

    /**
     * 手势指示线显示状态的键值
     */
    String IMMERSION_NAVIGATION_BAR_MODE_SAMSUNG_GESTURE = "navigation_bar_gesture_hint";
    /**
     * 三星的
     */
    String IMMERSION_NAVIGATION_BAR_MODE_SAMSUNG = "navigation_bar_gesture_detail_type";

    /**
     * 三星旧版本表示虚拟按键打开与否的键值
     */
    String IMMERSION_NAVIGATION_BAR_MODE_SAMSUNG_OLD = "navigationbar_hide_bar_enabled";

    /**
     * 底部虚拟按键栏的高度，单位px
     *
     * @param context
     * @return
     */
    int getNavigationHeight(Context context);

    /**
     * 状态栏的高度，单位px
     *
     * @param context
     * @return
     */
    int getStatusBarHeight(Context context);

    /**
     * 底部导航栏是否存在
     *
     * @param context
     * @return
     */
    boolean navigationBarExist(Context context);
}

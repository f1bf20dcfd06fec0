/*
 * Static fields shared across screens with no persistence; each value lasts only as long as the
 * process and starts as 0, null or false until it is set.
 */
package com.valvonor.bizhewan;

import android.graphics.drawable.Drawable;

import com.valvonor.bizhewan.model.home.BrowseAdGameBean;

/**
 * 全局状态：屏幕尺寸、返回游戏浮窗的位置和游戏、前后台、当前广告游戏
 */
public class Common {
    /**
     * 屏幕宽高，BaseActivity 首次创建时测量，0 表示尚未测量
     */
    public static int screen_width;
    public static int screen_height;

    /**
     * 返回游戏浮窗的位置（float_y 相对 screen_height）、游戏图标和包名
     */
    public static int float_x;
    /**
     * Measured against screen_height, so it is meaningful only once that value is non-zero.
     */
    public static int float_y;
    public static Drawable gameIcon;
    public static String packageName;

    /**
     * 应用是否在前台，由 DownloadProcessObserver 维护
     */
    public static boolean isAppForeground;

    /**
     * 游戏详情页下载浮窗当前的广告游戏
     */
    public static BrowseAdGameBean adGameBean;
}

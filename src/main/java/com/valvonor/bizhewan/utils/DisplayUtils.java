/*
 * Static helpers for unit conversion, screen and system-bar sizes, byte-size text and
 * display-cutout detection. The conversion methods read DisplayMetrics from the application object
 * on each call, so they need no Context argument. hasCutOut tries four device-specific checks,
 * three through reflection and one through a package-manager feature flag. The reflection checks
 * treat any exception as "no cutout".
 */
package com.valvonor.bizhewan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.valvonor.bizhewan.MyApplication;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * 显示相关的工具方法
 */
public class DisplayUtils {

    /**
     * Flag value passed to the feature query in hasCutOutAtVivo.
     */
    private static final int VIVO_NOTCH = 0x00000020;
    /**
     * The int cast truncates toward zero, so adding or subtracting 0.5 first rounds half away from
     * zero.
     */
    private static final float ROUND_DIFFERENCE = 0.5f;

    /**
     * 根据外部传入的dp转为px数值
     */
    public static int dp2px(int dip) {
        return (int) dp2px(Float.valueOf(dip));
    }


    public static float dp2px(float dip) {
        DisplayMetrics dm = getDisplayMetrics();
        float screenDensity = dm.density;
        // Example: with density 2.75, 10 dip gives 27.5 + 0.5 = 28, and -10 gives -28. A dip of 0
        // takes the negative branch and returns -0.5, which the int overload casts back to 0.
        return dip * screenDensity + (dip > 0 ? ROUND_DIFFERENCE : -ROUND_DIFFERENCE);
    }


    private static DisplayMetrics getDisplayMetrics() {
        return MyApplication.getApp().getResources().getDisplayMetrics();
    }

    public static int px2dp(int px) {
        DisplayMetrics dm = getDisplayMetrics();
        final float screenDensity = dm.density;
        // With density 2, 5 px gives 2.5 + 0.5 = 3 dp, and 0 px gives -0.5, which truncates to 0.
        return (int) (px / screenDensity + (px > 0 ? ROUND_DIFFERENCE : -ROUND_DIFFERENCE));
    }


    public static int px2sp(float pxValue) {
        float densityScale = getDisplayMetrics().scaledDensity;
        // Only 0.5 is added here, so this rounds to nearest only for non-negative values. The same
        // holds for sp2px.
        return (int) (pxValue / densityScale + ROUND_DIFFERENCE);
    }


    public static int sp2px(float spValue) {
        float densityScale = getDisplayMetrics().scaledDensity;
        return (int) (spValue * densityScale + ROUND_DIFFERENCE);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }


    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }


    /**
     * 得到状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // getIdentifier returns 0 when the resource does not exist, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }


    /**
     * 得到导航栏的高度
     */
    public static int getNavigationHeight(Context context){
        int navigationHeight = 0;
        if (context == null) {
            return  navigationHeight;
        }
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationHeight = res.getDimensionPixelSize(resourceId);
        }
        return navigationHeight;
    }

    /**
     * 判断手机是否有导航栏
     */
    public static boolean checkDeviceHasNavigationBar() {
        // Assumes an on-screen navigation bar when the device has neither a permanent menu key nor
        // a hardware back key.
        ViewConfiguration viewConfiguration = ViewConfiguration.get(MyApplication.getApp());
        boolean hasMenu = viewConfiguration.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenu && !hasBackKey;
    }

    /**
     * Returns the default display's width in pixels, or 0 if the window service lookup throws.
     */
    public static int getDeviceWidth(Context context) {
        int[] size = new int[2];
        Point screenSize = new Point();
        try {
            WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Display.getSize exists from API 13; older devices fall back to the deprecated
            // getWidth and getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                w.getDefaultDisplay().getSize(screenSize);
                size[0] = screenSize.x;
                size[1] = screenSize.y;

            } else {
                Display d = w.getDefaultDisplay();
                size[0] = d.getWidth();
                size[1] = d.getHeight();
            }
        } catch (Exception ignored) {

        }
        return size[0];
    }

    /**
     * Follows the chain of base contexts in ContextWrapper until an Activity turns up. It returns
     * null for null, or when the chain ends at a non-wrapper such as the application context.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }
        return null;
    }

    public static int getDimens(Context context, int id) {

        return context.getResources().getDimensionPixelSize(id);

    }

    public static String changeToGb(long bytes){
        // Example: 1610612736 bytes / 1024³ = 1.5, formatted as "1.50".
        double sdCardSize = bytes*1.0 / 1024 / 1024 / 1024;
        return remainTwoDecimal(sdCardSize);
    }

    /**
     * 保留两位小数
     * */
    private static String remainTwoDecimal(double num) {
        // The pattern keeps at least one integer digit and exactly two decimals. DecimalFormat
        // rounds HALF_EVEN by default and uses the default locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");   //格式化小数
        return decimalFormat.format(num);   //返回的是String类型的
    }

    public static String changeToFormatMBOrKB(long bytes){
        // Example: 1536 bytes gives 1.5 KB, and 0.0015 MB is below 1, so the result is "1.50KB";
        // 2097152 bytes gives "2.00MB".
        float sdCardSize = bytes*1.0f / 1024;
        float mbSize = sdCardSize / 1024;
        if(mbSize < 1 ){
            return remainTwoDecimal(sdCardSize)+"KB";
        }else {
            return remainTwoDecimal(mbSize)+"MB";
        }
    }

    /**
     * Picks the largest unit whose value is at least 1. For example, 1073741824 bytes gives
     * "1.00G", and 5242880 gives "5.00M".
     */
    public static String changeToFormatGBOrMBOrKB(long bytes){
        float sdCardSize = bytes*1.0f / 1024;
        float temp = sdCardSize / 1024;
        float mbSize =temp;
        float gbSize =  temp/1024;
        if(gbSize < 1 ){
            if(mbSize < 1 ){
                return remainTwoDecimal(sdCardSize)+"K";
            }else {
                return remainTwoDecimal(mbSize)+"M";
            }
        }else {
            return remainTwoDecimal(gbSize)+"G";
        }
    }



    public static String changeToIntMOrK(long bytes) {
        float sdCardSize =bytes * 1.0f / 1024;
         // Whole units by truncation: 1572864 bytes is 1.5 MB, which gives "1M", and 1023 bytes is
         // 0.999 KB, which gives "0K".
         int mbSize = (int) (sdCardSize / 1024);
        if(mbSize < 1 ){
            return  (int)sdCardSize+"K";
        }else {
            return  mbSize+"M";
        }
    }


    public static boolean hasCutOut(Context context) {
        // Short-circuits, so the later checks run only when the earlier ones return false.
        return hasCutOutAtXiaoMi(context)
                || hasCutOutAtHuaWei(context)
                || hasCutOutAtOPPO(context)
                || hasCutOutAtVivo(context);
    }

    //小米刘海屏
    private static boolean hasCutOutAtXiaoMi(Context context) {
        // Compares the manufacturer string first, so other devices skip the reflection below.
        if (!android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            return false;
        }

        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads the integer system property named here, defaulting to 0; only a value of 1
            // counts as a cutout.
            int result = (Integer) get.invoke(SystemProperties, "ro.miui.notch", 0);
            if (result == 1) {
                ret = true;
            }
        } catch (Exception ex) {
        }
        return ret;
    }

    //华为刘海屏
    private static boolean hasCutOutAtHuaWei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // On devices without this class, loadClass throws, and the catch leaves the result
            // false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception ex) {
        }

        return ret;
    }

    //vivo刘海屏
    private static boolean hasCutOutAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception ex) {
        }

        return ret;
    }

    //oppo刘海屏
    private static boolean hasCutOutAtOPPO(Context context) {
        // No try here; the result rests entirely on whether the package manager reports this
        // system feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}

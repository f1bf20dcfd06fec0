/*
 * Shared base for the per-ROM navigation-bar logic. navigationBarExist chooses its check from the
 * subclass's fullScreenGestureOn. With gesture navigation on it returns screenIndicatorOn, which
 * is false unless a subclass overrides it. Otherwise it compares the full display size with the
 * app-visible size. Both bar heights are read from the framework's "android" dimen resources and
 * are 0 when missing. Static helpers return the real screen height and a cached check of the
 * long-to-short side ratio.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class BaseRom implements Rom {
    /**
     * Shared by all instances and cached for the whole process after the first isAllScreenDevice
     * call.
     */
    private static volatile boolean mIsAllScreenDevice;
    private static volatile boolean mHasCheckAllScreen;

    protected abstract boolean fullScreenGestureOn(Context context);

    @Override
    public int getNavigationHeight(Context context) {
        // A null context gives 0 here; getStatusBarHeight has no such check.
        if (context == null) {
            return 0;
        } else {
            int result = 0;
            Resources res = context.getResources();
            // getIdentifier returns 0 when the dimen is not defined, so the height stays 0.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }
    }

    @Override
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    protected boolean screenIndicatorOn(Context context) {
        return false;
    }

    @Override
    public boolean navigationBarExist(Context context) {
        if (fullScreenGestureOn(context)) {
            return screenIndicatorOn(context);
        } else {
            return commonNavigationBarExist(context);
        }
    }

    /**
     * dm receives the full physical size and realDisplayMetrics the app-usable size, despite their
     * names. Any positive difference in either dimension counts as a bar, e.g. 1080x2340 physical
     * against 1080x2214 usable gives 126 px and true.
     */
    private boolean commonNavigationBarExist(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);

        int displayHeight = dm.heightPixels;
        int displayWidth = dm.widthPixels;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        return displayWidth - realWidth > 0 || displayHeight - realHeight > 0;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize reports the full physical height, including the system bars.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 判断是否是全面屏
     *
     * @param context
     * @return
     */
    public static boolean isAllScreenDevice(Context context) {
        // The result is computed once; later calls return the cached value even with a different
        // context.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }

        // The flag is set before the check, so the early return below API 21 leaves false cached
        // for good.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);

            float shortSide;
            int longSide;
            if (point.x < point.y) {
                shortSide = point.x;
                longSide = point.y;
            } else {
                shortSide = point.y;
                longSide = point.x;
            }
            // 如果是全面屏的话，宽高比应该 >= 1.97
            if (longSide / shortSide >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }

        return mIsAllScreenDevice;
    }

}

/*
 * MIUI variant: gestures count as on when the global setting force_fsg_nav_bar is above 0, and an
 * indicator line is judged from the bar height relative to the screen height.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.provider.Settings;

public class MiuiRom extends BaseRom {

    @Override
    public boolean fullScreenGestureOn(Context context) {
        int value = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", -1);

        // value 有可能 -1, 必须得大于 0 才算是开启线条型 NavigationBar
        return value > 0;
    }

    @Override
    public boolean screenIndicatorOn(Context context) {
        int navigationHeight = getNavigationHeight(context);
        int screenHeight = getScreenHeight(context);
        // 导航栏高度不足屏幕高度的 1/30 时，视为只有指示线
        return navigationHeight > 0 && screenHeight / navigationHeight > 30;
    }
}

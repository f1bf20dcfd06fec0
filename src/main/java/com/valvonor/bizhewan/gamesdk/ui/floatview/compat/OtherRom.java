/*
 * Fallback variant. Gesture mode comes from the secure setting navigation_mode. The indicator line
 * comes from the global navigation_bar_gesture_hint setting, the same key the Samsung variant
 * reads.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.provider.Settings;

public class OtherRom extends BaseRom {

    @Override
    public boolean fullScreenGestureOn(Context context) {

        // 判断手势自定义开关是否开启
        int mode = Settings.Secure.getInt(context.getContentResolver(), Rom.IMMERSION_NAVIGATION_BAR_MODE_DEFAULT, -1);

        // 如果是全面屏手势，其值是 > 1的
        return mode > 1;
    }

    @Override
    protected boolean screenIndicatorOn(Context context) {

        // A missing key yields the default 1, so the indicator counts as shown.
        int settingHintValue = Settings.Global.getInt(context.getContentResolver(),
                Rom.IMMERSION_NAVIGATION_BAR_MODE_SAMSUNG_GESTURE, 1);

        // 值为1（默认值）时就认为有指示区域线。
        return settingHintValue == 1;
    }
}

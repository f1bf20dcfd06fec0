/*
 * Samsung variant: gesture mode comes from a newer global setting, falling back to an older one,
 * and the indicator line comes from the gesture-hint setting.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.provider.Settings;

public class SamSungRom extends BaseRom {

    @Override
    protected boolean fullScreenGestureOn(Context context) {

        int type = Settings.Global.getInt(context.getContentResolver(), Rom.IMMERSION_NAVIGATION_BAR_MODE_SAMSUNG, -1);
        // 新键值不存在时回退到旧键值
        if (type == -1) {
            int status = Settings.Global.getInt(context.getContentResolver(),
                    Rom.IMMERSION_NAVIGATION_BAR_MODE_SAMSUNG_OLD, -1);
            return status > 0;
        }
        // A value of 0 from the new key is final and never triggers the fallback; only -1 does.
        return type > 0;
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

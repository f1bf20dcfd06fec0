/*
 * ColorOS variant: gestures count as on when the secure setting hide_navigationbar_enable is above
 * 0; a missing key gives -1 and counts as off.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.provider.Settings;

public class OppoRom extends BaseRom {

    /**
     * 虚拟按键的隐藏、显示状态。0的时候是显示，1的时候是隐藏
     *
     * @param context
     * @return
     */
    @Override
    protected boolean fullScreenGestureOn(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), Rom.IMMERSION_NAVIGATION_BAR_MODE_OPPO, -1);

        return value > 0;
    }
}

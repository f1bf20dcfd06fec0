/*
 * EMUI variant: gesture navigation counts as on when the navigationbar_is_min setting is above 0.
 * screenIndicatorOn is inherited as false, so with gestures on no bar is reported.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.valvonor.bizhewan.gamesdk.utils.OSUtils;

public class EmuiRom extends BaseRom {

    @Override
    protected boolean fullScreenGestureOn(Context context) {
        int value;
        // On EMUI 3.x or below API 21 the key is read from Settings.System, otherwise from
        // Settings.Global; a missing key gives -1 and counts as off.
        if (OSUtils.isEMUI3_x() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            value = Settings.System.getInt(context.getContentResolver(), Rom.IMMERSION_NAVIGATION_BAR_MODE_EMUI, -1);
        } else {
            value = Settings.Global.getInt(context.getContentResolver(), Rom.IMMERSION_NAVIGATION_BAR_MODE_EMUI, -1);
        }

        return value > 0;
    }
}

/*
 * Funtouch variant: gestures count as on when the secure setting navigation_gesture_on is above 0;
 * a missing key gives -1, so the base metric comparison is used instead.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.provider.Settings;

public class FuntouchRom extends BaseRom {

    @Override
    protected boolean fullScreenGestureOn(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1);

        return value > 0;
    }
}

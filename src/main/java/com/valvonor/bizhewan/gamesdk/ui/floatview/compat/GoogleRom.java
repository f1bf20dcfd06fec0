/*
 * Variant where gesture navigation is always off, so navigationBarExist always uses the base
 * metric comparison, while both height getters return 0 whatever the device.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;

public class GoogleRom extends BaseRom {
    @Override
    public boolean fullScreenGestureOn(Context context) {
        return false;
    }

    @Override
    public int getNavigationHeight(Context context) {
        return 0;
    }

    @Override
    public int getStatusBarHeight(Context context) {
        return 0;
    }

    @Override
    protected boolean screenIndicatorOn(Context context) {
        return false;
    }
}

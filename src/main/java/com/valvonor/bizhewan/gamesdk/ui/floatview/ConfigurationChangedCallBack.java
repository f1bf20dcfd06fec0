/*
 * Receives configuration changes forwarded by GameFloatingView.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.content.res.Configuration;

public interface ConfigurationChangedCallBack {
    void onConfigurationChanged(Configuration newConfig);
}

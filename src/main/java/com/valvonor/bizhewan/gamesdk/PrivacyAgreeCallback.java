/*
 * Resumes login after the privacy terms are accepted. It initialises device info, then takes the
 * same API-level branch as sdkLogin: a permission request on API 23+, otherwise straight to
 * checkVersion, using the manager and activity given at construction.
 */
package com.valvonor.bizhewan.gamesdk;

import android.app.Activity;
import android.os.Build;

import com.valvonor.bizhewan.gamesdk.callback.PrivacyCallbackListener;
import com.valvonor.bizhewan.gamesdk.utils.DeviceInfo;

class PrivacyAgreeCallback implements PrivacyCallbackListener {
    final BZSDKManager manager;
    final Activity context;
    PrivacyAgreeCallback(BZSDKManager manager, Activity context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void agree() {
        DeviceInfo.getInstance().init(context);
        if (Build.VERSION.SDK_INT >= 23) {
            manager.requestPermissionFirst(context);
        } else {
            manager.checkVersion(context);
        }
    }
}

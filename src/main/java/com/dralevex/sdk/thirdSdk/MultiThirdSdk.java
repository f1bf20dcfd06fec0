package com.dralevex.sdk.thirdSdk;

import android.util.Log;

/**
 * Hands aggregation events ("themes") to the third-party plugin SDKs packed with a game. This
 * build packs no plugin, so the events are only logged.
 */
public class MultiThirdSdk {
    private static MultiThirdSdk instance;
    private boolean initialized;

    private MultiThirdSdk() {
    }

    public static MultiThirdSdk getInstance() {
        if (instance == null) {
            instance = new MultiThirdSdk();
        }
        return instance;
    }

    public void init() {
        initialized = true;
        Log.i("MultiSDK", "third sdk plugins: none");
    }

    public void sendPluginThemes(String theme, String params) {
        if (!initialized) {
            return;
        }
        Log.i("MultiSDK", "plugin theme: " + theme + ", params: " + params);
    }
}

/*
 * Keeps string values under keys chosen by the caller, in one private SharedPreferences file
 * reached through a single shared instance that is built on first use.
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvonor.bizhewan.MyApplication;

/**
 * Plain string values by key for the Android version adaptation, such as the channel id last
 * sent to each game package.
 */
public final class AndroidAdaptationPreferences {

    private static final String ANDROID_ADAPTATION_PREFERENCES_NAME = "android_adaptation_preferences";

    private static SharedPreferences mSP;
    private static volatile AndroidAdaptationPreferences instance;

    private AndroidAdaptationPreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(ANDROID_ADAPTATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static AndroidAdaptationPreferences getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second null check inside the lock stops two threads that both saw null from building two
        // instances.
        if (instance == null) {
            synchronized (AndroidAdaptationPreferences.class) {
                if (instance == null) {
                    instance = new AndroidAdaptationPreferences();
                }
            }
        }
        return instance;
    }

    public void putStringKeyValue(String key, String value) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(key, value);
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // read right after this in the same process already sees the new value.
        editor.apply();
    }

    public String getStringValueByKey(String key) {
        // A key that was never written reads as an empty string, not null.
        return mSP.getString(key, "");
    }
}

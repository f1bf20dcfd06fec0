/*
 * Stores one int per package id under the key "game_apk_version_" plus the id, in a private
 * SharedPreferences file behind a single shared instance built on first use. Writes and reads
 * build the key the same way, so they must be given the same id string.
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvonor.bizhewan.MyApplication;

/**
 * The Android version of each game package last downloaded, keyed by package id. A package with
 * nothing stored reads as 0.
 */
public final class GameApkInfoPreferences {

    private static final String GAME_APK_INFO_PREFERENCES_NAME = "game_apk_info_preferences";
    private static final String GAME_APK_VERSION = "game_apk_version";

    private static SharedPreferences mSP;
    private static volatile GameApkInfoPreferences instance;

    private GameApkInfoPreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(GAME_APK_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static GameApkInfoPreferences getInstance() {
        if (instance == null) {
            synchronized (GameApkInfoPreferences.class) {
                if (instance == null) {
                    instance = new GameApkInfoPreferences();
                }
            }
        }
        return instance;
    }

    public void putGameApkVersion(String packageId, int version) {
        SharedPreferences.Editor editor = mSP.edit();
        // The key is built by concatenation: id "123" gives "game_apk_version_123", and a null id
        // gives "game_apk_version_null".
        editor.putInt(GAME_APK_VERSION + "_" + packageId, version);
        editor.apply();
    }

    public int getGameApkVersion(String packageId) {
        // A package with nothing stored returns 0, so a missing entry cannot be told apart from a
        // stored version of 0.
        return mSP.getInt(GAME_APK_VERSION + "_" + packageId, 0);
    }
}

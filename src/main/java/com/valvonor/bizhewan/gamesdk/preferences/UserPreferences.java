/*
 * Holds the current user's JSON and, per uid, the active and default sub-account guids in a
 * private preferences file reached through a lazily created shared instance. Per-uid keys are the
 * base name plus "_" and the uid, so the choices of several users sit side by side until clearAll
 * empties the whole file.
 */
package com.valvonor.bizhewan.gamesdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and the sub-accounts chosen per user id. Everything here goes on logout.
 */
public final class UserPreferences {

    private static final String USER_PREFERENCES_NAME = "bzsdk_user_preferences";
    private static final String CURRENT_USER_JSON = "current_user_json";
    private static final String CURRENT_SUB_ACCOUNT_GUID = "current_sub_account_guid";
    private static final String DEF_SUB_ACCOUNT = "def_sub_account";

    private static volatile UserPreferences instance;
    private SharedPreferences mSP;

    private UserPreferences(Context context) {
        mSP = context.getApplicationContext().getSharedPreferences(USER_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static UserPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPreferences.class) {
                if (instance == null) {
                    instance = new UserPreferences(context);
                }
            }
        }
        return instance;
    }

    public void putCurrentUserJson(String json) {
        // The JSON is stored as given, and parsing is left to the caller; "" comes back when
        // nothing was stored.
        mSP.edit().putString(CURRENT_USER_JSON, json).apply();
    }

    public String getCurrentUserJson() {
        return mSP.getString(CURRENT_USER_JSON, "");
    }

    /**
     * 当前登录的小号，按用户保存，如 uid "42" 存在 "current_sub_account_guid_42"
     */
    public void putCurrentSubAccountGuid(String uid, String guid) {
        mSP.edit().putString(CURRENT_SUB_ACCOUNT_GUID + "_" + uid, guid).apply();
    }

    public String getCurrentSubAccountGuid(String uid) {
        return mSP.getString(CURRENT_SUB_ACCOUNT_GUID + "_" + uid, "");
    }

    /**
     * 默认登录的小号，空值表示每次都要选择
     */
    public void putDefSubAccount(String uid, String guid) {
        mSP.edit().putString(DEF_SUB_ACCOUNT + "_" + uid, guid).apply();
    }

    public String getDefSubAccount(String uid) {
        return mSP.getString(DEF_SUB_ACCOUNT + "_" + uid, "");
    }

    public void clearAll() {
        // Removes every key in this file, including all per-uid entries, and leaves the common and
        // cached-account files untouched.
        mSP.edit().clear().apply();
    }
}

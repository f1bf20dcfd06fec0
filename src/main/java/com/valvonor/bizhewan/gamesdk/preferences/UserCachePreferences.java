/*
 * Stores one account name in its own private preferences file, kept apart from the per-session
 * user file, through a lazily created shared instance built on the application context.
 */
package com.valvonor.bizhewan.gamesdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last account name logged in with, kept to fill the login page; a logout does not clear it.
 */
public final class UserCachePreferences {

    private static final String USER_CACHE_PREFERENCES_NAME = "bzsdk_user_cache_preferences";
    private static final String USER_CACHE_ACCOUNT = "user_cache_account";

    private static volatile UserCachePreferences instance;
    private SharedPreferences mSP;

    private UserCachePreferences(Context context) {
        mSP = context.getApplicationContext().getSharedPreferences(USER_CACHE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static UserCachePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCachePreferences.class) {
                if (instance == null) {
                    instance = new UserCachePreferences(context);
                }
            }
        }
        return instance;
    }

    public void putUserCacheAccount(String account) {
        // apply() saves in the background, but a later get in the same process already sees the
        // new name.
        mSP.edit().putString(USER_CACHE_ACCOUNT, account).apply();
    }

    public String getUserCacheAccount() {
        // Returns "" until an account has been saved.
        return mSP.getString(USER_CACHE_ACCOUNT, "");
    }
}

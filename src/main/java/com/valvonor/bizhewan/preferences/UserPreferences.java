/*
 * Holds the current session's values (account, uid, token, nickname and ease username) under fixed
 * keys, and per-uid identify and age entries under keys made of a prefix, an underscore and the
 * uid. Everything lives in one private SharedPreferences file behind a single shared instance
 * built on first use. Setters write with apply(), and getters return "" for anything missing.
 * Because the per-uid entries share this file, clearAll() removes them together with the session
 * values.
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvonor.bizhewan.MyApplication;

/**
 * The logged-in user (account, uid, token, nickname, ease username) and, per uid, the real-name
 * state. clearAll() empties the whole file on logout.
 */
public final class UserPreferences {

    private static final String USER_PREFERENCES_NAME = "user_preferences";

    private static final String USER_ACCOUNT = "user_account";
    private static final String USER_ID = "user_id";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_NICKNAME = "user_nickname";
    private static final String EASE_USER_NAME = "ease_user_name";
    private static final String USER_IDENTIFY = "user_identify";
    private static final String USER_AGE_OVER_18 = "user_age_over_18";

    private static SharedPreferences mSP;
    private static volatile UserPreferences instance;

    private UserPreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(USER_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock after the first call,
     * and the inner null check prevents a second instance.
     */
    public static UserPreferences getInstance() {
        if (instance == null) {
            synchronized (UserPreferences.class) {
                if (instance == null) {
                    instance = new UserPreferences();
                }
            }
        }
        return instance;
    }

    public void putUserAccount(String account) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_ACCOUNT, account);
        editor.apply();
    }

    public String getUserAccount() {
        return mSP.getString(USER_ACCOUNT, "");
    }

    public void putUserId(String uid) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_ID, uid);
        editor.apply();
    }

    public String getUserId() {
        // An empty result means no uid is stored, for example after clearAll().
        return mSP.getString(USER_ID, "");
    }

    public void putUserToken(String token) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_TOKEN, token);
        editor.apply();
    }

    public String getUserToken() {
        // Empty string when no token is stored, as after clearAll().
        return mSP.getString(USER_TOKEN, "");
    }

    public void putNickname(String nickname) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_NICKNAME, nickname);
        editor.apply();
    }

    public String getNickname() {
        return mSP.getString(USER_NICKNAME, "");
    }

    public void putEaseUserName(String easeUserName) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(EASE_USER_NAME, easeUserName);
        editor.apply();
    }

    public String getEaseUserName() {
        return mSP.getString(EASE_USER_NAME, "");
    }

    /**
     * 实名认证状态，按用户id保存（"1" 为已实名）
     */
    public void putUserIdentify(String uid, String status) {
        SharedPreferences.Editor editor = mSP.edit();
        // For uid "42" the key is "user_identify_42". The getter returns the stored string
        // unchanged, so comparing it with "1" is left to callers.
        editor.putString(USER_IDENTIFY + "_" + uid, status);
        editor.apply();
    }

    public String getUserIdentify(String uid) {
        // Empty string when no state was stored for this uid.
        return mSP.getString(USER_IDENTIFY + "_" + uid, "");
    }

    /**
     * 是否年满18岁，按用户id保存（"1" 为已满18岁）
     */
    public void putUserAgeOver18(String uid, String isOver18) {
        SharedPreferences.Editor editor = mSP.edit();
        // The key is "user_age_over_18_" plus the uid, so each user has a separate entry.
        editor.putString(USER_AGE_OVER_18 + "_" + uid, isOver18);
        editor.apply();
    }

    public String getUserAgeOver18(String uid) {
        return mSP.getString(USER_AGE_OVER_18 + "_" + uid, "");
    }

    public void clearAll() {
        // Removes every key in this file, including the identify and age entries of all uids; the
        // UserCachePreferences file is separate and keeps its values.
        SharedPreferences.Editor editor = mSP.edit();
        editor.clear();
        editor.apply();
    }
}

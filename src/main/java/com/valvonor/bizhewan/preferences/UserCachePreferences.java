/*
 * Holds login-screen values and one-time flags in a private SharedPreferences file of its own,
 * separate from the file UserPreferences.clearAll() empties, so these values survive that call.
 * Access goes through a single shared instance built on first use. Each setter writes one fixed
 * key with apply(), and each string getter reads that key back with "" as the default. Flags are
 * stored as plain strings, and the two boolean getters turn them into true or false by comparing
 * them with "1".
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvonor.bizhewan.MyApplication;

/**
 * What outlives a logout: the last account and real account typed on the login screens,
 * whether this device has ever logged in or registered, and the new-user coupon popup flags.
 * Flags are stored as "1".
 */
public final class UserCachePreferences {

    private static final String USER_CACHE_PREFERENCES_NAME = "user_cache_preferences";

    private static final String USER_CACHE_ACCOUNT = "user_cache_account";
    private static final String USER_CACHE_PSW = "user_cache_psw";
    private static final String USER_CACHE_REAL_ACCOUNT = "user_cache_real_account";
    private static final String USER_HAVE_LOGIN = "user_have_login";
    private static final String USER_HAVE_REGISTER = "user_have_register";
    private static final String NEW_USER_CLICK_LATER_COUPON = "new_user_click_later_coupon";
    private static final String NEW_USER_HAVE_RECEIVE_COUPON = "new_user_have_receive_coupon";

    private static SharedPreferences mSP;
    private static volatile UserCachePreferences instance;

    private UserCachePreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(USER_CACHE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static UserCachePreferences getInstance() {
        // Double-checked locking: the volatile field skips the lock once the instance exists, and
        // the inner check stops a second construction when two threads race.
        if (instance == null) {
            synchronized (UserCachePreferences.class) {
                if (instance == null) {
                    instance = new UserCachePreferences();
                }
            }
        }
        return instance;
    }

    public void putUserCacheAccount(String account) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_CACHE_ACCOUNT, account);
        editor.apply();
    }

    public String getUserCacheAccount() {
        // Empty string until an account has been cached.
        return mSP.getString(USER_CACHE_ACCOUNT, "");
    }

    public void putUserCachePsw(String psw) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_CACHE_PSW, psw);
        editor.apply();
    }

    public String getUserCachePsw() {
        return mSP.getString(USER_CACHE_PSW, "");
    }

    public void putUserCacheRealAccount(String realAccount) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_CACHE_REAL_ACCOUNT, realAccount);
        editor.apply();
    }

    public String getUserCacheRealAccount() {
        return mSP.getString(USER_CACHE_REAL_ACCOUNT, "");
    }

    /**
     * 登录埋点：已登录过
     */
    public void putUserHaveLogin(String str) {
        SharedPreferences.Editor editor = mSP.edit();
        // Stores any string given; later only exactly "1" reads as true in getUserHaveLogin, so
        // "0", "" or "true" all read as false.
        editor.putString(USER_HAVE_LOGIN, str);
        editor.apply();
    }

    public boolean getUserHaveLogin() {
        // A missing key gives "", which is not "1", so a device that has never stored this flag
        // reads false.
        return "1".equals(mSP.getString(USER_HAVE_LOGIN, ""));
    }

    /**
     * 注册埋点：已注册过
     */
    public void putUserHaveRegister(String str) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(USER_HAVE_REGISTER, str);
        editor.apply();
    }

    public boolean getUserHaveRegister() {
        // Follows the same rule as getUserHaveLogin: only a stored "1" is true.
        return "1".equals(mSP.getString(USER_HAVE_REGISTER, ""));
    }

    /**
     * 新人券弹窗点了“稍后”
     */
    public void putNewUserClickLaterCoupon(String str) {
        // Stores the string as given under its own key; a null string removes the key, because
        // SharedPreferences treats putString with null like remove.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(NEW_USER_CLICK_LATER_COUPON, str);
        editor.apply();
    }

    /**
     * 新人券已领取
     */
    public void putNewUserHaveReceiveCoupon(String str) {
        SharedPreferences.Editor editor = mSP.edit();
        // Follows the same storing rule as the click-later flag, under a separate key.
        editor.putString(NEW_USER_HAVE_RECEIVE_COUPON, str);
        editor.apply();
    }
}

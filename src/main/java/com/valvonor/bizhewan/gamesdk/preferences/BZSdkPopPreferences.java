/*
 * Persists two booleans in a private SharedPreferences file through a lazily built singleton. Each
 * put writes with apply, which saves to disk in the background while later reads on the same
 * object see the new value at once. Each read returns true when its key was never written.
 */
package com.valvonor.bizhewan.gamesdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * "不再提示" switches of the SDK pop-ups. Both pop-ups show until the player turns them off.
 */
public final class BZSdkPopPreferences {

    private static final String POP_PREFERENCES_NAME = "bzsdk_pop_preferences";
    private static final String VIP_POP = "vip_pop";
    private static final String WX_POP = "wx_pop";

    /**
     * volatile plus the double check in getInstance ensure only one instance is built even when
     * threads race.
     */
    private static volatile BZSdkPopPreferences instance;
    private SharedPreferences mSP;

    private BZSdkPopPreferences(Context context) {
        // The application context is kept, so the singleton does not hold an Activity.
        mSP = context.getApplicationContext().getSharedPreferences(POP_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static BZSdkPopPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (BZSdkPopPreferences.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed to later calls are
                    // ignored.
                    instance = new BZSdkPopPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * VIP客服弹窗
     */
    public void putVipPop(boolean show) {
        mSP.edit().putBoolean(VIP_POP, show).apply();
    }

    public boolean isVipPopShow() {
        return mSP.getBoolean(VIP_POP, true);
    }

    /**
     * 微信群弹窗
     */
    public void putWxPop(boolean show) {
        mSP.edit().putBoolean(WX_POP, show).apply();
    }

    public boolean isWxPopShow() {
        return mSP.getBoolean(WX_POP, true);
    }
}

/*
 * Persists the SDK's state across runs in one private SharedPreferences file: the encrypted cloud
 * config, activation day and flag, the retention flag, the OAID and the server data echoed on
 * uploads. Each getter returns a default ("", 0 or false) when nothing was saved, and each save
 * uses apply, so the disk write happens asynchronously while later reads in the same process
 * already see the new value.
 */
package com.iqiyi.qilin.trans.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.qilin.trans.core.SdkConfig;
import com.iqiyi.qilin.trans.transport.crypto.Crypto;

import org.json.JSONObject;

/**
 * What the SDK keeps between runs. Needs SdkConfig.context, so only after QiLinTrans.init.
 */
public class ConfStore {
    private static final String PREFERENCES_NAME = "qilin_trans_conf";
    private static final String CLOUD_CONFIG = "cloud_config";
    private static final String ACTIVE_DAY = "active_day";
    private static final String ACTIVE_FLAG = "active_flag";
    private static final String RETAINED_REPORTED = "retained_reported";
    private static final String OAID = "oaid";
    private static final String SDP = "sdp";

    private volatile static ConfStore instance = null;
    private final SharedPreferences mSP;

    /**
     * Reads SdkConfig.context at first construction, so getInstance must not be called before
     * QiLinTrans.init has set the context, or it throws a NullPointerException here.
     */
    private ConfStore() {
        mSP = SdkConfig.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates only one instance, and so one
     * SharedPreferences handle, even when threads race on the first call.
     */
    public static ConfStore getInstance() {
        if (instance == null) {
            synchronized (ConfStore.class) {
                if (instance == null) {
                    instance = new ConfStore();
                }
            }
        }
        return instance;
    }

    /**
     * 云控配置，保存服务端下发的加密文本
     */
    public void saveCloudConfig(String config) {
        mSP.edit().putString(CLOUD_CONFIG, config).apply();
    }

    public String getCloudConfig() {
        return mSP.getString(CLOUD_CONFIG, "");
    }

    public void saveActiveDay(long day) {
        mSP.edit().putLong(ACTIVE_DAY, day).apply();
    }

    public long getActiveDay() {
        return mSP.getLong(ACTIVE_DAY, 0);
    }

    /**
     * "1" once the server has taken the activation.
     */
    public void setActiveFlag(String flag) {
        mSP.edit().putString(ACTIVE_FLAG, flag).apply();
    }

    public String getActiveFlag() {
        return mSP.getString(ACTIVE_FLAG, "");
    }

    public void saveRetainedReported(boolean reported) {
        mSP.edit().putBoolean(RETAINED_REPORTED, reported).apply();
    }

    public boolean getRetainedReported() {
        return mSP.getBoolean(RETAINED_REPORTED, false);
    }

    public void saveOaid(String oaid) {
        mSP.edit().putString(OAID, oaid).apply();
    }

    public String getOaid() {
        return mSP.getString(OAID, "");
    }

    /**
     * Server data returned by the last upload, sent back with the next one.
     */
    public void setSdp(String sdp) {
        mSP.edit().putString(SDP, sdp).apply();
    }

    public String getSdp() {
        return mSP.getString(SDP, "");
    }

    /**
     * The "edp" entry of the cloud config, sent with every upload; "" when there is none.
     */
    public String getEdp() {
        // Decrypts the stored config with SdkConfig.getSecretKey on each call and reads its "edp"
        // string; a missing entry, bad cipher text or plain text that is not JSON all end in the
        // catch and give "".
        try {
            String config = getCloudConfig();
            if (config.length() > 0) {
                return new JSONObject(Crypto.decrypt(config, SdkConfig.getSecretKey())).optString("edp");
            }
        } catch (Exception e) {
        }
        return "";
    }
}

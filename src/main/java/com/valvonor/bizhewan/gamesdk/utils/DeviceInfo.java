/*
 * Keeps process-wide device identifiers in one lazily created singleton. init(Context) must run
 * first: it stores the context, TelephonyManager and SharedPreferences, then fills the Android ID,
 * device ID, IMEI and MEID caches. Each of those reads is guarded by its own try, so one failure
 * leaves the others intact. initBzDeviceId(Context) separately loads or creates a generated ID
 * persisted in SharedPreferences, so it survives restarts. Getters only return cached values and
 * give an empty string for anything never set or unavailable.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

@SuppressLint({"HardwareIds", "NewApi"})
public class DeviceInfo {

    // volatile makes the double-checked locking in getInstance publish a fully constructed
    // instance to other threads.
    private static volatile DeviceInfo singleton;
    private Context context;
    private SharedPreferences sp;
    private String cachedBzDeviceId = "";
    private String cachedAndroidID = "";
    private String cachedDeviceID = "";
    private String cachedMEID = "";
    private String cachedIMEI = "";
    private TelephonyManager telephonyManager;

    private DeviceInfo() {
    }

    // The second null check inside the lock stops two threads that both passed the first check
    // from creating two instances.
    public static DeviceInfo getInstance() {
        if (singleton == null) {
            synchronized (DeviceInfo.class) {
                if (singleton == null)
                    singleton = new DeviceInfo();
            }
        }

        return singleton;
    }

    public String getBzDeviceId() {
        if (TextUtils.isEmpty(cachedBzDeviceId)) {
            return "";
        }
        return this.cachedBzDeviceId;
    }

    public String getAndroidID() {
        if (TextUtils.isEmpty(cachedAndroidID)) {
            return "";
        }
        return this.cachedAndroidID;
    }

    public String getDeviceID() {
        if (TextUtils.isEmpty(cachedDeviceID)) {
            return "";
        }
        return this.cachedDeviceID;
    }

    public String getMEID() {
        if (TextUtils.isEmpty(cachedMEID)) {
            return "";
        }
        return this.cachedMEID;
    }

    public String getIMEI() {
        if (TextUtils.isEmpty(cachedIMEI)) {
            return "";
        }
        return this.cachedIMEI;
    }

    // Relies on context being set, so it is only reached through the init methods.
    private boolean checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void saveBzDeviceId(String deviceId) {
        // commit writes synchronously, so the ID is on disk before initBzDeviceId returns.
        sp.edit().putString("key_bz_device_id", deviceId).commit();
    }

    private String readBzDeviceId() {
        return sp.getString("key_bz_device_id", "");
    }

    public void init(Context context) {
        if (context == null)
            return;

        try {
            this.context = context;
            // These fields are assigned before the init helpers run because each helper reads
            // context or telephonyManager.
            this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            this.sp = this.context.getSharedPreferences("sdk_sp_name_device_id", Context.MODE_PRIVATE);
            initAndroidId();
            initDeviceId();
            initImei();
            initEMID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initBzDeviceId(Context context) {
        if (context == null)
            return;

        this.context = context;
        this.sp = this.context.getSharedPreferences("sdk_sp_name_device_id", Context.MODE_PRIVATE);
        // A stored value wins, so the ID is created once and reused for as long as the app's
        // preferences are kept.
        cachedBzDeviceId = readBzDeviceId();
        if (!TextUtils.isEmpty(cachedBzDeviceId)) {
            return;
        }
        // The seed is a random UUID without dashes followed by the current millis. SHA-1 then
        // turns it into 40 uppercase hex characters.
        StringBuilder sb = new StringBuilder();
        String uuid = getDeviceUUID();
        String currentTime = System.currentTimeMillis() + "";
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }
        sb.append(currentTime);
        if (sb.length() > 0) {
            try {
                String deviceId = bytesToHex(getHashByString(sb.toString()));
                // If hashing failed, getHashByString returned an empty array and bytesToHex
                // returned an empty string. In that case nothing is cached or saved, and a later
                // call tries again.
                if (deviceId != null && deviceId.length() > 0) {
                    this.cachedBzDeviceId = deviceId;
                    saveBzDeviceId(deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initEMID() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                // The IMEI and MEID reads need both READ_PHONE_STATE and API level O. Otherwise
                // the cache stays empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cachedMEID = telephonyManager.getMeid();
                }
            }

            if (TextUtils.isEmpty(cachedMEID)) {
                cachedMEID = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initImei() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cachedIMEI = telephonyManager.getImei();
                }
            }

            if (TextUtils.isEmpty(cachedIMEI)) {
                cachedIMEI = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initDeviceId() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                // getDeviceId is read on any API level once the permission is granted. A null
                // result is normalized to an empty string below.
                cachedDeviceID = telephonyManager.getDeviceId();
            }

            if (TextUtils.isEmpty(cachedDeviceID)) {
                cachedDeviceID = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAndroidId() {
        try {
            // Needs no permission, unlike the telephony-based IDs.
            cachedAndroidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (TextUtils.isEmpty(cachedAndroidID)) {
                cachedAndroidID = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Masks each byte to 0-255 and left-pads single hex digits, so byte 0x0A becomes "0A" after
    // uppercasing and every byte yields two characters.
    private static String bytesToHex(byte[] md5Bytes) {
        StringBuilder md5Code = new StringBuilder();
        for (int i = 0; i < md5Bytes.length; i++) {
            int tempInt = md5Bytes[i] & 0xff;
            String tempStr = Integer.toHexString(tempInt);
            if (tempStr.length() == 1) {
                md5Code.append("0");
            }
            md5Code.append(tempStr);
        }
        return md5Code.toString().toUpperCase(Locale.CHINA);
    }


    // Falls back to an empty byte array on any failure instead of throwing.
    private static byte[] getHashByString(String content) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.reset();
            sha.update(content.getBytes("UTF-8"));
            return sha.digest();
        } catch (Exception ignore) {
        }

        return "".getBytes();
    }

    private String getDeviceUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

    private static String getSystemPropertyByReflect(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clazz, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}

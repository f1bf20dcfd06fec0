/*
 * Caches device identifiers as strings in one process-wide instance, and each one reads as empty
 * until it is filled. init reads the Android ID from secure settings. When READ_PHONE_STATE is
 * granted, init also reads the device ID, IMEI and MEID from the telephony service, and each read
 * has its own try so one failure does not stop the rest. initBzDeviceId is separate and needs no
 * prior init: it reuses an app-generated ID kept in private SharedPreferences, or else hashes a
 * random UUID plus the current time, hex-encodes it and stores it.
 */
package com.valvonor.bizhewan.utils;

import android.Manifest;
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

public class DeviceInfo {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed instance.
     */
    private  static volatile DeviceInfo singleton;
    private Context context;
    /**
     * Holds the stored or newly generated ID; after a successful SHA-1 it is 40 uppercase hex
     * characters, because 20 bytes give two digits each.
     */
    private String cachedBzDeviceId = "";
    private String cachedAndroidID = "";//android id
    private String cachedDeviceID = "";//device id
    private String cachedMEID = "";//MEID 手机硬件串号
    private String cachedIMEI = "";//IMEI 国际移动设备识别码
    private TelephonyManager telephonyManager;
    private SharedPreferences sp;

    private DeviceInfo() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static DeviceInfo getInstance(){
        if(singleton == null){
            synchronized (DeviceInfo.class){
                if(singleton == null){
                    singleton = new DeviceInfo();
                }
            }
        }
        return singleton;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so this getter and the ones below return "" rather
     * than null.
     */
    public String getBzDeviceId(){
        if(TextUtils.isEmpty(cachedBzDeviceId)){
            return "";
        }
        return cachedBzDeviceId;
    }

    public String getAndroidID(){
        if(TextUtils.isEmpty(cachedAndroidID)){
            return "";
        }
        return cachedAndroidID;
    }

    public String getDeviceID(){
        if(TextUtils.isEmpty(cachedDeviceID)){
            return "";
        }
        return cachedDeviceID;
    }

    public String getMEID(){
        if(TextUtils.isEmpty(cachedMEID)){
            return "";
        }
        return cachedMEID;
    }

    public String getIMEI(){
        if(TextUtils.isEmpty(cachedIMEI)){
            return "";
        }
        return cachedIMEI;
    }

    /**
     * checkCallingOrSelfPermission grants when either the IPC caller or this app holds the
     * permission.
     */
    private boolean checkPermission(String permission) {
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void saveBzDeviceId(String bzDeviceId){
        // commit writes synchronously, so the ID is on disk before initBzDeviceId returns.
        sp.edit().putString("key_bz_device_id",bzDeviceId).commit();
    }

    private String readBzDeviceId(){
        return  sp.getString("key_bz_device_id","");
    }

    /**
     * A null context returns at once and leaves every cached field as it was.
     */
    public void init(Context context) {
        if (null == context) {
            return;
        }
        // The outer try only catches failures from getSystemService or getSharedPreferences,
        // because each init step has its own handler.
        try {
            this.context = context;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sp = context.getSharedPreferences("sp_name_device_id", Context.MODE_PRIVATE);

            initAndroidId();

            initDeviceId();

            initImei();

            initEMID();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method sets its own context and preferences, so it can run with or without init.
     */
    public void initBzDeviceId(Context context){
        if (null == context) {
            return;
        }
            this.context = context;
            sp = context.getSharedPreferences("sp_name_device_id", Context.MODE_PRIVATE);

            // Reusing the stored value keeps the ID stable across launches until the app's data is
            // cleared.
            cachedBzDeviceId = readBzDeviceId();
            if (!TextUtils.isEmpty(cachedBzDeviceId)){
                return;
            }
            StringBuilder builder = new StringBuilder();

            // The hash input is the UUID's 32 hex characters followed by the millisecond clock
            // digits. Because the time is always appended, the length check below always passes.
            String uuid = getDeviceUUID();
            String longValue = System.currentTimeMillis() +"";
            if (null != uuid && uuid.length() > 0) {
                builder.append(uuid);
            }
            builder.append(longValue);
            if (builder.length() > 0) {
                try {
                    byte[] hash = getHashByString(builder.toString());
                    String bizheDeviceId = bytesToHex(hash);
                    // If hashing failed, the empty byte array turns into "", so nothing is cached
                    // or saved and the next call tries again.
                    if (null != bizheDeviceId && bizheDeviceId.length() > 0) {
                        cachedBzDeviceId = bizheDeviceId;
                        saveBzDeviceId(cachedBzDeviceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * getMeid exists only from API 26, so on older devices, or without the permission, the MEID
     * stays "".
     */
    private void initEMID() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    cachedMEID = telephonyManager.getMeid();
                }
            }
            // Turns a null MEID from the telephony service into "".
            if (TextUtils.isEmpty(cachedMEID)) {
                cachedMEID = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The IMEI follows the same rules as the MEID: API 26 or newer and READ_PHONE_STATE granted,
     * otherwise "".
     */
    private void initImei() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    cachedIMEI = telephonyManager.getImei();
                }
            }
            if (TextUtils.isEmpty(cachedIMEI)) {
                cachedIMEI = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initDeviceId() {
        try {
            //DeviceId
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                // getDeviceId is called at every API level; if it throws, the catch leaves the
                // previous value in place.
                cachedDeviceID = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(cachedDeviceID)) {
                cachedDeviceID = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initAndroidId() {
        try {
            //androidId
            cachedAndroidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(cachedAndroidID)) {
                cachedAndroidID = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns signed bytes into two hex digits each. For example, byte -5 becomes 251, which gives
     * "fb", and byte 10 gives "0a" because of the leading zero.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Returns the 20-byte SHA-1 digest of the UTF-8 bytes, or an empty array on any exception.
     */
    private static byte[] getHashByString(String content) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.reset();
            sha1.update(content.getBytes("UTF-8"));
            return sha1.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }


    private String getDeviceUUID() {
        // Removing the dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }



    /**
     * 利用反射获取属性值
     */
    private static String getSystemPropertyByReflect(String key) {
        try {
            // Calls SystemProperties.get(key, "") through reflection; any failure returns "".
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", new Class<?>[]{String.class, String.class});
            return (String) getMethod.invoke(clz, new Object[]{key, ""});
        } catch (Exception e) {
        }
        return "";
    }
}

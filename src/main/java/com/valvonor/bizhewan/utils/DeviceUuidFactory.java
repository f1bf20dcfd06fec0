/*
 * Static getters that return the running device's Android release, brand and model straight from
 * the platform's Build constants.
 */
package com.valvonor.bizhewan.utils;

import android.os.Build;

/**
 * Device facts sent with user requests.
 */
public class DeviceUuidFactory {

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

/*
 * Returns the device brand, model and Android release name straight from Build constants, with no
 * caching or formatting.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.os.Build;

/**
 * Device facts sent with the login.
 */
public class DeviceUuidFactory {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}

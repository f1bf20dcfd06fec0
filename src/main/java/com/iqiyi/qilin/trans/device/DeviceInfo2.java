/*
 * Collects device identifiers and connection details for reporting: a network type code, the OAID,
 * Android ID, model, IMEI, Wi-Fi MAC address and write-storage permission. Most values are cached
 * in static fields after the first attempt, each with its own rule for when a later call tries
 * again. None of these getters lock, so concurrent first calls may each do the lookup. The OAID is
 * filled asynchronously: updateOaid either stores a valid caller value at once or starts
 * OaidInitTask in the background, which reports back through OaidCallback into setOaid. Lookup
 * errors are logged and a default or cached value is returned instead of throwing.
 */
package com.iqiyi.qilin.trans.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.iqiyi.qilin.trans.core.Logger;
import com.iqiyi.qilin.trans.storage.ConfStore;
import com.iqiyi.qilin.trans.executor.BackgroundExecutor;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicReference;

/*
 * 收集Device信息的类
 */
public class DeviceInfo2 {

    /**
     * Stays "" until an IMEI is read, and getImei keeps retrying while it is "".
     */
    private static String imei = "";
    /**
     * Holds null until setOaid runs; the AtomicReference lets a value published by the background
     * OAID callback be seen by other threads.
     */
    private static AtomicReference<String> oaid = new AtomicReference<>();
    private static boolean androidIdLoaded = false;
    private static String androidId = "";
    private static boolean macAddressLoaded = false;
    private static String macAddress = "";
    /**
     * Together with writePermissionChecked, keeps the result of the first permission check for the
     * rest of the process.
     */
    private static boolean writePermission = false;
    private static boolean writePermissionChecked = false;

    /**
     * 获取网络类型编码
     * 0：未知网络
     * 1：WiFi
     * 移动网络按 TelephonyManager 的网络类型映射为各自编码，无法识别时为 -1
     */
    public static String getNetworkType(Context context) {
        // Starts at "0", which is returned when there is no connectivity service, no active
        // network, a connection type not handled below, a mobile network with no telephony
        // service, or an exception.
        String strNetworkType = "0";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = null;
            if (connectivityManager != null) {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    // The connection type picks the code family: Wi-Fi is "1", Bluetooth "25", VPN
                    // "26", and mobile is refined by the telephony network type below.
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        strNetworkType = "1";
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);

                        if (telephonyManager != null) {
                            int networkType = telephonyManager.getNetworkType();
                            // Maps the TelephonyManager network type to this SDK's code; for
                            // example type 13 gives "14" and type 20 gives "20", while 0 and any
                            // unlisted value such as 19 give "-1".
                            switch (networkType) {
                                case 0:
                                    strNetworkType = "-1";
                                    break;
                                case 1:

                                    strNetworkType = "2";
                                    break;
                                case 2:

                                    strNetworkType = "3";
                                    break;
                                case 3:

                                    strNetworkType = "4";
                                    break;
                                case 4:

                                    strNetworkType = "8";
                                    break;
                                case 5:

                                    strNetworkType = "9";
                                    break;
                                case 6:

                                    strNetworkType = "10";
                                    break;
                                case 7:

                                    strNetworkType = "11";
                                    break;
                                case 8:

                                    strNetworkType = "5";
                                    break;
                                case 9:

                                    strNetworkType = "6";
                                    break;
                                case 10:

                                    strNetworkType = "7";
                                    break;
                                case 11:

                                    strNetworkType = "16";
                                    break;
                                case 12:

                                    strNetworkType = "13";
                                    break;
                                case 13:

                                    strNetworkType = "14";
                                    break;
                                case 14:

                                    strNetworkType = "15";
                                    break;
                                case 15:

                                    strNetworkType = "12";
                                    break;
                                case 16:

                                    strNetworkType = "17";
                                    break;
                                case 17:

                                    strNetworkType = "18";
                                    break;

                                case 18:

                                    strNetworkType = "19";
                                    break;

                                case 20:

                                    strNetworkType = "20";
                                    break;
                                default:
                                    strNetworkType = "-1";
                                    break;
                            }
                        }
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                        strNetworkType = "25";
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_VPN) {
                        strNetworkType = "26";
                    }
                    Logger.debug("get network type success");
                }
            }

        } catch (Exception e) {
            Logger.debugException("get APN Type error. ", e);
        }

        return strNetworkType;

    }

    public static void preload() {
    }


    /*
     * 设置OAID
     */
    public static void setOaid(String oaid2) {
        // Memory is updated before persisting, so getOaid returns the new value at once.
        oaid.set(oaid2);
        // 先缓存
        ConfStore.getInstance().saveOaid(oaid2);
    }

    /*
     * 更新OAID, 传入值无效时异步通过 SDK 获取
     */
    public static void updateOaid(String oaid2, Context context) {
        // A valid value is stored right away; otherwise OaidInitTask queries the OAID library on a
        // background thread, and a value appears later only if the library calls back with an id
        // that passes validation.
        if (TransUtils.isValidDeviceId(oaid2)) {
            setOaid(oaid2);
        } else {
            BackgroundExecutor.instance.execute(new OaidInitTask());
        }
    }

    /*
     * 获取OAID
     */
    public static String getOaid() {
        // Returns null until an OAID has been set in this process.
        return oaid.get();
    }

    /*
     * 获取设备的AndroidId
     */
    public static String getAndroidId(Context context) {
        try {
            // After one read that does not throw, the flag stops further reads, whatever value
            // came back.
            if ("".equals(androidId) && !androidIdLoaded) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidIdLoaded = true;
                Logger.debug("get android id success");
            }
        } catch (Exception ex) {
            Logger.debugException("get android id error", ex);
        }
        return androidId;
    }

    /*
     * 获取设备的型号
     */
    public static String getModel() {
        String model = "";
        try {
            // URL-encoded as UTF-8 so the model can go into a query string; for example "Pixel 7"
            // becomes "Pixel+7". Returns "" if encoding throws.
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            Logger.error("get machine model error");
        }
        return model;
    }

    /*
     * 获取设备的IMEI
     */
    public static String getImei(Context context) {
        try {
            // Re-reads on every call while imei is "" and only when READ_PHONE_STATE is granted,
            // so a permission granted later is picked up.
            if ("".equals(imei) && PackageManager.PERMISSION_GRANTED ==
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null == tm) {
                    return imei;
                }
                // If getDeviceId returns null, imei becomes null and the "" check no longer
                // matches, so null is returned from then on.
                imei = tm.getDeviceId();
                Logger.debug("get imei success");
            }
        } catch (Exception ex) {
            Logger.error("get imei failed");
        }
        return imei;
    }

    /*
     * 6.0(API 23)及以上的系统获取WIFI Mac地址的方法
     */
    private static String getWlanMacAddress() throws SocketException {

        // Used from API 23 up; only the interface named exactly "wlan0" is read, and any others
        // are skipped.
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

        while (interfaces.hasMoreElements()) {
            NetworkInterface netword = interfaces.nextElement();
            String name = netword.getName();
            if (name == null || !name.equals("wlan0")) {
                continue;
            }

            byte[] address = netword.getHardwareAddress();

            // A wlan0 interface with no hardware address ends the search with "".
            if (address == null || address.length == 0) {
                return "";
            }

            StringBuilder buf = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two upper-case hex digits plus a colon, and the trailing colon
                // is removed below; bytes 0x0A and 0xFF give "0A:FF".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        }

        return "";

    }

    /*
     * 获取设备的WIFI MAC地址
     */
    public static String getMacAddress(Context context) {
        try {

            if ("".equals(macAddress) && !macAddressLoaded) {

                // Below API 23 the MAC comes from WifiManager's connection info; from API 23 on it
                // is read from the wlan0 network interface.
                if (Build.VERSION.SDK_INT < 23) {
                    try {
                        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                        Class<?> wifiInfo = classLoader.loadClass("android.net.wifi.WifiInfo");
                        if (wifiInfo == null) {
                            Logger.error("cat not get wifi info class.");
                        } else {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null) {
                                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                                if (wifiinfo != null) {
                                    macAddress = wifiinfo.getMacAddress();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.debugException("get mac address error", ex);
                    }
                } else {
                    macAddress = getWlanMacAddress();
                }

                Logger.debug("get mac address success");

                // Set even when the result is empty, so later calls return the cached value
                // without retrying; only an exception thrown by getWlanMacAddress skips this and
                // allows a retry.
                macAddressLoaded = true;

            }

        } catch (Exception ex) {
            Logger.debugException("get mac error: " + Build.VERSION.SDK_INT, ex);
        }

        return macAddress;
    }

    /*
     * 判断是否具有写外部存储权限
     */
    public static boolean hasWriteStoragePermission(Context context) {
        try {
            // Only the first call that completes checks the permission; writePermissionChecked is
            // then set, so the stored answer is returned for the rest of the process even if the
            // permission is granted later.
            if (!writePermission && !writePermissionChecked) {
                if (PackageManager.PERMISSION_GRANTED ==
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    writePermission = true;
                }
            }
            writePermissionChecked = true;
        } catch (Exception e) {
            Logger.error("get write permission failed");
        }
        return writePermission;
    }

}

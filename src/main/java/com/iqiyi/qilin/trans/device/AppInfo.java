/*
 * Reads the app's label, package name, version name and version code from the Android package
 * manager and caches each in a static field. Every getter locks on the class, so concurrent first
 * calls load a value only once. Each field is paired with a loaded flag that turns true only after
 * a lookup succeeds. When a lookup throws, the default ("" or -1) is returned and the next call
 * tries again. Every call logs the value it returns.
 */
package com.iqiyi.qilin.trans.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iqiyi.qilin.trans.core.Logger;

/***
 * 存放关于App和app_version的信息的类
 */
public class AppInfo {
    //Application名称
    private static String appName = "";
    /**
     * Set only after a successful lookup, so a label that resolves to "" is not looked up again on
     * every call.
     */
    private static boolean appNameLoaded = false;

    //app包名
    private static String packageName = "";
    private static boolean packageNameLoaded = false;

    //app版本名称
    private static String versionName = "";
    private static boolean versionNameLoaded = false;

    //app版本号
    private static int versionCode = -1;
    private static boolean versionCodeLoaded = false;

    /**
     * 获取Application名称信息的方法
     */
    public static String getAppName(Context context) {
        synchronized (AppInfo.class) {
            // Loads only while nothing is cached; once appNameLoaded is true this block is skipped
            // even if the stored name is empty.
            if ("".equals(appName) && !appNameLoaded) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    // A label given only as literal text has labelRes 0, which getString cannot
                    // resolve; the package manager supplies that label instead.
                    if (labelRes == 0) {
                        appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                    } else {
                        appName = context.getResources().getString(labelRes);
                    }
                    appNameLoaded = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            Logger.debug("app name: " + appName);
            return appName;
        }
    }

    /**
     * 获取Application包名的方法
     */
    public static String getPackageName2(Context context) {
        synchronized (AppInfo.class) {
            if ("".equals(packageName) && !packageNameLoaded) {
                try {
                    // Taken from the application context, so any Context of the same app gives the
                    // same value.
                    packageName = context.getApplicationContext().getPackageName();
                    packageNameLoaded = true;
                } catch (Exception e) {
                }
            }

            Logger.debug("app package name = " + packageName);
            return packageName;
        }
    }

    /**
     * 获取app版本号的方法
     */
    public static int getVersionCode(Context context) {
        synchronized (AppInfo.class) {
            if (-1 == versionCode && !versionCodeLoaded) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    // versionCode stays -1 if getPackageInfo throws, and that -1 is what callers
                    // receive until a later call succeeds.
                    versionCode = packageInfo.versionCode;
                    versionCodeLoaded = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            Logger.debug("app version code: " + versionCode);
            return versionCode;
        }
    }

    /**
     * 获取app版本名的方法
     */
    public static String getVersionName(Context context) {
        synchronized (AppInfo.class) {
            if ("".equals(versionName) && !versionNameLoaded) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    // PackageInfo.versionName can be null when the manifest declares no version
                    // name; that null is cached and returned from then on.
                    versionName = packageInfo.versionName;
                    versionNameLoaded = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            Logger.debug("app version name: " + versionName);
            return versionName;
        }
    }
}

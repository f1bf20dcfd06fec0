/*
 * Asks PackageManager whether a package is installed and at what version, and starts the system
 * installer for a downloaded APK. Installing either sends the user to the unknown-sources settings
 * page or fires an ACTION_VIEW intent, using a content URI or a file URI depending on API level.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * Authority of the SDK's own BZSDKFileProvider, as the manifest declares it.
     */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".bzsdk.fileProvider";

    /**
     * 已安装应用的版本号，未安装时为 0
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionCode is the int field, deprecated from API 28 in favour of
            // getLongVersionCode.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            // Reaching this line means the lookup found the package; only NameNotFoundException is
            // turned into false.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isAvailable(context, "com.tencent.mm");
    }

    /**
     * 安装apk. On Android 8 to 10 without the install grant, the settings page is opened instead
     * (request code 10086) and the install has to be started again afterwards.
     */
    public static void installApk(Activity context, File apkFile) {
        // A missing file returns silently, with no message to the user.
        if (!apkFile.exists()) {
            return;
        }
        // The grant check runs only on API 26 to 29 and only for a host targeting 26 or higher;
        // every other case goes straight to the installer intent.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 30
                && context.getApplicationInfo().targetSdkVersion >= 26
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Toast.makeText(context, "请授予安装应用的权限", Toast.LENGTH_SHORT).show();
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            context.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI), 10086);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, apkFile);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

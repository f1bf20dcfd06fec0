/*
 * Reacts to package added, removed and replaced broadcasts by logging the affected app. On an
 * install it also passes the new package name to
 * AndroidVersionAdaptationUtil.setChannelToGameSdkByPkgName. getPackageName reads the name from
 * the intent's data URI, and getName turns it into the user-visible label through PackageManager.
 */
package com.valvonor.bizhewan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            Log.i("InstallReceiverManager", "安装了 " + getName(context, intent));
            AndroidVersionAdaptationUtil.setChannelToGameSdkByPkgName(context, getPackageName(context, intent));
        } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            // Removal logs the raw package name; getName would fail here because the package is no
            // longer installed.
            Log.i("InstallReceiverManager", "卸载了 " + getPackageName(context, intent));
        } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
            Log.i("InstallReceiverManager", getName(context, intent) + " 更新成功");
        }
    }

    private String getPackageName(Context context, Intent intent) {
        if (intent.getData() != null) {
            // The broadcast data is a URI such as package:com.example.game, whose scheme-specific
            // part is the bare name com.example.game.
            return intent.getData().getSchemeSpecificPart();
        } else {
            return "";
        }
    }

    private String getName(Context context, Intent intent) {
        String pkgName = getPackageName(context, intent);
        PackageManager pm = context.getPackageManager();
        try {
            // If the package cannot be found, the exception is printed and the raw package name is
            // returned instead of a label.
            pkgName = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgName;
    }
}

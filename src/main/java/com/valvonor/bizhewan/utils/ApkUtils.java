/*
 * Installs, uninstalls, looks up and launches packages through PackageManager and system intents,
 * and reads channel data stored inside this app's own APK. installApk checks the unknown-sources
 * grant on API 26–29 before building an install intent, and uses a FileProvider content URI from
 * API 24. getInviteApkInfo first asks ChannelUtils, then falls back to the first APK entry whose
 * name starts with META-INF/package. Either result passes through
 * getChangedChannelJsonBySubpackage, which may replace channel_id with a value from an attribution
 * SDK. getChannelFromApk instead takes the channel from an entry's name rather than its contents.
 */
package com.valvonor.bizhewan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ApkUtils {

    /**
     * Sets the file URI first and replaces it with a content URI on API 24 and above;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
     */
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI may not leave the app; the installer reads the content URI through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider" and must match the
            // FileProvider declared in the manifest; getUriForFile throws IllegalArgumentException
            // for a file outside that provider's configured paths.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    public static void uninstall(Context context, String packageName) {
        // Opens the system uninstall screen for the package; this returns right away and does not
        // report whether the user confirmed.
        Uri packageURI = Uri.parse("package:" + packageName);
        context.startActivity(new Intent(Intent.ACTION_DELETE, packageURI));
    }

    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Only the NameNotFoundException tells whether the package is installed; the returned
            // info is not used.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isApkFileExit(String path) {
        return new File(path).exists();
    }


    /**
     * 通过系统API来获取Apk文件的包名
     *
     * @param context
     * @param path
     * @return
     */
    public static String getPackageName(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Returns null when the archive cannot be parsed; any exception is also caught, and
            // both cases end in null.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                return applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打开其他app
     *
     * @param context
     * @param packageName
     */
    public static void openOtherApp(Context context, String packageName) {
        // Null when the package is absent or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * 安装apk
     *
     * @param context
     * @param apkFile
     */
    public static void installApk(Activity context, File apkFile) {
        // A missing file returns silently with no message.
        if (!apkFile.exists()) {
            return;
        }
        //适用于Android 8.0+（不包括Android 11） && targetSdkVersion 要在26以上
        if (context.getApplicationInfo().targetSdkVersion >= 26
                && Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT < 30) {

            boolean isRequestPermission = true;
            //适用于Android 8.0+（不包括Android 11） && targetSdkVersion 要在26以上
            if (Build.VERSION.SDK_INT >= 26
                    && Build.VERSION.SDK_INT < 30) {
                isRequestPermission = context.getPackageManager().canRequestPackageInstalls();
            }
            Log.i("aaa", "isPermission:" + isRequestPermission);
            if (!isRequestPermission) {
                // Toast needs a running Looper, so it is shown on the main thread from any caller.
                context.runOnUiThread(() -> Toast.makeText(context, "请授予安装应用的权限", Toast.LENGTH_SHORT).show());
                //注意这个是8.0新API
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // The request code 10086 reaches the caller's onActivityResult; this call then
                // returns without installing, so the caller must call installApk again once the
                // grant is given.
                context.startActivityForResult(intent, 10086);
                return;
            }
        }
        // Reached with no grant check on API 30 and above, below 26, or when the target SDK is
        // under 26, and on API 26–29 once installs are allowed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        //兼容处理7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.i("aaa", context.getPackageName() + ".fileprovider");
            Log.i("aaa", apkFile.getPath());
            // Same authority rule as in install; the read grant above lets the installer open the
            // content URI.
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            Log.i("aaa2:", apkUri.getPath());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            // Before API 24 a plain file URI is handed to the installer.
            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
            intentInstall.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentInstall);
        }
    }

    /**
     * 获取App指定渠道号
     * @param context
     * @param keyStr 获取key
     * @return
     */
    public static String getChannelFromApk(Context context, String keyStr) {
        // 从apk包中获取
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        // Only the first entry whose name starts with META-INF/ plus keyStr is used; with no match
        // or an IOException ret stays empty and the result is "".
        String key = "META-INF/" + keyStr;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // split treats keyStr as a regular expression and drops trailing empty parts. For keyStr
        // "channel_" and entry META-INF/channel_abc, split gives ["META-INF/", "abc"], so the
        // channel is "abc"; an entry named exactly META-INF/channel_ gives one part and so "".
        String[] split = ret.split(keyStr);
        String channel = "";
        if (split != null && split.length >= 2) {
            channel = ret.substring(key.length());
        }
        return channel;
    }

    /**
     * 获取邀请渠道信息
     * @param context
     * @return
     */
    public static String getInviteApkInfo(Context context) {
        String channelInfo = "";

        //先尝试通过MeiTuanV2方式获取渠道信息
        channelInfo = ChannelUtils.getChannelByMeiTuanV2(context);
        // A non-empty result here skips the APK scan, but it still goes through the channel
        // rewrite.
        if(!TextUtils.isEmpty(channelInfo)){
            channelInfo = getChangedChannelJsonBySubpackage(context,channelInfo);
            return channelInfo;
        }

        //从apk包中获取
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        String key = "META-INF/package";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Names are matched by prefix, so any name beginning with META-INF/package counts,
                // and the scan stops at the first match.
                if (entryName.startsWith(key)) {
                    // An empty first match still ends the scan and leaves the result "". Lines are
                    // joined without separators, so JSON spread over several lines still parses.
                    if (entry.getSize() > 0) {
                        BufferedReader bf = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                        StringBuffer sBuf = new StringBuffer();
                        String line;
                        while ((line = bf.readLine()) != null) {
                            System.out.println(line);
                            sBuf.append(line);
                        }
                        bf.close();
                        channelInfo = sBuf.toString();
                        //修改渠道号
                        channelInfo = getChangedChannelJsonBySubpackage(context,channelInfo);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Read or zip failures are printed and whatever channelInfo held is returned, "" if
            // the failure came before a full read.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Never null: empty when nothing was found.
        return channelInfo;
    }

    /**
     * Parses the channel JSON and checks three flags in order, need_douyin_subpackage,
     * need_kuaishou_subpackage and need_gdt_subpackage, each of which must read as "1". All edit
     * the same JSONObject, so the last SDK returning a non-empty channel wins. For example, with
     * the douyin and gdt flags set, channel_id equal to DOUYIN_CHANNEL_ID, HumeSDK giving "a" and
     * ChannelReaderUtil giving "b", the result has channel_id "b". If parsing fails or nothing
     * changes, the input string is returned as it was.
     */
    private static String getChangedChannelJsonBySubpackage(Context context,String channelInfo){
        try{
            if(channelInfo != null){
                LogUtils.i("原始channel_info:" + channelInfo);
                JSONObject jsonObject = new JSONObject(channelInfo);
                if(jsonObject.has("need_douyin_subpackage") && "1".equals(jsonObject.getString("need_douyin_subpackage"))){
                    String channelId = null;
                    if(jsonObject.has("channel_id")){
                        channelId = jsonObject.getString("channel_id");
                    }
                    // The HumeSDK channel is applied only when the current channel_id equals
                    // AppConfig.DOUYIN_CHANNEL_ID; the other two flags have no such check.
                    if(channelId != null && channelId.equals(AppConfig.DOUYIN_CHANNEL_ID)){
                        String subChannel = HumeSDK.getChannel(context);
                        if(subChannel != null && subChannel.length() > 0){
                            jsonObject.put("channel_id",subChannel);
                            channelInfo = jsonObject.toString();
                            LogUtils.i("修改后channel_info:" + channelInfo);
                        }
                    }
                }

                if(jsonObject.has("need_kuaishou_subpackage") && "1".equals(jsonObject.getString("need_kuaishou_subpackage"))){
                    String subChannel = TurboHelper.getChannel(context);
                    LogUtils.i("channel_kuaishou:" + subChannel);
                    if(subChannel != null && subChannel.length() > 0){
                        jsonObject.put("channel_id",subChannel);
                        channelInfo = jsonObject.toString();
                        LogUtils.i("kuaishou 修改后channel_info:" + channelInfo);
                    }
                }
                if(jsonObject.has("need_gdt_subpackage") && "1".equals(jsonObject.getString("need_gdt_subpackage"))){
                    String subChannel = ChannelReaderUtil.getChannel(context);
                    LogUtils.i("channel_gdt:" + subChannel);
                    if(subChannel != null && subChannel.length() > 0){
                        jsonObject.put("channel_id",subChannel);
                        channelInfo = jsonObject.toString();
                        LogUtils.i("gdt 修改后channel_info:" + channelInfo);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return channelInfo;
    }

}

/*
 * Reads a channel name from the installed APK by scanning its zip entries for the first one under
 * META-INF that starts with the channel key, and returns the text after the first underscore;
 * getChannel caches a non-empty result.
 */
package com.valvonor.bizhewan.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static final String CHANNEL_KEY = "bzchannelreport";


    /**
     * Caches the result; an empty result still fails the isEmpty check, so each later call scans
     * the APK again.
     */
    private static String mChannel = null;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = ChannelUtil.getChannelFromApk(context, CHANNEL_KEY);
        return mChannel;
    }

    /**
     * 从apk中获取渠道信息
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        //默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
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
        String[] split = ret.split("_");
        // Example: META-INF/bzchannelreport_a_b gives a_b, since only the part before the first
        // underscore is cut off; no matching entry or no underscore gives an empty string.
        return ((split != null && split.length >= 2) ? ret.substring(split[0].length() + 1) : "");
    }

}

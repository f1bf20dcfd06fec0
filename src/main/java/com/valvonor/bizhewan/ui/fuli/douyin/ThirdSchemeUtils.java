/*
 * Opens a user profile in one of two other apps by firing an Intent with a deep-link URI made from
 * a fixed scheme prefix plus an id. Each public method first asks ApkUtils.isAvailable about the
 * target package and shows a toast and returns if it is absent; otherwise it passes the URI to
 * jump.
 */
package com.valvonor.bizhewan.ui.fuli.douyin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;

public class ThirdSchemeUtils {
    private static String PACKAGE_DOUYIN = "com.ss.android.ugc.aweme";
    private static String PACKAGE_KWAI = "com.smile.gifmaker";
    private static String SCHEME_DOU_YIN = "snssdk1128://user/profile/";
    private static String SCHEME_KWAI = "kwai://profile/";

    public static void jumpToDouYinUserProfile(Context context, String uid) {
        if (!ApkUtils.isAvailable(context, PACKAGE_DOUYIN)) {
            ToastUtil.show("请先安装抖音再试");
            return;
        }
        String schemeUrl = SCHEME_DOU_YIN + uid;
        jump(context, schemeUrl);
    }

    public static void jumpToKWaiUserProfile(Context context, String uid) {
        if (!ApkUtils.isAvailable(context, PACKAGE_KWAI)) {
            ToastUtil.show("请先安装快手再试");
            return;
        }
        String schemeUrl = SCHEME_KWAI + uid + "?showFollowDialog=true";
        jump(context, schemeUrl);
    }


    private static void jump(Context context, String uri) {
        LogUtils.e("uri = " + uri);
        // Any exception, such as no activity matching the URI, is only printed, so the caller gets
        // no signal that the launch failed.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            // This flag is required when starting an activity from a Context that is not an
            // Activity. It lets callers pass any Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

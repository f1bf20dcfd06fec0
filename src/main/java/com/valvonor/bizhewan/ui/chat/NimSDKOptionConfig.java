/*
 * Builds the options object for the NIM SDK, pairing an app key with a status-bar notification
 * setup that opens MainActivity when tapped, hides message text, folds several messages into one
 * entry and still alerts during do-not-disturb.
 */
package com.valvonor.bizhewan.ui.chat;

import android.content.Context;
import android.graphics.Color;

import com.valvonor.bizhewan.ui.MainActivity;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NimSDKOptionConfig {
    /**
     * Creates a new SDKOptions on every call, so nothing is shared between callers.
     */
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.appKey = "YOUR_NIM_APP_KEY";

        // 状态栏通知栏配置
        options.statusBarNotificationConfig = loadStatusBarNotificationConfig();
        return options;
    }

    // 配置通知栏提醒样式
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = MainActivity.class;
        //通知栏消息屏蔽消息内容
        config.hideContent = true;
        //多条消息时时，通知内容折叠
        config.notificationFoldStyle = NotificationFoldStyle.ALL;
        //免打扰模式下是否响应通知栏提醒
        config.downTimeEnableNotification = true;


        // The LED blinks green, lit for 1000 ms and then dark for 1500 ms, so one cycle lasts 2.5
        // seconds.
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        config.showBadge = false;

        return config;
    }
}

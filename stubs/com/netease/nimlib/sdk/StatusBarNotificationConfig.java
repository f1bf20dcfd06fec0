// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the status bar notification settings the app prepares.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public boolean hideContent;
    public NotificationFoldStyle notificationFoldStyle;
    public boolean downTimeEnableNotification;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean showBadge;
}

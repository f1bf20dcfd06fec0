// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the options the app prepares for the SDK.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}

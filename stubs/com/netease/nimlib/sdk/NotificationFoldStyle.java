// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): how several notifications are folded.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    ALL
}

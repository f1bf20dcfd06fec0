// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the data sync that follows a login.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    BEGIN_SYNC,
    SYNC_COMPLETED
}

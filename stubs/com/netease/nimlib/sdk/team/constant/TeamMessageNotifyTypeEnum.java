// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): which team messages notify the user.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All,
    Manager,
    Mute
}

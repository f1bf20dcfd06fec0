// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the kind of a chat session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    Team
}

// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): a session pinned to the top.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface StickTopSessionInfo extends Serializable {
    String getSessionId();

    SessionTypeEnum getSessionType();
}

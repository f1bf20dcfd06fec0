// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the latest state of a chat session.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface RecentContact extends Serializable {
    String getContactId();

    SessionTypeEnum getSessionType();

    int getUnreadCount();

    long getTime();

    String getFromNick();

    String getContent();
}

// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): sessions and their state.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** The account to pass to setChattingAccount when the user chats with nobody. */
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    boolean isStickTopSession(String sessionId, SessionTypeEnum sessionType);

    InvocationFuture<List<RecentContact>> queryRecentContacts();
}

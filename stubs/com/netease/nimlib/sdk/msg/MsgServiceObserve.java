// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): observers of sessions and messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;

import java.util.List;

public interface MsgServiceObserve {
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    void observeAddStickTopSession(Observer<StickTopSessionInfo> observer, boolean register);

    void observeRemoveStickTopSession(Observer<StickTopSessionInfo> observer, boolean register);

    void observeUpdateStickTopSession(Observer<StickTopSessionInfo> observer, boolean register);

    void observeSyncStickTopSession(Observer<List<StickTopSessionInfo>> observer, boolean register);
}

// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): one in-memory
// service behind every NIMClient.getService(...). It keeps the login, the sessions, the teams and
// the registered observers, and answers them; nothing goes over the network.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LocalImService implements AuthService, AuthServiceObserver, SdkLifecycleObserver, MsgService,
        MsgServiceObserve, TeamService, TeamServiceObserver {

    private static final String ONLINE_STATUS = "onlineStatus";
    private static final String LOGIN_SYNC = "loginSync";

    private final Map<String, List<Observer<?>>> observers = new HashMap<>();
    /**
     * No code here adds to the recent contacts, the pinned sessions or the teams, so every query
     * on them answers an empty list, zero or null, while the real SDK answers the sessions and
     * teams it has stored for the account.
     */
    private final List<RecentContact> recentContacts = new ArrayList<>();
    private final Set<String> stickTopSessions = new HashSet<>();
    private final List<Team> teams = new ArrayList<>();
    private LoginInfo loginInfo;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    // ---- AuthService: the login succeeds at once; its sync events follow on the main thread.

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        // The login takes any account and token and succeeds at once, and the online and sync
        // events are posted to the main thread after this call returns; the real SDK checks the
        // login with its server before it reports a status.
        loginInfo = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fire(ONLINE_STATUS, StatusCode.LOGINED);
                fire(LOGIN_SYNC, LoginSyncStatus.BEGIN_SYNC);
                fire(LOGIN_SYNC, LoginSyncStatus.SYNC_COMPLETED);
            }
        });
        return new InvocationFuture<>(InvocationFuture.CODE_SUCCESS, info);
    }

    @Override
    public void logout() {
        loginInfo = null;
        recentContacts.clear();
        stickTopSessions.clear();
        teams.clear();
        fire(ONLINE_STATUS, StatusCode.LOGOUT);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(ONLINE_STATUS, observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        observe(LOGIN_SYNC, observer, register);
    }

    // ---- SdkLifecycleObserver: the in-memory service is ready from the start.

    @Override
    public void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register) {
        if (register) {
            observer.onEvent(true);
        }
    }

    // ---- MsgService

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
    }

    @Override
    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        for (RecentContact contact : recentContacts) {
            if (contact.getContactId().equals(contactId) && contact.getSessionType() == sessionType) {
                return contact;
            }
        }
        return null;
    }

    @Override
    public boolean isStickTopSession(String sessionId, SessionTypeEnum sessionType) {
        return stickTopSessions.contains(sessionType + ":" + sessionId);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new InvocationFuture<List<RecentContact>>(InvocationFuture.CODE_SUCCESS, new ArrayList<>(recentContacts));
    }

    // ---- MsgServiceObserve

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe("recentContact", observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe("msgStatus", observer, register);
    }

    @Override
    public void observeAddStickTopSession(Observer<StickTopSessionInfo> observer, boolean register) {
        observe("addStickTop", observer, register);
    }

    @Override
    public void observeRemoveStickTopSession(Observer<StickTopSessionInfo> observer, boolean register) {
        observe("removeStickTop", observer, register);
    }

    @Override
    public void observeUpdateStickTopSession(Observer<StickTopSessionInfo> observer, boolean register) {
        observe("updateStickTop", observer, register);
    }

    @Override
    public void observeSyncStickTopSession(Observer<List<StickTopSessionInfo>> observer, boolean register) {
        observe("syncStickTop", observer, register);
    }

    // ---- TeamService

    @Override
    public int queryTeamCountBlock() {
        return teams.size();
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return new InvocationFuture<List<Team>>(InvocationFuture.CODE_SUCCESS, new ArrayList<>(teams));
    }

    // ---- TeamServiceObserver

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        observe("teamUpdate", observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        observe("teamRemove", observer, register);
    }

    @Override
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        observe("memberUpdate", observer, register);
    }

    @Override
    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        observe("memberRemove", observer, register);
    }

    // ---- observers

    private void observe(String event, Observer<?> observer, boolean register) {
        List<Observer<?>> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void fire(String event, T value) {
        List<Observer<?>> list = observers.get(event);
        if (list == null) {
            return;
        }
        // A copy, because an observer may unregister itself while it is called.
        for (Observer<?> observer : new ArrayList<>(list)) {
            ((Observer<T>) observer).onEvent(value);
        }
    }
}

/*
 * Runs the chat tab: it signs the user in to the NetEase IM SDK with credentials fetched from the
 * app server, then shows the user's joined teams, each paired with its latest recent contact, plus
 * a list of teams the user can join. initView registers the SDK observers and the global login
 * callback, then setViewByLoginState fetches account info and calls doIMLogin. When the SDK
 * reports that the login sync is complete, loadTeams merges the team list with the recent contacts
 * into myTeamWithRecentContactList, and loadMyServerTeams then overlays the server's top flags.
 * The team, recent-contact and stick-top observers all edit that same list and cachedTeams, then
 * call refreshUI, which sorts, feeds the adapter, picks the empty or list state and pushes the
 * unread total to MainActivity. Join requests that arrive before login or sync finishes are parked
 * in clickMyTeamid and invite_id, and are replayed when the sync completes.
 */
package com.valvonor.bizhewan.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.chat.ChatAccountBean;
import com.valvonor.bizhewan.model.chat.ChatGroupBean;
import com.valvonor.bizhewan.model.chat.ChatGroupDataBean;
import com.valvonor.bizhewan.model.chat.MyTeamWithRecentContactBean;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.chat.adapter.CanJoinGroupAdapter;
import com.valvonor.bizhewan.ui.chat.adapter.MyGroupAdapter;
import com.valvonor.bizhewan.ui.chat.repository.ChatRepository;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.GlobalLoginCall;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.EmptyView;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天页面
 */
public class ChatFragment extends BaseLazyFragment {
    /**
     * Tag for every IM-related log line written here.
     */
    private static final String NIM_TAG = "bizheLog-krj-nim";
    private EmptyView empty_chat;
    private RecyclerView rv_my_group;
    private RecyclerView rv_can_join_group;

    private MyGroupAdapter myGroupAdapter;
    private CanJoinGroupAdapter canJoinAdapter;

    /**
     * Maps a team id to the newest Team object seen. It is filled by loadTeams and by the update
     * and remove observers. The same map instance is handed to myGroupAdapter in initView, so the
     * adapter sees later puts without being set again. Nothing removes entries; a removed team is
     * stored in its removed state.
     */
    private Map<String, Team> cachedTeams = new HashMap<>();

    /**
     * Set together with invite_id when a join cannot run yet. Both are consumed and cleared in
     * loginSyncStatusObserver, and cleared by the login callback's onCancel.
     */
    private String clickMyTeamid;//待处理的myserver群id
    private String invite_id;
    /**
     * Set to true only on SYNC_COMPLETED in loginSyncStatusObserver and reset to false on logout.
     * Both join entry points check it before calling applyJoinByMyServer.
     */
    private boolean nimDataSyncFinish = false;//nim同步数据是否完成
    /**
     * Kept so that onDestroy can tell whether the static global callback is still the one this
     * fragment installed.
     */
    private GlobalLoginCall myLoginCall;


    /**
     * 处理外链进群
     *
     * @param tid    群id
     * @param invite 邀请id
     */
    public void handleOutLinkJoinTeam(String tid, String invite) {
        // Three cases. Logged out: open login and park the ids, which survive a successful login
        // and are replayed after the sync. Logged in and synced: join now. Logged in but still
        // syncing: park the ids. A second call before the replay overwrites the parked pair, so
        // only the latest link is joined.
        if (UserManager.getInstance().isNotLogin()) {
            //未登录,去登录
            LoginActivity.goLoginActivity(getContext());
            clickMyTeamid = tid;
            invite_id = invite;

        } else {
            if (nimDataSyncFinish) {
                //云信数据同步完成
                applyJoinByMyServer(tid, invite);
            } else {
                //正在同步，待同步完成后，继续走进群流程
                clickMyTeamid = tid;
                invite_id = invite;

            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initView(View view) {
        // A status bar height of 0 falls back to 26dp, so the content is never drawn under the
        // status bar.
        int height = DisplayUtils.getStatusBarHeight(getContext());
        if (height == 0) {
            height = DisplayUtils.dp2px(26);
        }
        getView().setPadding(0, height, 0, 0);

        empty_chat = view.findViewById(R.id.empty_chat);
        // This first listener only opens login when the user is logged out. Each set…State method
        // below replaces it with its own listener.
        empty_chat.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                //未登录,去登录
                LoginActivity.goLoginActivity(getContext());
            }
        });

        rv_my_group = view.findViewById(R.id.rv_my_group);
        rv_can_join_group = view.findViewById(R.id.rv_can_join_group);

        canJoinAdapter = new CanJoinGroupAdapter(getActivity());
        canJoinAdapter.setCallback(bean -> {
            // Unlike handleOutLinkJoinTeam, a tap before the sync finishes is not parked; it only
            // shows a toast, and the user must tap again later.
            if (nimDataSyncFinish) {
                //云信数据同步完成
                applyJoinByMyServer(bean.getTeamid(), null);
            } else {
                //正在同步，待同步完成后，继续走进群流程
                ToastUtil.showCenter("正在加载数据，请稍等！");
            }
        });

        myGroupAdapter = new MyGroupAdapter();
        myGroupAdapter.setCallback(bean -> {
            // Null beans and fast repeated taps are ignored. The unread count comes from the
            // attached recent contact, or is 0 when there is none, and no gift code is passed.
            if (bean != null && !DoubleClickCheck.isFastDoubleClick()) {
                int msgCount = 0;
                RecentContact recent = bean.getRecentContact();
                if (recent != null) {
                    msgCount = recent.getUnreadCount();
                }
                goWebViewChat(bean.getTid(), msgCount, "");

            }
        });
        // The map is shared, not copied, so later cachedTeams.put calls from the observers reach
        // the adapter.
        myGroupAdapter.setCachedTeams(cachedTeams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_my_group.setLayoutManager(linearLayoutManager);
        rv_my_group.setAdapter(myGroupAdapter);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_can_join_group.setLayoutManager(linearLayoutManager2);
        rv_can_join_group.setAdapter(canJoinAdapter);

        // The observers are registered before setViewByLoginState, which may start the IM login,
        // so the sync observer is already in place when that login's sync events arrive.
        setMyLoginListener();
        setInitCompleteListener();
        //注册群监听
        registerTeamListener(true);
        //注册用户状态监听
        registerStatusListener(true);
        //注册群聊置顶监听者
        registerStickTopObserver(true);

        setViewByLoginState();
        loadCanJoinTeams();
    }

    @Override
    public void onDestroy() {
        // These calls undo the three registrations and the login callback made in initView.
        super.onDestroy();
        //注销用户状态监听
        registerStatusListener(false);
        //注销群监听
        registerTeamListener(false);
        //注销群聊置顶监听者
        registerStickTopObserver(false);
        // The reference comparison makes sure a callback installed by a newer fragment is not
        // cleared.
        if (BaseLoginActivity.myGlobalLoginCall == myLoginCall) {
            BaseLoginActivity.myGlobalLoginCall = null;
        }
    }

    @Override
    protected void loadData() {

    }


    /**
     * 根据登录装状态设置页面状态
     */
    private void setViewByLoginState() {
        // When logged in, the account request starts and the loading view shows at once. It stays
        // until the sync observer picks a state or a failure switches to the not-login view.
        if (UserManager.getInstance().isNotLogin()) {
            //未登录
            setViewNotLoginState();
        } else {
            //已登录
            getChatAccountInfo();
            setViewLoadingState();

        }


    }

    private void setMyLoginListener() {
        //全局登录回调
        BaseLoginActivity.myGlobalLoginCall = myLoginCall = new GlobalLoginCall() {
            @Override
            public void onSuccess() {
                // Calling setViewByLoginState again starts the IM login; any ids parked by
                // handleOutLinkJoinTeam are consumed once that login's sync completes.
                setViewByLoginState();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).handleGlobalLoginSuccess();
                }
            }

            @Override
            public void onCancel() {
                //登录取消，则之前的群点击清空
                clickMyTeamid = null;
                invite_id = null;
            }

            @Override
            public void onLogout() {
                //退出登录
                setViewByLoginState();
                // Empties the team list and the tab badge and resets the sync flag, so joins made
                // before the next sync are parked again. It then signs out of the IM SDK.
                myTeamWithRecentContactList.clear();
                clearMsgCount();
                //还原标识
                nimDataSyncFinish = false;
                //需要退出群聊
                NIMClient.getService(AuthService.class).logout();
            }
        };
    }

    private void setInitCompleteListener() {
        //云信初始化完成，登录等群聊操作
        Observer<Boolean> myObserver = new Observer<Boolean>() {
            @Override
            public void onEvent(Boolean done) {
                if (done != null && done) {
                    NIMClient.getService(SdkLifecycleObserver.class).observeMainProcessInitCompleteResult(this, false);

                    LogUtils.i(NIM_TAG, "云信初始化完成！");
                }
            }
        };
        NIMClient.getService(SdkLifecycleObserver.class).observeMainProcessInitCompleteResult(myObserver, true);

    }

    /**
     * 未登录状态
     */
    private void setViewNotLoginState() {
        // After this runs, tapping the empty view shows a toast instead of opening login. Both
        // lists are hidden.
        empty_chat.setLoading(R.drawable.ic_chat_not_login);
        empty_chat.setTextRightDrawable(R.drawable.ic_chat_go_login);
        empty_chat.setEmptyText("暂无群聊哦");
        empty_chat.setVisibility(View.VISIBLE);
        rv_can_join_group.setVisibility(View.GONE);
        rv_my_group.setVisibility(View.GONE);
        empty_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("暂无群聊！");
            }
        });

    }

    /**
     * 加载中
     */
    private void setViewLoadingState() {
        // Only rv_my_group is hidden here; the visibility of the joinable list is left as it was.
        empty_chat.setLoading(R.drawable.ic_chat_not_login);
        empty_chat.setTextRightVisibility(View.GONE);
        empty_chat.setEmptyText("正在加载数据...");
        empty_chat.setVisibility(View.VISIBLE);
        rv_my_group.setVisibility(View.GONE);
        empty_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 未加入任何群状态
     */
    private void setViewNoTeamState() {
        // Shown when no team is joined and nothing is listed to join; the empty view does nothing
        // when tapped.
        empty_chat.setLoading(R.drawable.ic_chat_no_group);
        empty_chat.setTextRightVisibility(View.GONE);
        empty_chat.setEmptyText("你还没有群聊，快加几个玩玩吧");
        empty_chat.setVisibility(View.VISIBLE);
        rv_my_group.setVisibility(View.GONE);
        empty_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 已加入群状态
     */
    private void setViewHaveTeamState() {
        // Called whenever there is content, which includes only a joinable list (see
        // loadCanJoinTeams).
        empty_chat.setVisibility(View.GONE);
        rv_my_group.setVisibility(View.VISIBLE);
        empty_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 请求im信息
     */
    private void getChatAccountInfo() {
        // First link of the login chain: server account → doIMLogin → SDK sync event → loadTeams.
        // A failure at this step shows the not-login view.
        ChatRepository.getInstance().loadChatAccountInfo(new ResultCallback<ChatAccountBean>() {
            @Override
            public void onFailure(int code, String msg) {
                setViewNotLoginState();
            }

            @Override
            public void onSuccess(ChatAccountBean accountBean) {
                doIMLogin(accountBean);
            }
        });
    }

    /**
     * 执行IM登录
     *
     * @param accountBean
     */
    private void doIMLogin(ChatAccountBean accountBean) {
        // 登录
        LoginInfo info = new LoginInfo(accountBean.getAccid(), accountBean.getToken());

        // Success only logs; the UI changes later, when loginSyncStatusObserver receives
        // SYNC_COMPLETED.
        RequestCallback callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtils.i(NIM_TAG, "login success");
                        LogUtils.i(NIM_TAG, param.toString());

                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.i(NIM_TAG, "登录失败code：" + code);
                        // Code 302 gets an extra log line. Every failure or exception falls back
                        // to the not-login view.
                        if (code == 302) {
                            LogUtils.i(NIM_TAG, "账号密码错误");
                        }
                        setViewNotLoginState();

                    }

                    @Override
                    public void onException(Throwable exception) {
                        setViewNotLoginState();
                    }
                };

        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }


    /**
     * 云信登录同步完成监听
     */
    private Observer<LoginSyncStatus> loginSyncStatusObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            // Only BEGIN_SYNC and SYNC_COMPLETED are handled; any other status is ignored.
            if (status == LoginSyncStatus.BEGIN_SYNC) {
                LogUtils.i(NIM_TAG, "login sync data begin");
            } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                LogUtils.i(NIM_TAG, "login sync data completed");
                //标记同步完成，继续处理待进的群
                nimDataSyncFinish = true;
                // The parked join is replayed before the teams load, then cleared so it runs only
                // once.
                if (clickMyTeamid != null) {
                    applyJoinByMyServer(clickMyTeamid, invite_id);
                    clickMyTeamid = null;
                    invite_id = null;

                }

                //加载群
                loadTeams();
                //查询自己群总数
                TeamService teamService = NIMClient.getService(TeamService.class);
                // A blocking count query picks the first state. loadTeams is asynchronous, and its
                // refreshUI may later replace this state.
                int teamCount = teamService.queryTeamCountBlock();

                LogUtils.i(NIM_TAG, "teamCount:" + teamCount);
                if (teamCount > 0) {
                    setViewHaveTeamState();
                } else {
                    setViewNoTeamState();
                }
            }
        }
    };

    /**
     * 用户在线状态监听
     */
    private Observer<StatusCode> OnlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            String desc = code.getDesc();
            boolean wontAutoLogin = code.wontAutoLogin();

        }
    };

    /**
     * 请求群信息
     */
    private void loadCanJoinTeams() {
        // Does nothing while logged out, so initView's call is harmless for guests.
        if (UserManager.getInstance().isNotLogin()) {
            return;
        }

        ChatRepository.getInstance().getCanJoinTeams(new ResultCallback<List<ChatGroupBean>>() {
            @Override
            public void onFailure(int code, String msg) {
                rv_can_join_group.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(List<ChatGroupBean> groupDataBeans) {
                // A null or empty result hides the list and returns without touching canJoinGroups
                // or the adapter.
                if (groupDataBeans == null || groupDataBeans.size() == 0) {
                    rv_can_join_group.setVisibility(View.GONE);
                    return;
                }
                // canJoinGroups keeps a copy of the last non-empty result.
                canJoinGroups.clear();
                canJoinGroups.addAll(groupDataBeans);
                rv_can_join_group.setVisibility(View.VISIBLE);
                canJoinAdapter.setData(groupDataBeans);
                // A non-empty joinable list counts as content, so the empty view is hidden even
                // when no team is joined.
                setViewHaveTeamState();
            }
        });
    }

    /**
     * 根据我方服务器获取myServerTeamIds
     */
    private void loadMyServerTeams() {
        // Failures are ignored, and a null body returns without calling refreshUI.
        ChatRepository.getInstance().loadMyServerTeams(new ResultCallback<ChatGroupDataBean>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(ChatGroupDataBean groupDataBean) {
                if (groupDataBean == null || groupDataBean.getList() == null) {
                    return;
                }
                List<ChatGroupBean> myServerGroupList = groupDataBean.getList();
                // Each server entry copies its is_top onto every list entry whose tid equals its
                // yx_tid. Example: server [{yx_tid "A", is_top 1}] with list [A, B] sets A to 1, B
                // keeps its old value, and refreshUI then sorts A first.
                for (int i = 0; i < myServerGroupList.size(); i++) {
                    ChatGroupBean bean = myServerGroupList.get(i);
                    if (bean == null) {
                        continue;
                    }

                    for (int j = 0; j < myTeamWithRecentContactList.size(); j++) {
                        MyTeamWithRecentContactBean teamBean = myTeamWithRecentContactList.get(j);

                        if (bean.getYx_tid().equals(teamBean.getTid())) {
                            int is_top = bean.getIs_top();

                            myTeamWithRecentContactList.get(j).setIs_top(is_top);
                        }
                    }

                }

                // Re-sorts with the new top flags. loadTeams has already rendered once without
                // them.
                refreshUI();

            }
        });
    }


    /**
     * 注册账号状态回调
     */
    private void registerStatusListener(boolean register) {
        //注册在线状态回调
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(OnlineStatusObserver, register);

        //注册登录同步回调
        NIMClient.getService(AuthServiceObserver.class)
                .observeLoginSyncDataStatus(loginSyncStatusObserver, register);

        //注册最近会话回调
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);

        //注册消息状态更改回调
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);

    }

    /**
     * 注册群消息回调
     */
    private void registerTeamListener(boolean register) {
        // 增加、删除群和更新群事件监听
        NIMClient.getService(TeamServiceObserver.class)
                .observeTeamUpdate(teamUpdateObserver, register);

        //注册群
        NIMClient.getService(TeamServiceObserver.class)
                .observeTeamRemove(teamRemoveObserver, register);
        //注册群成员
        NIMClient.getService(TeamServiceObserver.class)
                .observeMemberUpdate(memberUpdateObserver, register);
        // Member removal is observed but memberRemoveObserver only logs.
        NIMClient.getService(TeamServiceObserver.class)
                .observeMemberRemove(memberRemoveObserver, register);

    }

    /**
     * 监听会话回调
     */
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Each list entry takes the first Team-type contact with the same id, and that contact
            // is then dropped from remainList so it attaches to at most one entry. Example: list
            // [A, B] with event [p2p X, team A] attaches A, leaves B unchanged, and leaves
            // remainList [X], size 1, which is only logged.
            LogUtils.i(NIM_TAG, "recentContacts change :" + recentContacts);

            if (recentContacts != null) {
                List<RecentContact> remainList = new ArrayList<>();
                remainList.addAll(recentContacts);

                for (int i = 0; i < myTeamWithRecentContactList.size(); i++) {
                    MyTeamWithRecentContactBean myTeamWithRecentContactBean = myTeamWithRecentContactList.get(i);

                    int index = -1;
                    for (int j = 0; j < remainList.size(); j++) {
                        RecentContact recentContact = remainList.get(j);
                        if (recentContact.getSessionType() != SessionTypeEnum.Team) {
                            continue;
                        }
                        if (myTeamWithRecentContactBean.getTid().equals(recentContact.getContactId())) {
                            myTeamWithRecentContactList.get(i).setRecentContact(recentContact);
                            index = j;
                            break;
                        }
                    }

                    if (index >= 0) {
                        remainList.remove(index);
                    }

                }

                LogUtils.i(NIM_TAG, "会话更新，匹配完群组剩余会话size:" + remainList.size());

                refreshUI();
            }
        }
    };

    /**
     * 更新群组回调
     */
    private Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            LogUtils.i(NIM_TAG, "Update teams:" + teams);

            // A null list returns before any change, so no refresh happens.
            if (teams == null) {
                return;
            }
            LogUtils.i(NIM_TAG, "Update teams:" + teams.size());
            List<Team> copyTeams = new ArrayList<>();
            List<Team> existTeams = new ArrayList<>();
            copyTeams.addAll(teams);
            // Every updated team is cached. A matching entry gets the new Team and is removed if
            // isMyTeam() is false. Matched teams go to existTeams whether kept or removed.
            for (int i = 0; i < copyTeams.size(); i++) {
                Team t = copyTeams.get(i);
                cachedTeams.put(t.getId(), t);

                int index = -1;
                for (int j = 0; j < myTeamWithRecentContactList.size(); j++) {
                    if (myTeamWithRecentContactList.get(j).getTid().equals(t.getId())) {
                        existTeams.add(t);
                        myTeamWithRecentContactList.get(j).setTeam(t);
                        if (!t.isMyTeam()) {
                            //已不在该群，从我的群列表移除
                            index = j;
                        }
                        break;
                    }
                }

                if (index >= 0) {
                    myTeamWithRecentContactList.remove(index);
                }

            }

            // The backward pass drops every matched team from copyTeams, leaving only teams that
            // had no entry. Example: list [A, B] with update [A (left), C (member)] removes A,
            // appends C, and gives [B, C] before sorting.
            for (int i = copyTeams.size() - 1; i >= 0; i--) {
                Team team1 = copyTeams.get(i);
                for (int j = 0; j < existTeams.size(); j++) {
                    if (team1.getId().equals(existTeams.get(j).getId())) {
                        copyTeams.remove(team1);
                    }
                }
            }

            LogUtils.i(NIM_TAG, "更新完群，多余的群size:" + copyTeams.size());

            // Only teams never seen in the list reach this point. Those the user is in are appended
            // without a recent contact and get their place from the sort in refreshUI.
            for (int i = 0; i < copyTeams.size(); i++) {
                Team t = copyTeams.get(i);
                if (!t.isMyTeam()) {
                    continue;
                }

                //新群直接添加到我的群列表
                MyTeamWithRecentContactBean myTeamWithRecentContact = new MyTeamWithRecentContactBean();
                myTeamWithRecentContact.setTid(t.getId());
                myTeamWithRecentContact.setTeam(t);
                myTeamWithRecentContactList.add(myTeamWithRecentContact);
            }

            refreshUI();
        }
    };

    /**
     * 移除群组回调
     */
    private Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            LogUtils.i(NIM_TAG, "Remove team:" + team);
            if (team == null) {
                return;
            }
            // The removed team is still cached, in its removed state, while its list entry is
            // dropped.
            cachedTeams.put(team.getId(), team);

            int index = -1;
            for (int i = 0; i < myTeamWithRecentContactList.size(); i++) {
                if (myTeamWithRecentContactList.get(i).getTid().equals(team.getId())) {
                    myTeamWithRecentContactList.get(i).setTeam(team);
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                myTeamWithRecentContactList.remove(index);
            }

            refreshUI();

        }
    };

    /**
     * 群成员更新回调
     */
    private Observer<List<TeamMember>> memberUpdateObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> members) {
            LogUtils.i(NIM_TAG, "team memberUpdate members:" + members);
            // Only redraws; the list itself is not changed.
            myGroupAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 移除群成员回调
     */
    private Observer<List<TeamMember>> memberRemoveObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> members) {
            LogUtils.i(NIM_TAG, "team memberRemove members:" + members);

        }
    };

    /**
     * 注册消息状态监听
     */
    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            // A null message is ignored; any other message only writes a log line.
            if (msg == null) {
                return;
            }

            LogUtils.i(NIM_TAG, "message status change!");
        }
    };


    /**
     * 处理进群
     */
    private void applyJoinByMyServer(String tid, String inviteId) {
        // Asks the server to join and, on success, opens the chat with yx_tid, 0 unread and the
        // returned gift code. A failure is silent.
        ChatRepository.getInstance().joinMyServerTeams(tid, inviteId, new ResultCallback<ChatGroupBean>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(ChatGroupBean bean) {
                if (bean != null) {
                    goWebViewChat(bean.getYx_tid(), 0, bean.getGift_code());
                }
            }
        });
    }

    /**
     * 针对最近会话的置顶单独处理
     */
    private void registerStickTopObserver(boolean register) {
        // Add, remove and update events share one observer. The sync event has its own observer,
        // which only logs.
        NIMClient.getService(MsgServiceObserve.class).observeAddStickTopSession(stickTopSessionChangeObserve, register);
        NIMClient.getService(MsgServiceObserve.class).observeRemoveStickTopSession(stickTopSessionChangeObserve, register);
        NIMClient.getService(MsgServiceObserve.class).observeUpdateStickTopSession(stickTopSessionChangeObserve, register);
        NIMClient.getService(MsgServiceObserve.class).observeSyncStickTopSession(syncStickTopSessionObserve, register);
    }

    /**
     * 观察最近联系人置顶事件变化
     */
    private Observer<StickTopSessionInfo> stickTopSessionChangeObserve = new Observer<StickTopSessionInfo>() {
        @Override
        public void onEvent(StickTopSessionInfo info) {
            LogUtils.i(NIM_TAG, "StickTopSession Change!");
            //云信置顶
            String contactId = info.getSessionId();
            SessionTypeEnum sessionType = info.getSessionType();

            // Only team sessions matter here, since the list holds only teams.
            if (sessionType != SessionTypeEnum.Team) {
                return;
            }

            RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(contactId, sessionType);
            // Without a local recent contact the SDK state cannot be read here, so the server's
            // top flags are reloaded instead.
            if (contact == null) {
                loadMyServerTeams();
                return;
            }
            //云信置顶
            boolean isStickTop = NIMClient.getService(MsgService.class).isStickTopSession(contact.getContactId(), contact.getSessionType());
            // The SDK stick-top state overwrites is_top (1 or 0), so it now also drives the
            // comparator's first key. The refreshed contact is attached too.
            for (int i = 0; i < myTeamWithRecentContactList.size(); i++) {
                if (myTeamWithRecentContactList.get(i).getTid().equals(contact.getContactId())) {
                    if (isStickTop) {
                        myTeamWithRecentContactList.get(i).setIs_top(1);
                    }else{
                        myTeamWithRecentContactList.get(i).setIs_top(0);
                    }
                    myTeamWithRecentContactList.get(i).setRecentContact(contact);
                    break;
                }
            }

            refreshUI();
        }
    };

    /**
     * 观察最近联系人的置顶信息同步事件
     */
    private Observer<List<StickTopSessionInfo>> syncStickTopSessionObserve = new Observer<List<StickTopSessionInfo>>() {
        @Override
        public void onEvent(List<StickTopSessionInfo> info) {
            LogUtils.i(NIM_TAG, "sync StickTopSession !");
        }
    };

    /**
     * 请求群组信息
     */
    private void loadTeams() {
        // Two nested async steps: the team list first, then recent contacts inside its success
        // callback.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> param) {
                LogUtils.i(NIM_TAG, "teams:" + param);
                LogUtils.i(NIM_TAG, "teams:" + param.size());

                // Every returned team is cached before the recent contacts are queried.
                if (param != null) {
                    for (int i = 0; i < param.size(); i++) {
                        Team t = param.get(i);
                        LogUtils.i(NIM_TAG, "teamId:" + t.getId() + "---teamName:" + t.getName());
                        cachedTeams.put(t.getId(), t);
                    }
                }

                //获取到群列表
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // The list is rebuilt from scratch, so entries added earlier by the
                        // observers are replaced.
                        myTeamWithRecentContactList.clear();

                        LogUtils.i(NIM_TAG, "recents:" + recents);
                        if (recents != null) {
                            // This loop only writes logs.
                            for (int i = 0; i < recents.size(); i++) {
                                RecentContact contact = recents.get(i);
                                LogUtils.i(NIM_TAG, "contactId:" + contact.getContactId());
                                boolean isStickTop = NIMClient.getService(MsgService.class).isStickTopSession(contact.getContactId(), contact.getSessionType());
                                LogUtils.i(NIM_TAG, "contactId:" + contact.getContactId() + "  isStickTop:" + isStickTop);
                            }
                        }

                        List<RecentContact> remainRecent = new ArrayList<>();
                        // Contacts are matched only when the result code is 200; otherwise each
                        // team is added without a contact.
                        if (code == 200 && recents != null) {
                            remainRecent.addAll(recents);
                        }
                        // Every returned team becomes one entry, using the same match-and-remove
                        // scheme as recentContactObserver.
                        if (param != null) {
                            for (int i = 0; i < param.size(); i++) {
                                Team t = param.get(i);
                                MyTeamWithRecentContactBean myTeamWithRecentContact = new MyTeamWithRecentContactBean();
                                myTeamWithRecentContact.setTid(t.getId());
                                myTeamWithRecentContact.setTeam(t);

                                int index = -1;
                                for (int j = 0; j < remainRecent.size(); j++) {
                                    RecentContact recentContact = remainRecent.get(j);
                                    if (recentContact.getSessionType() != SessionTypeEnum.Team) {
                                        continue;
                                    }
                                    if (t.getId().equals(recentContact.getContactId())) {
                                        myTeamWithRecentContact.setRecentContact(recentContact);
                                        index = j;
                                        break;
                                    }
                                }

                                if (index >= 0) {
                                    remainRecent.remove(index);
                                }

                                myTeamWithRecentContactList.add(myTeamWithRecentContact);

                            }
                        }
                        //获取我方群列表
                        loadMyServerTeams();

                        refreshUI();
                    }
                });

            }

            @Override
            public void onFailed(int code) {
                LogUtils.i(NIM_TAG, "获取群失败i:" + code);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    private List<ChatGroupBean> canJoinGroups = new ArrayList<>();

    //针对云信已加入的群
    private List<MyTeamWithRecentContactBean> myTeamWithRecentContactList = new ArrayList<>();

    /**
     * The sort runs first, so the adapter and the badge always see the ordered list.
     */
    private void refreshUI() {
        sortTeamWithRecentContact(myTeamWithRecentContactList);
        // Only logs each team's flags.
        for (int i = 0; i < myTeamWithRecentContactList.size(); i++) {
            MyTeamWithRecentContactBean bean = myTeamWithRecentContactList.get(i);
            Team team = bean.getTeam();
            if (bean.getTeam() != null) {
                boolean isStickTop = NIMClient.getService(MsgService.class).isStickTopSession(bean.getTid(), SessionTypeEnum.Team);
                LogUtils.i(NIM_TAG, " Is_top:" + bean.getIs_top() + "---teamId:" + team.getId() + "---teamName:" + team.getName() + "---isStickTop:" + isStickTop + "---MessageNotifyType:" + team.getMessageNotifyType());
            }
        }
        myGroupAdapter.setData(myTeamWithRecentContactList);
        // An empty list starts another joinable-teams request on each refresh.
        if (myTeamWithRecentContactList.isEmpty()) {
            //加载可加入的群
            loadCanJoinTeams();
        } else {
            rv_can_join_group.setVisibility(View.GONE);

        }

        // canJoinAdapter.getItemCount reflects data already loaded, not the request just started.
        // Example: no joined teams and 3 joinable teams already loaded gives the list state.
        if (myTeamWithRecentContactList.size() <= 0 && canJoinAdapter.getItemCount() <= 0) {
            //展示空页面
            setViewNoTeamState();

        } else {
            //隐藏空页面
            setViewHaveTeamState();
        }
        //更新消息总数
        setMsgCount();

    }

    /**
     * 排序：我方置顶优先，其次云信置顶，再按最近会话时间倒序
     */
    class MyComparator implements Comparator<MyTeamWithRecentContactBean> {
        @Override
        public int compare(MyTeamWithRecentContactBean bean1, MyTeamWithRecentContactBean bean2) {
            // Keys in order: server is_top equal to 1 (any other value counts as not top), then
            // SDK stick-top, then having a recent contact, then newer contact time first. Example:
            // bean1 with is_top 0 but sticky versus bean2 with is_top 1 returns 1, so bean2 goes
            // first.
            int is_top1 = bean1.getIs_top();
            int is_top2 = bean2.getIs_top();
            boolean topFlag1 = false;
            if (is_top1 == 1) {
                topFlag1 = true;
            }
            boolean topFlag2 = false;
            if (is_top2 == 1) {
                topFlag2 = true;
            }

            boolean isStickTop1 = NIMClient.getService(MsgService.class).isStickTopSession(bean1.getTid(), SessionTypeEnum.Team);
            boolean isStickTop2 = NIMClient.getService(MsgService.class).isStickTopSession(bean2.getTid(), SessionTypeEnum.Team);

            RecentContact t01 = bean1.getRecentContact();
            RecentContact t02 = bean2.getRecentContact();
            int result;
            if ((topFlag2 ^ topFlag1)) {
                if (topFlag1) {
                    return -1;
                }
                return 1;
            } else if (isStickTop1 ^ isStickTop2) {
                if (isStickTop1) {
                    return -1;
                }
                return 1;
            } else if (t01 != null && t02 == null) {
                return -1;
            } else if (t01 == null && t02 != null) {
                return 1;
            } else if (t01 == null && t02 == null) {
                return 0;
            } else {
                result = 0;
                if (t01 != null && t02 != null) {
                    // Only the sign of the difference is used, so a long difference is never cast
                    // to int. Example: times 2000 and 1000 give a diff of 1000 > 0, which returns
                    // -1, so bean1 comes first.
                    long diff = t01.getTime() - t02.getTime();
                    if (diff != 0) {
                        result = diff > 0 ? -1 : 1;
                    }
                }
            }
            return result;
        }
    }

    private void sortTeamWithRecentContact(List<MyTeamWithRecentContactBean> teamsWithRecent) {
        // An empty list skips building a comparator.
        if (teamsWithRecent.size() == 0) {
            return;
        }
        // Collections.sort is stable, so entries that compare equal keep their earlier order. Each
        // comparison makes two SDK stick-top lookups.
        Collections.sort(teamsWithRecent, new MyComparator());
    }

    /**
     * Sums the unread counts of the attached contacts; entries with no contact add 0.
     */
    private void setMsgCount() {
        int count = 0;
        for (int i = 0; i < myTeamWithRecentContactList.size(); i++) {
            RecentContact bean = myTeamWithRecentContactList.get(i).getRecentContact();
            if (bean != null) {
                count = count + bean.getUnreadCount();

            }
        }
        // The badge is set only when the host is MainActivity, with 1 passed as the first argument
        // and the total as the second.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabMsgCount(1, count);
        }
    }

    private void clearMsgCount() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabMsgCount(1, 0);
        }
    }

    /**
     * 跳转群聊
     */
    private void goWebViewChat(String tid, int msgCount, String giftCode) {
        // A cached non-empty room URL opens the chat at once; otherwise the common config is
        // fetched first.
        if (AppConfig.TEAMCHAT_ROOM_URL != null && AppConfig.TEAMCHAT_ROOM_URL.length() > 0) {
            WebViewSampleActivity.goWebViewChat(getContext(), AppConfig.TEAMCHAT_ROOM_URL, tid, msgCount, giftCode);
        } else {
            //无缓存的聊天室地址
            WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onSuccess(CommonConfigBean commonConfigBean) {
                    // A null config or a failed request opens nothing. On success, several
                    // app-wide URLs in AppConfig are also refreshed, and the room URL is cached
                    // for the next call.
                    if (commonConfigBean != null) {
                        AppConfig.RECYCLE_CHANGE_GAME_URL = commonConfigBean.getRecycle_url();
                        AppConfig.GIVE_648_GIFT_URL = commonConfigBean.getX648_gift_url();
                        AppConfig.CHANGE_GAME_WELFARE_URL = commonConfigBean.getMovegame_goods_list_url();
                        AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = commonConfigBean.getMovegame_goods_detail_url();
                        AppConfig.BUY_ROLE_WELFARE_URL = commonConfigBean.getBuy_game_user();
                        AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = commonConfigBean.getSale_game_user();

                        AppConfig.TEAMCHAT_ROOM_URL = commonConfigBean.getTeamchat_room();

                        WebViewSampleActivity.goWebViewChat(getContext(), AppConfig.TEAMCHAT_ROOM_URL, tid, msgCount, giftCode);
                    }
                }
            });
        }
    }


}

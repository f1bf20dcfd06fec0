/*
 * Shows a paged list of games for one user id inside a layout that only loads more, with an empty
 * view for no data or no login. The uid comes from the fragment arguments, but when the host is
 * MainActivity, each resume and each posted User event re-derive it from the login state. loadData
 * and the switch-event handler both end in loadGameList, which requests the current page for the
 * current type. handleSuccess then replaces or appends the items and either advances page or marks
 * the list finished. The cached myGameList lets loadCompleted restore that finished state without
 * a new request.
 */
package com.valvonor.bizhewan.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.SwitchStateEvent;
import com.valvonor.bizhewan.model.mine.MineGameBean;
import com.valvonor.bizhewan.model.mine.MyGameList;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.mine.adapter.MineGameAdapter;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.EmptyView;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineGameFragment extends BaseLazyFragment {

    private SmartRefreshLayout refresh_Layout;
    private EmptyView mine_empty_view;
    private MineGameAdapter gameAdapter;
    private RecyclerView rvGame;
    /**
     * Next page to request, starting at 1; it advances only after a successful response that is
     * not the last page, and it is reset to 1 on logout and on a type switch.
     */
    private int page = 1;
    /**
     * List type sent with each request and also pushed to the adapter; switch events set it to 1
     * or 2.
     */
    private int currentType = 1;
    private LinearLayoutWrapManager layoutManager = null;
    /**
     * User whose games are listed; while it is empty, loadGameList sends no request at all.
     */
    private String mUid;
    /**
     * 分页信息
     */
    private MyGameList myGameList = new MyGameList();

    /**
     * The uid is kept in the fragment arguments; initView reads it back and falls back to an empty
     * string when it is absent.
     */
    public static MineGameFragment newInstance(String uid) {
        MineGameFragment fragment = new MineGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView, so the subscribers below only receive
        // events while the view exists.
        EventBus.getDefault().register(this);
        mUid = getArguments().getString("uid", "");
        rvGame = view.findViewById(R.id.rv_games);
        mine_empty_view = view.findViewById(R.id.mine_empty_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        // Pull-to-refresh is off, so the load-more footer is the only trigger, and its listener
        // fetches whatever page currently holds.
        refresh_Layout.setEnableRefresh(false);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        gameAdapter = new MineGameAdapter(getActivity());
        layoutManager = new LinearLayoutWrapManager(getContext());
        rvGame.setLayoutManager(layoutManager);
        rvGame.setAdapter(gameAdapter);
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> loadData());
        if (isMine()) {
            mine_empty_view.setEmptyText("您还没有玩过任何游戏");
        } else {
            mine_empty_view.setEmptyText("这个人没玩过任何游戏");
        }
    }

    /**
     * An empty uid never counts as the signed-in user, even when the current user id is also
     * empty.
     */
    private boolean isMine() {
        return !TextUtils.isEmpty(mUid) && TextUtils.equals(mUid, UserManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        checkUserStateAndRefreshUI();
    }

    /**
     * 检查用户状态以及刷新UI
     */
    private void checkUserStateAndRefreshUI() {
        // Only inside MainActivity does the list follow the signed-in user; elsewhere the uid from
        // the arguments is kept. In both cases a non-empty list is not fetched again; only its
        // last-page footer state is reapplied.
        if (getActivity() instanceof MainActivity) {
            if (UserManager.getInstance().isNotLogin()) {
                refresh_Layout.setEnableLoadMore(false);
                // With mUid cleared and page reset, a later load-more or switch event returns
                // early in loadGameList until someone signs in.
                mUid = "";
                page = 1;
                gameAdapter.getLists().clear();
                gameAdapter.notifyDataSetChanged();
                mine_empty_view.setEmptyText("请登录后查看");
                mine_empty_view.setLoginButtonVisibility(View.VISIBLE);
                mine_empty_view.setVisibility(View.VISIBLE);
            } else {
                mUid = UserManager.getInstance().getCurrentUserId();
                refresh_Layout.setEnableLoadMore(true);
                // An empty adapter means nothing has been loaded yet, so fetch; otherwise the
                // items already shown are reused.
                if (gameAdapter.getItemCount() == 0) {
                    loadData();
                } else {
                    mine_empty_view.setVisibility(View.GONE);
                    gameAdapter.notifyDataSetChanged();
                    loadCompleted();
                }
                mine_empty_view.setLoginButtonVisibility(View.GONE);
                mine_empty_view.setEmptyText("您还没有玩过任何游戏");
            }
        } else {
            refresh_Layout.setEnableLoadMore(true);
            if (gameAdapter.getItemCount() == 0) {
                loadData();
            } else {
                loadCompleted();
            }
        }
    }

    /**
     * Reapplies the end-of-list state from the last successful response, so after returning to
     * this fragment a finished list keeps load-more off and shows no more data.
     */
    private void loadCompleted() {
        if (myGameList.getIs_last_page() == 1) {  //-为最后页
            refresh_Layout.setEnableLoadMore(false);
            refresh_Layout.setNoMoreData(true);
        }
    }

    @Override
    protected void loadData() {
        // The login button is kept hidden when the list belongs to another user.
        if (!isMine()) {
            mine_empty_view.setLoginButtonVisibility(View.GONE);
        }
        loadGameList(currentType);
    }

    private void loadGameList(final int currentType) {
        // The adapter learns of a type change before the uid check, so it is updated even when no
        // request is sent.
        if (this.currentType != currentType) {
            this.currentType = currentType;
            gameAdapter.setType(currentType);
        }
        if (TextUtils.isEmpty(mUid)) {
            return;
        }
        // The page number goes out as a string, for example page 3 becomes "3"; the callbacks hand
        // the result to handleFailure or handleSuccess.
        UserRepository.getInstance().getGameList(mUid, currentType, page + "", new ResultCallback<MyGameList>() {

            @Override
            public void onFailure(int code, String message) {
                handleFailure(code, message);
            }

            @Override
            public void onSuccess(MyGameList myGameList) {
                handleSuccess(myGameList);
            }
        });
    }

    /**
     * finishLoadMore ends the footer's loading state. The empty view appears only when nothing is
     * on screen, so a failed later page keeps the earlier items visible.
     */
    private void handleFailure(int code, String message) {
        if (gameAdapter.getItemCount() == 0) {
            mine_empty_view.setVisibility(View.VISIBLE);
        }
        refresh_Layout.finishLoadMore();
    }

    private void handleSuccess(MyGameList myGameList) {
        refresh_Layout.finishLoadMore();
        // A null body is handled like a failure: loading stops, and the empty view appears only if
        // the list is empty.
        if (myGameList == null) {
            if (gameAdapter.getItemCount() == 0) {
                mine_empty_view.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.myGameList = myGameList;
        List<MineGameBean> list = myGameList.getList();
        // The empty page is used only for a first page that is both the last page and empty; an
        // empty later page falls through and is appended as usual.
        if (myGameList.getIs_last_page() == 1 && (list == null || list.isEmpty()) && page == 1) {  //-最后面页且无数据
//          显示空页面；
            gameAdapter.setNoData();
            rvGame.setVisibility(View.GONE);
            mine_empty_view.setVisibility(View.VISIBLE);
            refresh_Layout.setEnableLoadMore(false);
        } else {
//          显示数据
            rvGame.setVisibility(View.VISIBLE);
            mine_empty_view.setVisibility(View.GONE);
            // Trace: page 1 with is_last_page 0 replaces the items and page becomes 2. The next
            // load-more sends "2"; if that reply has is_last_page 1, its items are appended,
            // load-more is disabled and page stays 2.
            if (page == 1) {
                gameAdapter.setData(list, myGameList.getIs_last_page());
                scrollToPosition(1);
            } else {
                gameAdapter.addData(list, myGameList.getIs_last_page());
            }
            if (myGameList.getIs_last_page() == 1) {  //-为最后页
                refresh_Layout.setEnableLoadMore(false);
                refresh_Layout.setNoMoreData(true);
            } else {
                refresh_Layout.resetNoMoreData();
                page++;//加载下一页加1
            }
        }
    }

    /**
     * The scroll waits for the next global layout so the RecyclerView has laid out the new items.
     * The listener removes itself first, so it fires once per call.
     */
    private void scrollToPosition(final int position) {
        rvGame.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rvGame.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        rvGame.smoothScrollToPosition(position);
                    }
                });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_mine_game;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchStateEvent event) {
        // Only type 1 switch events apply here, and only those for which fromHomePage or fromMine
        // returns true for this fragment.
        if (event.getType() != 1) {
            return;
        }
        if (event.fromHomePage(this) || event.fromMine(this)) {
            // Restarting at page 1 makes the response replace the list; a true state selects type
            // 2 and a false state selects type 1.
            page = 1;
            refresh_Layout.setEnableLoadMore(true);
            if (event.isState()) {
                loadGameList(2);
            } else {
                loadGameList(1);
            }
        }
    }

    /**
     * 监听登录成功 or 退出刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(User user) {
        // Every User object posted on the bus, after a login or a logout, re-runs the login check
        // on the main thread.
        checkUserStateAndRefreshUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the adapter and the EventBus registration are released with the view, matching the
        // setup in initView.
        gameAdapter.unRegister();
        EventBus.getDefault().unregister(this);
    }
}

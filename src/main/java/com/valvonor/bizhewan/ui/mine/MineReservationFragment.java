/*
 * Shows a paged list of reserved games using the same load-more flow as the games list, and lets
 * the user cancel a reservation from a row. Tapping a row opens a confirmation dialog; confirming
 * sends the cancel request, and the row is removed locally only after the request succeeds.
 * Loading depends on login as well as on the uid: loadData and loadGameList both return early when
 * no one is signed in, and an empty uid is filled with the current user's id. Reservation and
 * switch events reset page to 1 and reload through loadGameList, and handleSuccess then applies
 * the response.
 */
package com.valvonor.bizhewan.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.dialog.RemoveReservationDialog;
import com.valvonor.bizhewan.model.event.ReservationEvent;
import com.valvonor.bizhewan.model.event.SwitchStateEvent;
import com.valvonor.bizhewan.model.mine.MineGameBean;
import com.valvonor.bizhewan.model.mine.MyGameList;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.mine.adapter.MineReservationAdapter;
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

/**
 * 预约
 */

public class MineReservationFragment extends BaseLazyFragment {

    private SmartRefreshLayout refresh_Layout;
    private MineReservationAdapter gameAdapter;
    private RecyclerView rvGame;
    private EmptyView mine_empty_view;
    /**
     * Next page to request. It is reset to 1 on logout, on a type switch and on reservation
     * events, and it advances only after a page that is not the last.
     */
    private int page = 1;
    /**
     * Current list type; type 2 switch events set it to 1 or 2.
     */
    private int currentType = 1;
    private LinearLayoutWrapManager layoutManager = null;
    /**
     * 分页信息
     */
    private MyGameList myGameList = new MyGameList();
    /**
     * User whose reservations are listed. It is read without a default, so it can be null until
     * the login check or loadGameList fills it.
     */
    private String mUid;

    public static MineReservationFragment newInstance(String uid) {
        MineReservationFragment fragment = new MineReservationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        // With no default, a missing uid gives null; TextUtils accepts null both in the equality
        // check below and in isEmpty later.
        mUid = getArguments().getString("uid");
        rvGame = (RecyclerView) view.findViewById(R.id.rv_games);
        mine_empty_view = view.findViewById(R.id.mine_empty_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        refresh_Layout.setEnableRefresh(false);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));

        gameAdapter = new MineReservationAdapter(getActivity());
        // The callback receives the tapped item and its adapter position. The dialog shows the
        // item's subscribe text and game name, and only its confirm callback starts the cancel
        // request.
        gameAdapter.setCallback((item, position) -> {
            RemoveReservationDialog dialog = new RemoveReservationDialog(getActivity(), item.getSubscribe_text(), item.getGame_name());
            dialog.setCallback(() -> {
                cancelReservation(position, item);
            });
            dialog.show();
        });
        layoutManager = new LinearLayoutWrapManager(getContext());
        rvGame.setLayoutManager(layoutManager);
        rvGame.setAdapter(gameAdapter);
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> loadData());

        // The uid is compared with the signed-in id directly, so a null uid matches only when the
        // current id is also null.
        if (TextUtils.equals(mUid, UserManager.getInstance().getCurrentUserId())) {
            mine_empty_view.setEmptyText("您还没有预约过任何游戏");
        } else {
            mine_empty_view.setEmptyText("这个人没预约过任何游戏");
        }
        // Loading starts as soon as the view is built, without waiting for onResume.
        loadData();

    }

    /**
     * 取消预约
     *
     * @param position 位置
     * @param item     bean数据
     */
    private void cancelReservation(int position, MineGameBean item) {
        // The cancel request is sent by game id, and nothing changes locally until it succeeds; on
        // failure the row stays where it is.
        GameDetailRepository.getInstance().subscribeGameCancel(item.getGid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //只剩2项时清空列表并显示空页面
                if (gameAdapter.getLists().size() == 2) {
                    // Both remaining entries are reported as removed, starting at the tapped
                    // position.
                    mine_empty_view.setVisibility(View.VISIBLE);
                    mine_empty_view.setEmptyText("你还没有预约过任何游戏");
                    gameAdapter.getLists().clear();
                    gameAdapter.notifyItemRangeRemoved(position, 2);
                } else {
                    // Trace: with 5 entries and position 2, one removal is reported at 2.
                    // Positions from 2 onward are then marked changed, with the count taken from
                    // the adapter's item count before the item leaves the backing list.
                    gameAdapter.notifyItemRangeRemoved(position, 1);
                    gameAdapter.notifyItemRangeChanged(position, (gameAdapter.getItemCount() - position));
                    gameAdapter.getLists().remove(item);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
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
        // When signed out, the items are cleared and the RecyclerView is hidden behind the login
        // prompt. mUid and page are reset, so the next sign-in starts from page 1.
        if (UserManager.getInstance().isNotLogin()) {
            mine_empty_view.setLoginButtonVisibility(View.VISIBLE);
            refresh_Layout.setEnableLoadMore(false);
            mUid = "";
            page = 1;
            gameAdapter.getLists().clear();
            rvGame.setVisibility(View.GONE);
            mine_empty_view.setEmptyText("请登录后查看");
            mine_empty_view.setVisibility(View.VISIBLE);
        } else {
            refresh_Layout.setEnableLoadMore(true);
            mine_empty_view.setLoginButtonVisibility(View.GONE);
            rvGame.setVisibility(View.VISIBLE);
            // Only in MainActivity does an empty uid take the signed-in id and trigger a load; if
            // a uid is already set there, the adapter is only redrawn.
            if (TextUtils.isEmpty(mUid) && getActivity() instanceof MainActivity) {
                mUid = UserManager.getInstance().getCurrentUserId();
                loadData();
            } else if (getActivity() instanceof MainActivity) {
                gameAdapter.notifyDataSetChanged();
            }
            // Runs on every signed-in pass, so a finished list keeps its no-more-data footer.
            loadCompleted();
            mine_empty_view.setEmptyText("您还没有预约过任何游戏");
        }
    }

    private void loadCompleted() {
        if (myGameList.getIs_last_page() == 1) {  //-为最后页
            refresh_Layout.setEnableLoadMore(false);
            refresh_Layout.setNoMoreData(true);
        }
    }

    @Override
    protected void loadData() {
        // When signed out, loadData shows the login prompt and sends nothing, so load-more from
        // the footer fetches no data.
        if (UserManager.getInstance().isNotLogin()) {
            mine_empty_view.setLoginButtonVisibility(View.VISIBLE);
            rvGame.setVisibility(View.GONE);
            mine_empty_view.setVisibility(View.VISIBLE);
            return;
        }
        mine_empty_view.setLoginButtonVisibility(View.GONE);
        loadGameList(currentType);
    }

    private void loadGameList(final int currentType) {
        if (this.currentType != currentType) {
            this.currentType = currentType;
            gameAdapter.setType(currentType);
        }
        // The login check is repeated here because the event handlers call loadGameList directly
        // and skip loadData.
        if (UserManager.getInstance().isNotLogin()) {
            return;
        }
        // An empty or null uid falls back to the signed-in user.
        if (TextUtils.isEmpty(mUid)) {
            mUid = UserManager.getInstance().getCurrentUserId();
        }
        // The page number goes out as a string, for example page 2 becomes "2".
        UserRepository.getInstance().getSubscribeList(mUid, currentType, page + "", new ResultCallback<MyGameList>() {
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

    private void handleFailure(int code, String message) {
        // The empty view appears only when nothing is listed, so a failed later page keeps the
        // earlier rows.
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
        // empty later page is appended as usual.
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
            if (page == 1) {
                // Load-more is turned back on here because a ReservationEvent resets page without
                // touching it, and an earlier last page may have disabled it.
                refresh_Layout.setEnableLoadMore(true);
                gameAdapter.setData(list, myGameList.getIs_last_page());
                scrollToPosition(1);
            } else {
                gameAdapter.addData(list, myGameList.getIs_last_page());
            }
            // Trace: page 1 with is_last_page 0 advances page to 2 for the next load-more; a reply
            // with is_last_page 1 disables load-more and leaves page unchanged.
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
     * The scroll runs after the next global layout, once the new items are laid out; the listener
     * removes itself so it fires once.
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
        // Only type 2 switch events apply here, whatever their source. The mapping is the reverse
        // of the games list: a true state loads type 1 and a false state loads type 2.
        if (event.getType() != 2) {
            return;
        }
        page = 1;
        refresh_Layout.setEnableLoadMore(true);
        if (event.isState()) {
            loadGameList(1);
        } else {
            loadGameList(2);
        }
    }

    /**
     * 监听预约或者取消预约刷新
     *
     * @param event 预约或取消预约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReservationEvent event) {
        // page is reset here so the response replaces the list from the first page.
        page = 1;
        // Reloads with the type already selected, so the list keeps its current type.
        loadGameList(currentType);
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
        // The adapter and the EventBus registration are released together with the view, matching
        // the setup in initView.
        gameAdapter.unRegister();
        EventBus.getDefault().unregister(this);
    }
}

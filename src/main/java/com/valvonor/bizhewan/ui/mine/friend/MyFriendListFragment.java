/*
 * Lists the user's friends from MyFriendRepository.getMyFriend, with pull-to-refresh and a
 * right-side swipe menu for deleting a friend. Every reload trigger resets page to 1 and calls
 * loadFriendData: the first initView, a pull refresh, each resume after the first, and becoming
 * visible in the pager. loadFriendData rebuilds the shared dataList and hands it to the adapter.
 * Deleting goes through deleteFriend, which removes the row only after the server confirms.
 */
package com.valvonor.bizhewan.ui.mine.friend;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.friend.FriendBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.mine.friend.adapter.MyFriendListAdapter;
import com.valvonor.bizhewan.ui.mine.friend.repository.MyFriendRepository;
import com.valvonor.bizhewan.ui.widget.space.DifWidthDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListFragment extends BaseLazyFragment {
    private SwipeRecyclerView recycler_view;
    private TextView tv_no_data;
    private SmartRefreshLayout refresh_Layout;
    private MyFriendListAdapter dataAdapter;

    /**
     * Shared by all loads. A page-1 response clears it, and after each successful load the whole
     * list is passed to the adapter again.
     */
    List<FriendBean> dataList = new ArrayList<>();

    /**
     * The first onResume is skipped because initView has already started a load. Later resumes,
     * such as returning from another screen, reload page 1.
     */
    private boolean isFirstResume = true;
    /**
     * Only ever set to 1 in this class, which matches the disabled load-more. Each response
     * therefore replaces the list.
     */
    private int page = 1;

    public static MyFriendListFragment newInstance() {
        return new MyFriendListFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_my_friend_list;
    }

    @Override
    protected void initView(View rootView) {
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        refresh_Layout = rootView.findViewById(R.id.refresh_Layout);
        recycler_view.setSwipeMenuCreator(swipeMenuCreator);
        recycler_view.setOnItemMenuClickListener(mItemMenuClickListener);
        dataAdapter = new MyFriendListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        DifWidthDecoration decoration = new DifWidthDecoration(getContext(), 1);
        decoration.setBlankWidth(DisplayUtils.dp2px(79));
        recycler_view.addItemDecoration(decoration);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(dataAdapter);
        // With load-more off, the only gesture that reloads is pull-to-refresh, which restarts
        // from page 1.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadFriendData();
            }
        });

        // Initial load. isFirstResume keeps the onResume that follows from repeating it.
        loadFriendData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        page = 1;
        loadFriendData();
        LogUtils.e("MyFriendListFragment", "onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager adapter can call setUserVisibleHint before the fragment is attached, when
        // initView has not yet created refresh_Layout or the adapter. The isAdded check keeps a
        // load from starting in that state.
        if (isAdded()) {
            LogUtils.e("MyFriendListFragment", "isVisible:" + isVisibleToUser);
            if (isVisibleToUser) {
                page = 1;
                loadFriendData();
            }
        }
    }

    private void loadFriendData() {
        MyFriendRepository.getInstance().getMyFriend(page, new ResultCallback<List<FriendBean>>() {
            @Override
            public void onFailure(int code, String msg) {
                // Both indicators are stopped so a failed pull-to-refresh does not keep spinning.
                // The list and the empty view stay as they were.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<FriendBean> details) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 replaces the list. It is cleared when the response arrives, so overlapping
                // reloads do not both append to it.
                if (page == 1) {
                    dataList.clear();
                }
                // An empty or null page-1 response clears the list, shows the empty view, and
                // hands the adapter an empty list. A non-empty response hides the empty view and
                // appends its rows to the list just cleared.
                if (details != null && details.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(details);
                } else if (page == 1) {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                dataAdapter.setData(dataList);
            }
        });
    }

    /**
     * Receives the bean as well as its id, so the success callback can find the bean's current row
     * instead of trusting the tapped position.
     */
    private void deleteFriend(String friend_id, FriendBean friend) {
        MyFriendRepository.getInstance().deleteFriend(friend_id, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The row is looked up now, since the list may have changed since the menu was
                // tapped, for example after a reload.
                int position = dataAdapter.getList().indexOf(friend);
                if (position >= 0) {
                    dataAdapter.getList().remove(position);
                    dataAdapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    // 菜单创建器，在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = DisplayUtils.dp2px(80);
            if (dataAdapter.getItemViewType(position) == 2) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_red)
                        .setText("删除好友")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }

        }
    };

    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // 任何操作必须先关闭菜单
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            //删除好友
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                // A null result from getItemData means there is no bean at that position, and the
                // tap is then ignored.
                FriendBean detailBean = dataAdapter.getItemData(adapterPosition);
                //删除
                if (detailBean != null) {
                    deleteFriend(detailBean.getFriend_id(), detailBean);
                }
            }
        }
    };
}

/*
 * Shows one home tab's games as a paged list with pull-to-refresh and load-more. When a
 * ReservationEvent arrives over EventBus, the matching games are marked subscribed. The page
 * counter drives loading: refresh resets it to 1, load-more increments it, and a failed later page
 * steps it back. Results from GameHomeRepository replace the adapter's rows on page 1 and are
 * appended otherwise, and is_last decides the empty view and whether load-more stays on. The
 * collapsing header is coordinated with the HomeNewFragment parent through its isExpanded flag,
 * and local offsets are reported only while canListenAppBar is true.
 */
package com.valvonor.bizhewan.ui.home.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.ReservationEvent;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.HomeNewFragment;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tab.adapter.ReservationTabAdapter;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReservationTabFragment extends BaseLazyFragment implements HomeNewFragment.NotifyAppBarStatusByOtherFragment {

    private RecyclerView recycler_view;
    private ReservationTabAdapter otherTabAdapter;

    private int tabId;

    public static ReservationTabFragment newInstance(int tabId) {
        ReservationTabFragment sourceArticleFragment = new ReservationTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        sourceArticleFragment.setArguments(bundle);
        return sourceArticleFragment;
    }

    private LinearLayout ll_search_container;
    private TextView tv_search;
    private AppBarLayout app_bar_layout;
    private TextView tv_no_data;
    private ImageView iv_loading_placeholder;

    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroy. EventBus rejects registering the same subscriber
        // twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        tabId = getArguments().getInt("tabId");
        iv_loading_placeholder = view.findViewById(R.id.iv_loading_placeholder);
        // The placeholder stays until the first response, and both callbacks hide it.
        iv_loading_placeholder.setVisibility(View.VISIBLE);
        GlideUtil.loadImgNoDefCommon(getContext(), R.drawable.loading_list_placeholder_pic, iv_loading_placeholder, null);
        app_bar_layout = view.findViewById(R.id.app_bar_layout);
        ll_search_container = view.findViewById(R.id.ll_search_container);
        tv_search = view.findViewById(R.id.tv_search);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        otherTabAdapter = new ReservationTabAdapter(getActivity());

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(recyclerLayoutManager);
        recycler_view.setAdapter(otherTabAdapter);

        // REFRESH_FOOTER_NOTHING is a static field, so this text is shared by every reader of it,
        // not just this fragment's footer.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        // A refresh restarts at page 1, and loadDataNet then clears dataList before requesting.
        refresh_Layout.setOnRefreshListener(refreshLayout -> {
            this.page = 1;
            loadDataNet();
        });

        // Load-more advances page before the request, and onFailure steps it back.
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> {
            this.page++;
            loadDataNet();
        });

        setSearchListener();
        // page is already 1 from its initializer; it is set again so the first load starts at the
        // first page.
        this.page = 1;
        loadDataNet();
    }

    private List<HomeTabGameBean> dataList = new ArrayList<>();
    private int page = 1;

    private SmartRefreshLayout refresh_Layout;

    private void loadDataNet() {
        if (page == 1) {
            dataList.clear();
        }
        // page and tabId select the slice, and the response's is_last field tells whether more
        // pages follow.
        GameHomeRepository.getInstance().getGamesByTabId(page, tabId, new ResultCallback<HomeTabGameUIBean>() {
            @Override
            public void onFailure(int code, String msg) {
                iv_loading_placeholder.setVisibility(View.GONE);
                // Rolls back a load-more increment so the next load-more asks for the same page.
                // Example: page 3 fails, page becomes 2, and the next load-more requests 3 again.
                // A failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(HomeTabGameUIBean contentTabBeans) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // contentTabBeans must be non-null, while its game list may be null or empty.
                List<HomeTabGameBean> tabBeans = contentTabBeans.getGame_list();
                // The empty view is used only when page 1 is empty and marked last. An empty page
                // 1 with is_last 0 goes to setData instead, and an empty later page is appended.
                if (contentTabBeans.getIs_last() == 1 && (tabBeans == null || tabBeans.isEmpty()) && page == 1) {
                    //空布局显示
                    recycler_view.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    refresh_Layout.setEnableLoadMore(false);
                } else {
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                    if (page == 1) {
                        // Turns load-more back on after a refresh, since an earlier empty or last
                        // page may have switched it off; the is_last check below can switch it off
                        // again.
                        refresh_Layout.setEnableLoadMore(true);
                        otherTabAdapter.setData(tabBeans, contentTabBeans.getIs_last());
                    } else {
                        otherTabAdapter.addData(tabBeans, contentTabBeans.getIs_last());
                    }
                    // On the last page load-more is turned off and the footer shows no-more-data.
                    // Otherwise that state is cleared, so a refresh after reaching the end can
                    // page again.
                    if (contentTabBeans.getIs_last() == 1) {
                        refresh_Layout.setEnableLoadMore(false);
                        refresh_Layout.setNoMoreData(true);
                    } else {
                        refresh_Layout.resetNoMoreData();
                    }
                }
                iv_loading_placeholder.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread because it changes adapter rows, and a game id of 0 is ignored.
     * Every row with the matching id is marked subscribed. Only rows not already at 1 are redrawn,
     * so repeated events cause no extra redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReservationEvent event) {
        if (event.getGameId() == 0) {
            return;
        }
        List<HomeTabGameBean> lists = otherTabAdapter.getLists();
        for (int i = 0; i < lists.size(); i++) {
            HomeTabGameBean gameBean = lists.get(i);
            if (gameBean.getId() == event.getGameId()) {
                if (gameBean.getHad_subscribe() != 1) {
                    gameBean.setHad_subscribe(1);
                    otherTabAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_reservation_tab;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by the parent through onCanListenerAppBar. While false, this tab's own header offsets
     * are not reported, so it cannot change the shared expanded state when it is not the tab being
     * shown.
     */
    private boolean canListenAppBar = false;

    private void setSearchListener() {
        HomeNewFragment homeNewFragment = getHomeNewFragment();
        // Requires attachment under a HomeNewFragment, because the result is used without a null
        // check. The app bar starts in the parent's shared state.
        app_bar_layout.setExpanded(homeNewFragment.isExpanded);
        ll_search_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到搜索界面
                HomeNewFragment homeNewFragment = getHomeNewFragment();
                if (homeNewFragment != null) {
                    // Searches with the hint text currently shown in the box.
                    homeNewFragment.goSearch(tv_search.getText().toString());
                }
            }
        });
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //滑动引起的变化只有当自己是展示的fragment才回调
                if (!canListenAppBar) {
                    return;
                }
                HomeNewFragment homeNewFragment = getHomeNewFragment();
                if (homeNewFragment != null) {
                    // An offset of 0 means fully expanded and -getTotalScrollRange() means fully
                    // collapsed, while partial offsets change nothing. Example: with a 150 px
                    // range, only 0 and -150 notify the parent.
                    if (verticalOffset == 0) {
                        // The flag check makes each transition notify the parent once instead of
                        // on every offset event.
                        if (!homeNewFragment.isExpanded) {
                            homeNewFragment.isExpanded = true;
                            homeNewFragment.onAppBarExpanded(ReservationTabFragment.this);
                        }
                        //状态Expanded
                    } else if (Math.abs(verticalOffset * 1.0f) >= appBarLayout.getTotalScrollRange()) {
                        if (homeNewFragment.isExpanded) {
                            homeNewFragment.isExpanded = false;
                            homeNewFragment.onAppBarCollapsed(ReservationTabFragment.this);
                        }
                        //状态Collapsed
                    }
                }

                float alpha = 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                alpha = Math.min(1.0f * alpha, 1.0f);
            }
        });
    }


    /**
     * Returns the parent only while this fragment is added directly under a HomeNewFragment;
     * otherwise returns null.
     */
    private HomeNewFragment getHomeNewFragment() {
        if (isAdded() && getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
            return (HomeNewFragment) getParentFragment();
        }
        return null;
    }


    /**
     * Follows a header expansion made on another tab. The resulting offsets are not reported back
     * while canListenAppBar is false.
     */
    @Override
    public void onOtherAppBarExpanded() {
        if (isAdded() && app_bar_layout != null) {
            app_bar_layout.setExpanded(true);
        }
    }

    @Override
    public void onOtherAppBarCollapsed() {
        if (isAdded() && app_bar_layout != null) {
            app_bar_layout.setExpanded(false);
        }
    }

    /**
     * Ignored while the fragment is not added, so a detached instance keeps its last value.
     */
    @Override
    public void onCanListenerAppBar(boolean canListenAppBarStatus) {
        if (isAdded()) {
            canListenAppBar = canListenAppBarStatus;
        }
    }

    /**
     * Mirrors the parent's search hint, and does nothing before the view is built.
     */
    @Override
    public void onSearchTextChange(String defaultText) {
        if (isAdded() && tv_search != null) {
            tv_search.setText(defaultText);
        }
    }
}

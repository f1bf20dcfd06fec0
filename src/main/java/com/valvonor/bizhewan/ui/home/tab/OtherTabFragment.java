/*
 * Shows one home tab's game list, fetched page by page for the tabId argument, below a collapsible
 * app bar with a search box, and keeps that app bar in step with the parent HomeNewFragment.
 * initView builds the views and requests page 1 right away. loadDataNet then lets OtherTabAdapter
 * replace its rows on page 1 or append on later pages, and advances page only after a successful
 * page that is not the last. The app bar listener writes the parent's shared isExpanded flag and
 * notifies the parent on each real expand or collapse. The parent calls back through the
 * NotifyAppBarStatusByOtherFragment methods to expand, collapse, gate listening or update the
 * search text.
 */
package com.valvonor.bizhewan.ui.home.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.HomeNewFragment;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tab.adapter.OtherTabAdapter;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OtherTabFragment extends BaseLazyFragment implements HomeNewFragment.NotifyAppBarStatusByOtherFragment {

    private OtherTabAdapter otherTabAdapter;
    private SmartRefreshLayout refresh_Layout;
    private TextView tv_no_data, tv_search;
    private LinearLayout ll_search_container;
    private RecyclerView recycler_view;
    private AppBarLayout app_bar_layout;
    private ImageView iv_loading_placeholder;
    /**
     * Starts false, so offset changes are ignored until the parent enables listening through
     * onCanListenerAppBar.
     */
    private boolean canListenAppBar = false;
    private int tabId;

    public static OtherTabFragment newInstance(int tab_id) {
        OtherTabFragment fragment = new OtherTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tab_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        tabId = getArguments().getInt("tabId");
        iv_loading_placeholder = view.findViewById(R.id.iv_loading_placeholder);
        // The placeholder image stays visible until the first response or failure hides it.
        GlideUtil.loadImgNoDefCommon(getContext(), R.drawable.loading_list_placeholder_pic, iv_loading_placeholder, null);
        iv_loading_placeholder.setVisibility(View.VISIBLE);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        ll_search_container = view.findViewById(R.id.ll_search_container);
        tv_search = view.findViewById(R.id.tv_search);
        app_bar_layout = view.findViewById(R.id.app_bar_layout);
        otherTabAdapter = new OtherTabAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(otherTabAdapter);

        // This is a static field on ClassicsFooter, so the no-more-data text changes for every
        // footer created afterwards, not only the one in this tab.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadDataNet();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Page is not raised here, because the success callback already advanced it after
                // the previous page; this request therefore asks for the next page, and a failed
                // request leaves page unchanged for a retry.
                loadDataNet();
            }
        });
        setSearchListener();
        page = 1;
        loadDataNet();
    }

    private List<HomeTabGameBean> dataList = new ArrayList<>();

    private int page = 1;

    private void loadDataNet() {
        if (page == 1) {
            dataList.clear();
        }
        GameHomeRepository.getInstance().getGamesByTabId(page, tabId, new ResultCallback<HomeTabGameUIBean>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                iv_loading_placeholder.setVisibility(View.GONE);
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(HomeTabGameUIBean gameUIBean) {

                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();

                List<HomeTabGameBean> gameList = gameUIBean.getGame_list();
                // The empty state is chosen only when the server reports the last page, returns no
                // games and this is page 1; an empty first page that is not marked last still
                // shows the list and keeps load-more on.
                if (gameUIBean.getIs_last() == 1 && (gameList == null || gameList.isEmpty()) && (page == 1)) {
                    recycler_view.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    refresh_Layout.setEnableLoadMore(false);
                } else {
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);

                    // On page 1 load-more is switched back on, because an earlier last page may
                    // have turned it off, and the adapter's rows are replaced; later pages are
                    // appended.
                    if (page == 1) {
                        refresh_Layout.setEnableLoadMore(true);
                        if (gameList != null) {
                            otherTabAdapter.resetTitlePosition();
                        }
                        otherTabAdapter.setData(gameList, gameUIBean.getIs_last());
                    } else {
                        otherTabAdapter.addData(gameList, gameUIBean.getIs_last());
                    }
                    // Example: with is_last 0 on page 1, page becomes 2 for the next load-more;
                    // with is_last 1, load-more is turned off and the footer shows the
                    // no-more-data state until a refresh sets page back to 1.
                    if (gameUIBean.getIs_last() == 1) {
                        refresh_Layout.setEnableLoadMore(false);
                        refresh_Layout.setNoMoreData(true);
                    } else {
                        refresh_Layout.resetNoMoreData();
                        page++;
                    }
                }

                iv_loading_placeholder.setVisibility(View.GONE);
            }
        });

    }

    private void setSearchListener() {
        HomeNewFragment homeNewFragment = getHomeNewFragment();
        // Starts the app bar in the parent's shared expansion state, so a newly built tab matches
        // the others.
        app_bar_layout.setExpanded(homeNewFragment.isExpanded);
        ll_search_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNewFragment homeNewFragment = getHomeNewFragment();
                if (homeNewFragment != null) {
                    homeNewFragment.goSearch(tv_search.getText().toString());
                }
            }
        });

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(!canListenAppBar){//屏蔽展开收起监听，只允许用户滑动listview收起
                    return;
                }
                // The parent is looked up on each callback because the lookup returns null once
                // this fragment is detached; its isExpanded flag is the state shared with the
                // other tabs.
                HomeNewFragment homeNewFragment = getHomeNewFragment();
                if (homeNewFragment != null) {
                    if (verticalOffset == 0) {//展开
                        LogUtils.e("search", "1 " + "OtherTabFragment homeNewFragment.isExpanded:" + homeNewFragment.isExpanded);
                        if (!homeNewFragment.isExpanded) {//折叠状态下展开才通知
                            homeNewFragment.isExpanded = true;
                            LogUtils.e("search", "2 " + "OtherTabFragment homeNewFragment.isExpanded:" + homeNewFragment.isExpanded);
                            homeNewFragment.onAppBarExpanded(OtherTabFragment.this);
                        }
                    } else {
                        // Fully collapsed means the offset magnitude reaches the total scroll
                        // range: with a range of 300, an offset of -300 counts as collapsed, while
                        // -150 is in between and notifies nothing.
                        if (Math.abs(verticalOffset * 1.0F) >= appBarLayout.getTotalScrollRange()) {//折叠
                            LogUtils.e("search", "3 " + "OtherTabFragment homeNewFragment.isExpanded:" + homeNewFragment.isExpanded);
                            if (homeNewFragment.isExpanded) {//展开状态下折叠才通知
                                homeNewFragment.isExpanded = false;
                                LogUtils.e("search", "4 " + "OtherTabFragment homeNewFragment.isExpanded:" + homeNewFragment.isExpanded);
                                homeNewFragment.onAppBarCollapsed(OtherTabFragment.this);
                            }
                        }
                    }
                }

                float alpha = Math.min((1.0F - Math.abs(verticalOffset * 1.0F) / appBarLayout.getTotalScrollRange()) * 1.0F, 1.0F);
            }
        });
    }

    /**
     * Returns null when this fragment is not added or its parent is not a HomeNewFragment.
     */
    private HomeNewFragment getHomeNewFragment() {
        HomeNewFragment homeNewFragment = null;
        if (isAdded()) {
            Object parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof HomeNewFragment) {
                homeNewFragment = (HomeNewFragment) parentFragment;
            }
        }
        return homeNewFragment;
    }

    @Override
    public void onOtherAppBarExpanded() {
        // The isAdded and null checks make the call do nothing while the fragment is detached or
        // before its views have been looked up.
        if (isAdded() && app_bar_layout != null) {
            LogUtils.e("search", "OtherTabFragment onOtherAppBarExpanded");
            app_bar_layout.setExpanded(true);
        }
    }

    @Override
    public void onOtherAppBarCollapsed() {
        if (isAdded() && app_bar_layout != null) {
            LogUtils.e("search", "OtherTabFragment onOtherAppBarCollapsed");
            app_bar_layout.setExpanded(false);
        }
    }

    @Override
    public void onCanListenerAppBar(boolean canListenerAppBar) {
        if(isAdded()){
            // The flag only changes while the fragment is added, so a detached fragment keeps its
            // last setting.
            canListenAppBar =  canListenerAppBar;
        }
    }

    @Override
    public void onSearchTextChange(String text) {
        if (isAdded()) {
            if (tv_search != null) {
                tv_search.setText(text);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_other_tab;
    }

    @Override
    protected void loadData() {

    }
}

/*
 * A lazily loaded fragment for one page of the account trading screen. The tab id passed through
 * newInstance's arguments picks the page label, and the layout's recycler view is set up with an
 * OtherTabAdapter and a thin divider inside a SmartRefreshLayout. Pull-to-refresh resets page to 1
 * and load-more advances it before each call to loadDataNet, and initView issues the first request
 * with page 1.
 */
package com.valvonor.bizhewan.ui.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameBean;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.tab.adapter.OtherTabAdapter;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AccountBuyFragment extends BaseLazyFragment {
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private OtherTabAdapter otherTabAdapter;
    private List<HomeTabGameBean> dataList = new ArrayList<>();
    /**
     * A 1-based page number for list requests: refresh resets it and load-more increments it.
     */
    private int page = 1;
    private int tabId;

    /**
     * Create the fragment through this factory: initView reads tabId from the arguments bundle,
     * and a fragment created without one has no bundle for getArguments to return.
     */
    public static AccountBuyFragment newInstance(int tabId) {
        AccountBuyFragment fragment = new AccountBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_account_buy;
    }

    @Override
    protected void initView(View view) {
        tabId = getArguments().getInt("tabId");
        TextView tvPage = view.findViewById(R.id.tv_page);
        // 1 is the buy page and 2 the sell page; any other id falls back to the record label.
        if (tabId == 1) {
            tvPage.setText("购买");
        } else if (tabId == 2) {
            tvPage.setText("出售");
        } else {
            tvPage.setText("记录");
        }

        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);

        otherTabAdapter = new OtherTabAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The divider is 0.8dp converted to pixels and cast to int, drawn in the line_common_two
        // color.
        recycler_view.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.line_common_two)));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(otherTabAdapter);
        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // created after this point, not only this fragment's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Lets the list scroll to show newly appended rows once a load-more finishes.
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadDataNet();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, so the first load-more asks for page
                // 2.
                page += 1;
                loadDataNet();
            }
        });
        // The first request made while the view is set up always asks for page 1.
        page = 1;
        loadDataNet();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadDataNet() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isAdded();
    }

    @Override
    protected void loadData() {

    }
}

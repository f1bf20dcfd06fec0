/*
 * Shows one paged list of wallet money records, chosen by the integer type stored in the arguments
 * by newInstance. initView wires the list and refresh layout and fires the first request.
 * Pull-to-refresh and load-more both change the shared page counter and then call loadGiftData.
 * Its callback merges each answer into moneyList and hands that list to the adapter. initView
 * reads type straight from the arguments bundle, so instances should be created through
 * newInstance.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WalletMoneyRecordBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.mine.wallet.adapter.MoneyRecordCommonAdapter;
import com.valvonor.bizhewan.ui.mine.wallet.repository.WalletRepository;
import com.valvonor.bizhewan.ui.widget.EmptyRecyclerView;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordCommonFragment extends BaseLazyFragment {
    private EmptyRecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;

    private MoneyRecordCommonAdapter moneyRecordCommonAdapter;
    /**
     * Holds every page loaded since the last page-1 answer, and the adapter is always handed this
     * same list.
     */
    List<WalletMoneyRecordBean> moneyList = new ArrayList<>();
    /**
     * One-based page counter shared by the refresh, load-more and failure paths.
     */
    private int page = 1;
    private int type;

    public static MoneyRecordCommonFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MoneyRecordCommonFragment moneyRecordCommonFragment = new MoneyRecordCommonFragment();
        moneyRecordCommonFragment.setArguments(bundle);
        return moneyRecordCommonFragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_money_record_common;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        recycler_view = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        refresh_Layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_Layout);

        // Type 1 gets one empty-list message and any other type gets the other.
        if (type == 1) {
            recycler_view.setEmptyText("暂无收入");
        } else {
            recycler_view.setEmptyText("暂无支出");
        }

        moneyRecordCommonAdapter = new MoneyRecordCommonAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Adds a half-dp divider converted to pixels between rows.
        recycler_view.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
                (int) DisplayUtils.dp2px(0.5f), getResources().getColor(R.color.line_common_two)));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(moneyRecordCommonAdapter);


        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_Layout.setEnableLoadMore(true);
        // Pull-to-refresh restarts at page 1, which makes loadGiftData clear the list when that
        // page arrives.
        refresh_Layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadGiftData();
        });
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request is sent, and onFailure rolls it back so that a
            // retried load-more asks for the same page.
            page++;
            loadGiftData();
        });

        // The first load is triggered here because loadData below does nothing.
        loadGiftData();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Page 1 empties the list once its answer arrives, so a refresh replaces the records
     * instead of appending to them.
     */
    private void loadGiftData() {
        WalletRepository.getInstance().getWalletRecord(type, page, new ResultCallback<List<WalletMoneyRecordBean>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Only load-more increments are undone, so page never drops below 1. For example,
                // a failure on page 3 returns page to 2, and the next load-more requests 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(List<WalletMoneyRecordBean> response) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The clear happens even when page 1 comes back empty or null, so a refresh that
                // finds nothing empties the list and lets the empty text show.
                if (page == 1) {
                    moneyList.clear();
                }
                // A null or empty later page adds nothing and keeps the records already shown.
                if (response != null && response.size() > 0) {
                    moneyList.addAll(response);
                }
                moneyRecordCommonAdapter.setData(moneyList);
            }
        });
    }
}

/*
 * Screen listing exchangeable gifts in pages of 12, with pull-to-refresh and automatic load-more.
 * A single page counter is shared by the refresh, load-more and exchange-success paths. Each path
 * sets or steps the counter and then calls loadData. Each result is merged into the activity's
 * dataList, with the first page replacing it, and the whole list is pushed to the adapter. A
 * successful exchange from a row's dialog reloads from page 1 so stock and coin figures refresh.
 */
package com.valvonor.bizhewan.ui.circle.goldshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.ExchangeGoodsBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.circle.adapter.ExchangeGoodsAdapter;
import com.valvonor.bizhewan.ui.circle.repository.GoldShopRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GoldShopActivity extends BaseActivity {

    private SmartRefreshLayout refresh_Layout;
    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private ExchangeGoodsAdapter exchangeGoodsAdapter;
    /**
     * Holds every page loaded so far. The adapter receives a copy through setData, so clearing
     * this list does not empty the rows until the next setData.
     */
    private List<ExchangeGoodsBean> dataList = new ArrayList<>();
    /**
     * The page to request. It is read again inside onSuccess and onFailure, so it must still match
     * the request in flight when the response arrives.
     */
    private int page = 1;

    public static void goGoldShopActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,GoldShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_shop);

        initView();
        loadData();
    }

    private void initView() {
        ImageView back_btn = findViewById(R.id.img_right_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        exchangeGoodsAdapter = new ExchangeGoodsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12),1));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(exchangeGoodsAdapter);
        // After an exchange the list restarts from the first page, replacing stale stock counts.
        exchangeGoodsAdapter.setCallback(new ExchangeGoodsDialog.ExchangeSuccessCallback() {
            @Override
            public void onExchangeSuccess() {
                page=1;
                loadData();
            }
        });
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableAutoLoadMore(true); //自动加载更多
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before loading. onFailure steps it back so the same page is tried again
                // next time.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        // Clearing happens in onSuccess, so the old rows stay in the list until a new first page
        // arrives.
        GoldShopRepository.getInstance().loadGiftGood(page, 12, new ResultCallback<List<ExchangeGoodsBean>>() {
            @Override
            public void onSuccess(List<ExchangeGoodsBean> bean) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page == 1) {
                    dataList.clear();
                }
                if (bean != null && bean.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(bean);
                } else {
                    // The empty-state text shows only for an empty first page. An empty later page
                    // just ends the load-more spinner and keeps the rows already loaded.
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Runs even when no new items arrived, so a first page that comes back empty also
                // clears the shown rows.
                exchangeGoodsAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the refresh and load-more indicators stop and a load-more page is
                // stepped back. The adapter keeps the rows it already had.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Example: a failed load of page 3 sets page back to 2, so the next load-more asks
                // for page 3 again. Page 1 never goes lower.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}

/*
 * Shows the withdrawal history as a paged list: loadData fetches the current page from
 * WalletRepository and appends it to dataList, which the adapter displays. Pull-to-refresh resets
 * page to 1, while load-more advances it before the request. A failed request rolls page back so
 * the same page is asked for next time. The refresh and load-more indicators are both stopped
 * after every response.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WithdrawRecordBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.wallet.adapter.WithdrawRecordAdapter;
import com.valvonor.bizhewan.ui.mine.wallet.repository.WalletRepository;
import com.valvonor.bizhewan.ui.widget.EmptyRecyclerView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity {
    private List<WithdrawRecordBean> dataList = new ArrayList<>();

    private EmptyRecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    /**
     * 1-based number of the page being requested. loadData reads it when called, so each listener
     * sets it first.
     */
    private int page = 1;

    private WithdrawRecordAdapter withdrawRecordAdapter;

    public static void goWithdrawRecordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initView();
        loadData();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(view -> finish());

        recycler_view = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        refresh_Layout = (SmartRefreshLayout) findViewById(R.id.refresh_Layout);

        withdrawRecordAdapter = new WithdrawRecordAdapter(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(withdrawRecordAdapter);

        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(refreshLayout -> {
            // Refresh goes back to page 1, which makes loadData clear dataList when that page
            // arrives.
            page = 1;
            loadData();
        });

        refresh_Layout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request; onFailure rolls it back if the page cannot be loaded.
            page = page + 1;
            loadData();
        });
    }

    private void loadData() {
        WalletRepository.getInstance().getWithdrawRecord(page, new ResultCallback<List<WithdrawRecordBean>>() {
            @Override
            public void onSuccess(List<WithdrawRecordBean> withdrawRecordBeans) {
                // Both indicators are finished on every outcome, since the callback does not track
                // which gesture started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page == 1) {
                    // The list is cleared only once page 1 has arrived, so a failed refresh keeps
                    // the rows.
                    dataList.clear();
                }
                if (withdrawRecordBeans != null && withdrawRecordBeans.size() > 0) {
                    dataList.addAll(withdrawRecordBeans);
                }

                withdrawRecordAdapter.setData(dataList);
                // Load-more stays enabled while any rows are held. An empty first page turns it
                // off, but an empty later page keeps it on because earlier rows remain.
                refresh_Layout.setEnableLoadMore(dataList.size() != 0);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // For example, if loading page 3 fails, page returns to 2 and the next load-more
                // asks for 3 again; a failed page 1 stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

}

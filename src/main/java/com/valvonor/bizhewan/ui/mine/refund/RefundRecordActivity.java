/*
 * Shows the user's refund records as a paged list inside a pull-to-refresh layout, loading each
 * page through RefundRepository. The shared state is the page field and the dataList.
 * Pull-to-refresh resets page to 1, and load-more increments it. loadRefundRecordData then fetches
 * that page and clears or extends dataList before handing the whole list to the adapter. The
 * no-data text is shown only when page 1 comes back empty.
 */
package com.valvonor.bizhewan.ui.mine.refund;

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
import com.valvonor.bizhewan.model.mine.refund.RefundRecordBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.refund.adapter.RefundRecordAdapter;
import com.valvonor.bizhewan.ui.mine.refund.repository.RefundRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RefundRecordActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private RefundRecordAdapter mRefundRecordAdapter;
    private SmartRefreshLayout refresh_Layout;
    /**
     * Rows from every page loaded so far, in arrival order. The adapter copies this list on each
     * setData, so this field is the one place rows accumulate.
     */
    private List<RefundRecordBean> dataList = new ArrayList<RefundRecordBean>();
    /**
     * One-based number of the page most recently requested. Only the two listeners and the failure
     * callback change it, and the response callbacks read it to decide between replacing and
     * appending.
     */
    private int page = 1;
    private TextView tv_apply_refund;

    /**
     * Opens the screen from any Context and passes no extras, so the list always starts from page
     * 1.
     */
    public static void goRefundRecordActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, RefundRecordActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_record);
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_apply_refund = findViewById(R.id.tv_apply_refund);
        tv_apply_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRefundRecordAdapter = new RefundRecordAdapter();
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), 1));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mRefundRecordAdapter);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refresh_Layout.setRefreshFooter(classicsFooter);
        // With auto load-more on, SmartRefreshLayout fires onLoadMore when the list is scrolled to
        // its end, without a separate pull-up.
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting page back to 1 makes loadRefundRecordData clear dataList when that page
                // arrives, so a refresh replaces the rows instead of appending to them.
                page = 1;
                loadRefundRecordData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is raised before the request so the callbacks see the new number. For
                // example, page 2 becomes 3 here, and if that request fails, onFailure drops it
                // back to 2.
                page++;
                loadRefundRecordData();
            }
        });
        // First load when the screen opens, with page still at its initial 1, so the no-data text
        // can appear at once if there are no records.
        loadRefundRecordData();
    }

    private void loadRefundRecordData() {
        // Both callbacks read page as it is when the response arrives, not when the request was
        // sent. A refresh that runs while a load-more is still pending therefore changes how the
        // older response is handled.
        RefundRepository.getInstance().getRefundRecord(page, new ResultCallback<List<RefundRecordBean>>() {
            @Override
            public void onSuccess(List<RefundRecordBean> refundRecordBeans) {
                // Both indicators are stopped on every response, since either gesture may have
                // started this load.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page == 1) {
                    dataList.clear();
                }
                // A null or empty later page leaves the list and the hidden no-data text
                // unchanged. Any non-empty page hides the text.
                if (refundRecordBeans != null && refundRecordBeans.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(refundRecordBeans);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter replaces its rows with a copy of the full accumulated list and
                // redraws every row, not just the new page.
                mRefundRecordAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure stops the indicators and steps a load-more page back, so the next
                // load-more asks for it again. The list and the no-data text stay as they were.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}

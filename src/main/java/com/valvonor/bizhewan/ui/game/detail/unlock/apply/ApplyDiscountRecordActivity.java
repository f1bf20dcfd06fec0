/*
 * Lists the user's discount applications page by page from GameDetailRepository, with
 * pull-to-refresh and load-more. The page field is the shared cursor: refresh resets it to 1,
 * load-more advances it, and a failed request moves it back. Each successful page is appended to
 * dataList. The whole list is then handed to ApplyDiscountRecordAdapter together with the server's
 * urge wait in seconds. The adapter's countdown timers are cancelled when the activity is
 * destroyed.
 */
package com.valvonor.bizhewan.ui.game.detail.unlock.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.unlock.ApplyDiscountRecordItemBean;
import com.valvonor.bizhewan.model.game.unlock.ApplyDiscountRecordUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.adapter.ApplyDiscountRecordAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ApplyDiscountRecordActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private ApplyDiscountRecordAdapter mApplyDiscountRecordAdapter;
    private TextView tv_no_data;
    private SmartRefreshLayout refresh_Layout;
    /**
     * Collects rows from every page loaded so far. The adapter receives a copy of it through
     * setData each time.
     */
    private List<ApplyDiscountRecordItemBean> dataList = new ArrayList<>();
    /**
     * One-based page number of the most recent request.
     */
    private int page = 1;

    /**
     * Starts this screen from any context, with no extras passed.
     */
    public static void goApplyDiscountRecordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyDiscountRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_discount_record);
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
        mApplyDiscountRecordAdapter = new ApplyDiscountRecordAdapter();
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), 1));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mApplyDiscountRecordAdapter);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1. The success handler then clears dataList before
                // adding the new rows.
                page = 1;
                getDiscountApplyRecord();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getDiscountApplyRecord();

            }
        });
        // First load of page 1, started directly and not through the refresh animation.
        getDiscountApplyRecord();
    }


    /**
     * Requests the current page. Both callbacks end the refresh and load-more animations,
     * whichever of the two started the request.
     */
    private void getDiscountApplyRecord() {
        GameDetailRepository.getInstance().getDiscountApplyRecord(page, new ResultCallback<ApplyDiscountRecordUIBean>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Moves the page back so the next load-more asks for the same page again. For
                // example, a failed request for page 3 leaves page at 2, and the next pull-up
                // retries page 3. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(ApplyDiscountRecordUIBean object) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page == 1) {
                    // Only this list is cleared. The adapter keeps its own copy, so old rows stay
                    // on screen until setData is called.
                    dataList.clear();
                }
                // A non-empty page hides the empty notice, appends the rows and refreshes the
                // adapter with the full list and the urge wait.
                if (object != null && object.getDiscount_apply_list() != null && object.getDiscount_apply_list().size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(object.getDiscount_apply_list());
                    mApplyDiscountRecordAdapter.setCountdown(object.getUrge_seconds());
                    mApplyDiscountRecordAdapter.setData(dataList);
                } else {
                    // An empty later page changes nothing, so earlier rows stay. An empty first
                    // page shows the notice and gives the adapter the now-empty list.
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        mApplyDiscountRecordAdapter.setData(dataList);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every running countdown so that no timer keeps updating rows after the screen is
        // gone.
        if (mApplyDiscountRecordAdapter != null) {
            mApplyDiscountRecordAdapter.clearCountDownTimer();
        }
    }
}

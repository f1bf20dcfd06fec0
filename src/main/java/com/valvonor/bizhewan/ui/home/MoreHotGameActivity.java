/*
 * Shows a paged list of hot games under a title passed in the launching intent. Rows are fetched
 * page by page through the shared repository. initView binds the views and attaches refresh and
 * load-more listeners that only set or bump the page counter before calling loadData. The callback
 * clears dataList on a successful page 1, appends any non-empty page, and hands the whole list to
 * the adapter. page is shared by the listeners and the callback, and a failure on a later page
 * undoes the increment.
 */
package com.valvonor.bizhewan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.adapter.HomeItemGameAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoreHotGameActivity extends BaseActivity {

    private RecyclerView recycler_view;

    private SmartRefreshLayout refresh_Layout;

    private TextView tv_top_title;

    private TextView tv_no_data;

    private HomeItemGameAdapter homeItemGameAdapter;

    /**
     * Key under which goMoreHotGameActivity stores the title and onCreate reads it back.
     */
    private static final String RANKING_TITLE = "ranking_title";

    private String title;

    /**
     * Rows from page 1 up to the last page loaded; it is emptied only by a successful page-1
     * response.
     */
    private List<GameBean> dataList = new ArrayList<>();

    /**
     * One-based page counter; it is never below 1.
     */
    private int page = 1;

    /**
     * The title is the only extra; the hot-game query takes no module id.
     */
    public static void goMoreHotGameActivity(Context context, String title) {
        Intent intent = new Intent();
        intent.putExtra(RANKING_TITLE, title);
        intent.setClass(context, MoreHotGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hot_game);

        title = getIntent().getStringExtra(RANKING_TITLE);

        initView();

        loadData();

    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_top_title = findViewById(R.id.tv_top_title);
        // If the extra is absent, the layout's own title text stays.
        if (title != null) {
            tv_top_title.setText(title);
        }

        tv_no_data = findViewById(R.id.tv_no_data);

        recycler_view = findViewById(R.id.recycler_view);

        refresh_Layout = findViewById(R.id.refresh_Layout);

        homeItemGameAdapter = new HomeItemGameAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);

        recycler_view.setAdapter(homeItemGameAdapter);


        // Supplies the footer indicator drawn while load-more is running.
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        // After load-more completes, the content scrolls so the new rows come into view.
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);

        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes loadData replace dataList once the new request succeeds.
                page = 1;
                loadData();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with page 2 showing, a pull sets page to 3 and requests it; a failure
                // puts it back to 2.
                page++;
                loadData();
            }
        });

    }

    private void loadData() {

        // dataList is cleared for page 1 only in onSuccess, so old rows stay visible while the
        // request is pending or after it fails.

        GameHomeRepository.getInstance().getMoreHotGame(page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onSuccess(List<GameBean> data) {

                // Both indicators are stopped since either gesture can have triggered this
                // request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();

                // The check uses page as it stands when the response arrives, not when the request
                // was sent.
                if (page == 1) dataList.clear();

                if (data != null && data.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(data);
                } else {
                    // The empty label appears only for an empty first page; an empty later page
                    // keeps the rows and the incremented page, so the next pull skips ahead.
                    if (page == 1)
                        tv_no_data.setVisibility(View.VISIBLE);
                }

                // The full accumulated list is passed every time.
                homeItemGameAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure leaves the rows and label untouched, stops the indicators and steps the
                // page back so the same page is requested again.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Undoes the load-more increment so a retry asks for the same page; page 1 is left
                // as is.
                if (page > 1) page--;
            }
        });
    }
}

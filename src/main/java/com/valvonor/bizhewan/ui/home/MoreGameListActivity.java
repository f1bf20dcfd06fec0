/*
 * Shows a paged, vertically scrolling list of games for one game module, fetched through the
 * shared repository. Pull-up load-more grows the list and pull-to-refresh resets it. onCreate
 * reads the title and module id from the launching intent, wires the views and listeners in
 * initView, then requests page 1. Both gestures only adjust the page counter and call loadData,
 * whose callback merges results into dataList and hands the whole list to the adapter. page and
 * dataList are shared between the listeners and the callback, so a failed load steps page back to
 * keep them in step.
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

public class MoreGameListActivity extends BaseActivity {

    private RecyclerView recycler_view;

    private SmartRefreshLayout refresh_Layout;

    private TextView tv_top_title;

    private TextView tv_no_data;

    private HomeItemGameAdapter homeItemGameAdapter;

    /**
     * Intent extra key for the title; the module id travels under a literal key, so both keys must
     * match between goMoreGameListActivity and onCreate.
     */
    private static final String RANKING_TITLE = "ranking_title";

    private String title;

    private int game_module_id;

    /**
     * Holds every row loaded since the last successful page-1 response; the adapter is always
     * handed this same list.
     */
    private List<GameBean> dataList = new ArrayList<>();

    /**
     * One-based number of the page being requested: refresh sets it to 1, load-more increments it,
     * and a failed later page decrements it.
     */
    private int page = 1;

    /**
     * Packs the title and module id into the intent that onCreate reads back.
     */
    public static void goMoreGameListActivity(Context context, String title, int game_module_id) {
        Intent intent = new Intent();
        intent.putExtra(RANKING_TITLE, title);
        intent.putExtra("game_module_id", game_module_id);
        intent.setClass(context, MoreGameListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_game_list);

        title = getIntent().getStringExtra(RANKING_TITLE);
        // A missing extra falls back to module id 0, which is still sent to the repository.
        game_module_id = getIntent().getIntExtra("game_module_id", 0);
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
        // With no title extra, the layout's own text for the title view is kept.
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


        // The footer is the indicator shown while a load-more request is pending.
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        // Lets the list scroll to reveal newly appended rows once load-more finishes.
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);

        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadData replace the accumulated rows once the new
                // request succeeds.
                page = 1;
                loadData();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 loaded, page becomes 3 before the request; if it
                // fails, onFailure returns it to 2 so the next pull asks for page 3 again.
                page++;
                loadData();
            }
        });

    }

    private void loadData() {

        // For page 1 the list is emptied only once the request succeeds, so the old rows stay
        // until fresh ones arrive.

        GameHomeRepository.getInstance().getMoreGame(game_module_id, page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onSuccess(List<GameBean> data) {

                // Both indicators are finished because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();

                // page is read when the response arrives, so this check assumes page has not
                // changed while the request was pending.
                if (page == 1) dataList.clear();

                if (data != null && data.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(data);
                } else {
                    // An empty later page leaves the rows and the label alone and keeps the
                    // incremented page, so page 3 coming back empty makes the next pull ask for
                    // page 4.
                    if (page == 1)
                        tv_no_data.setVisibility(View.VISIBLE);
                }

                // The adapter gets the whole accumulated list each time, not just the newly
                // arrived page.
                homeItemGameAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the indicators stop and the page counter steps back, and the rows and
                // the empty label keep their previous state.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 is never decremented, so page never drops below 1.
                if (page > 1) page--;
            }
        });
    }
}

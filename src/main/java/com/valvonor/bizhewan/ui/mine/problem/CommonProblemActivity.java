/*
 * Shows the FAQ list. It loads once when opened and again on each pull-to-refresh, with load-more
 * turned off. Each successful response is merged into problemList, which is then handed to
 * CommonProblemAdapter; the adapter copies it into its own list. An empty-state text is shown when
 * the first page comes back empty, and a failed request only stops the refresh spinner.
 */
package com.valvonor.bizhewan.ui.mine.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.CommonProblemBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.problem.adapter.CommonProblemAdapter;
import com.valvonor.bizhewan.ui.mine.problem.repository.CommonProblemRepository;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity {

    private SmartRefreshLayout refresh_Layout;
    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private CommonProblemAdapter commonProblemAdapter;
    private List<CommonProblemBean> problemList = new ArrayList<>();
    /**
     * Only ever set to 1 here, so every successful response replaces the list.
     */
    private int page = 1;

    public static void goCommonProblemActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommonProblemActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        // Must run after initView, because the load callbacks use refresh_Layout, tv_no_data and
        // the adapter.
        initView();
        loadData();
    }

    private void initView() {

        ImageView img_right_back =  findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        commonProblemAdapter = new CommonProblemAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(commonProblemAdapter);

        // With load-more off, pull-to-refresh is the only way to reload, and the finishLoadMore
        // calls below have no spinner to stop.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback clear the old items before adding new
                // ones.
                page = 1;
                loadData();
            }
        });

    }

    private void loadData() {
        CommonProblemRepository.getInstance().getCommonProblem(new ResultCallback<List<CommonProblemBean>>() {
            @Override
            public void onFailure(int errcode, String errmsg) {

                // On failure the list and the empty-state text are left as they were; only the
                // spinner is stopped.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<CommonProblemBean> list) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Old items are dropped when page 1 arrives, so a refresh replaces the list
                // instead of appending to it.
                if (page == 1) {
                    problemList.clear();
                }
                // A non-empty result hides the empty-state text. An empty page 1 shows it, and
                // because problemList was already cleared, the adapter then receives an empty list
                // and clears its rows.
                if (list != null && list.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    problemList.addAll(list);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Passed even when nothing was added, so the adapter always mirrors problemList
                // after each successful response.
                commonProblemAdapter.setData(problemList);
            }
        });

    }
}

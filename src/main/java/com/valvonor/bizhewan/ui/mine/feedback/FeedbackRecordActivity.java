/*
 * Shows the user's past feedback entries in a vertical list fetched through
 * UserRepository.getFeedbackLog, and pull-to-refresh reloads the whole list. problemList
 * accumulates results and is handed to the adapter after each successful load. page decides
 * whether the list is cleared first and whether an empty result shows the no-data text. Load-more
 * is switched off and page is only ever set to 1, so each load replaces the list.
 */
package com.valvonor.bizhewan.ui.mine.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.FeedbackBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.feedback.adapter.FeedbackRecordAdapter;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈意见记录
 */
public class FeedbackRecordActivity extends BaseActivity {

    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private FeedbackRecordAdapter feedbackRecordAdapter;

    private List<FeedbackBean> problemList = new ArrayList<>();
    /**
     * Always 1 in this code: it starts at 1 and refresh resets it to 1; loadData clears
     * problemList only when it is 1.
     */
    private int page = 1;

    /**
     * 打开：反馈问题记录
     */
    public static void goFeedbackRecordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_record);
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = this.findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);

        feedbackRecordAdapter = new FeedbackRecordAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // 添加分割线
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(8), 1));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(feedbackRecordAdapter);
        // With load-more off, only refresh triggers loadData after the first load in onCreate.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // Cleared before the request, so refreshed results replace the old entries rather than
        // being appended to them.
        if (page == 1) {
            problemList.clear();
        }
        // getFeedbackLog takes no page argument; page only steers the local clearing and the
        // empty-state choice.
        UserRepository.getInstance().getFeedbackLog(new ResultCallback<List<FeedbackBean>>() {
            @Override
            public void onSuccess(List<FeedbackBean> list) {
                // Both indicators are stopped on success and on failure, so the refresh header
                // never keeps spinning.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (list != null && list.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    problemList.addAll(list);
                } else if (page == 1) {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                // The adapter gets the same problemList instance each time, including when the
                // result was empty.
                feedbackRecordAdapter.setData(problemList);
            }

            @Override
            public void onFailure(int code, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }
        });
    }
}

/*
 * Shows the follow list one page at a time in a RecyclerView inside a SmartRefreshLayout.
 * Pull-to-refresh sets page to 1 and load-more increments it, and both then call loadDataNet. When
 * the response arrives, loadDataNet reads the shared page field to choose between replacing and
 * appending dataList. Appended pages are handed to the adapter after a short delay, and the footer
 * title is hidden around that update. Other screens start this activity through
 * goFollowAllListActivity.
 */
package com.valvonor.bizhewan.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.adapter.FollowAllListAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FollowAllListActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private TextView tv_no_data;

    private FollowAllListAdapter mFollowAllListAdapter;
    private TextView mTitleTextClassicsFooter;

    private Handler mHandler = new Handler();
    /**
     * Accumulates rows across pages. The adapter is handed this same list after every load.
     */
    private List<FollowObjectBean> dataList = new ArrayList<>();
    /**
     * One-based page number of the most recent request. onFailure steps it back after a failed
     * later page.
     */
    private int page = 1;

    public static void goFollowAllListActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FollowAllListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_all_list);
        initView();
    }

    private void initView(){
        ImageView img_right_back = (ImageView)findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        refresh_Layout = (SmartRefreshLayout) findViewById(R.id.refresh_Layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mFollowAllListAdapter = new FollowAllListAdapter();
        LinearLayoutWrapManager manager = new LinearLayoutWrapManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new RecycleViewDivider(this, RecyclerView.VERTICAL,
                (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.white_f0)));
        recycler_view.setAdapter(mFollowAllListAdapter);
        // This is a static field of ClassicsFooter, so it is set before the footer is constructed
        // for this footer to use the text.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter footer = new ClassicsFooter(FollowAllListActivity.this);
        // Kept so loadDataNet can hide the footer title while appended rows are set, then show it
        // again.
        mTitleTextClassicsFooter = footer.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(footer);
        // With auto load-more on, reaching the bottom triggers onLoadMore without the user pulling
        // up.
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadDataNet clear the list once the response arrives.
                page = 1;
                loadDataNet();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mTitleTextClassicsFooter != null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                // The page is incremented before the request, so the callback sees the page that
                // was requested.
                page++;
                loadDataNet();
            }
        });

        // Initial load, which follows the same page 1 path as a refresh.
        page = 1;
        loadDataNet();
    }

    private void loadDataNet() {
        // The list empties when a page 1 response arrives. Refresh therefore replaces the data
        // rather than appending.
        CommunityRepository.getInstance().getFollowList(page, new ResultCallback<List<FollowObjectBean>>() {

            @Override
            public void onSuccess(List<FollowObjectBean> result) {
                refresh_Layout.finishRefresh();
                // An empty or null result for a later page marks the end of the data. An empty
                // first page only finishes load-more normally and shows the empty-state text.
                if (page > 1 && (result == null || result.isEmpty())) {
                    refresh_Layout.finishLoadMoreWithNoMoreData();
                } else {
                    refresh_Layout.finishLoadMore();
                }
                if (page == 1) {
                    dataList.clear();
                }
                if (result != null) {
                    if (result != null && result.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        dataList.addAll(result);
                    } else {
                        if (page == 1) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // A first page goes to the adapter at once. For a later page, the footer title is
                // hidden and the data set after 200ms, then the title is shown again at 600ms, so
                // the title stays hidden for about 400ms while the new rows appear.
                if (page == 1) {
                    mFollowAllListAdapter.setData(dataList);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            mFollowAllListAdapter.setData(dataList);
                        }
                    }, 200);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 600);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure stops the indicators and keeps the loaded rows. A failed later page is
                // requested again on the next load more.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }


}

/*
 * Shows a paged, vertical list of GameBean rows fetched from GameHomeRepository, under a title
 * passed in the launch Intent. onCreate reads the title, wires the views in initView, then fetches
 * the first page. Pull-to-refresh sets page to 1 and load-more increments it, and both then call
 * loadData. The page field is state shared by these listeners and the repository callback:
 * loadData requests whatever page holds at call time, and the callback reads the same field to
 * decide whether to replace the rows or append to them.
 */
package com.valvonor.bizhewan.ui.home.big;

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

public class BigCompanyGameActivity extends BaseActivity {

    private TextView tv_top_title;
    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private HomeItemGameAdapter homeItemGameAdapter;

    private List<GameBean> dataList = new ArrayList<>();
    /**
     * 1-based page number. Page 1 means a fresh list, so loadData clears dataList once that page
     * arrives.
     */
    private int page = 1;

    private static final String RANKING_TITLE = "ranking_title";
    private String title;

    /**
     * Static launcher that stores the title under RANKING_TITLE and starts this activity from the
     * given context. A null title leaves the layout's own header text, because initView skips
     * setText when title is null.
     */
    public static void goBigCompanyGameActivity(Context context,String title){
        Intent intent = new Intent();
        intent.putExtra(RANKING_TITLE, title);
        intent.setClass(context, BigCompanyGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hot_game);
        // Read before initView runs, since initView fills the header from this field.
        title = getIntent().getStringExtra(RANKING_TITLE);
        initView();
        // The first fetch uses the initial page of 1, so its response goes through the
        // clear-and-fill path in onSuccess.
        loadData();

    }

    private void initView(){


        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_top_title = findViewById(R.id.tv_top_title);
        if (title != null) {
            tv_top_title.setText(title);
        }

        tv_no_data = (TextView)findViewById(R.id.tv_no_data);

        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);

        refresh_Layout = (SmartRefreshLayout)findViewById(R.id.refresh_Layout);

        homeItemGameAdapter = new HomeItemGameAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BigCompanyGameActivity.this, RecyclerView.VERTICAL, false);

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(homeItemGameAdapter);

        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        //开启加载功能
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request so that loadData asks for the next page. If the
                // request fails, onFailure steps it back, so the next load-more asks for the same
                // page again.
                page++;
                loadData();
            }
        });

    }

    private void loadData() {
        GameHomeRepository.getInstance().getBigCompanyGames(page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Both indicators are stopped because this shared callback cannot tell whether a
                // refresh or a load-more started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Undoes the page++ from load-more. Page 1 is never decremented, so page stays at
                // least 1. The list itself is left unchanged on failure.
                if(page > 1){
                    page--;
                }
            }

            @Override
            public void onSuccess(List<GameBean> data) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Clearing only when the response arrives keeps the old rows on screen during a
                // refresh, and a failed refresh never reaches this line.
                if(page ==1){
                    dataList.clear();
                }
                if(data != null && data.size()>0){
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(data);
                }else{
                    // An empty later page just means nothing is appended, so the no-data text
                    // appears only for an empty first page. For example, page 3 returning an empty
                    // list keeps the existing rows and leaves page at 3.
                    if(page == 1){
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }

                // Hands over the whole accumulated list, not only this response's rows.
                homeItemGameAdapter.setData(dataList);

            }
        });
    }
}

/*
 * Shows a paged, vertical list of GameHotExplodeBean rows from GameHomeRepository, separated by
 * thin divider lines, under a title taken from the launch Intent. After the views are wired, the
 * first page is fetched; refresh and load-more then change the page field and call loadData again.
 * The repository callback reads that same field to decide whether to replace the rows or append to
 * them. Failures roll the page back, and HotExplodeGameAdapter receives the full accumulated list
 * after every successful response.
 */
package com.valvonor.bizhewan.ui.home.hot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameHotExplodeBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.hot.adapter.HotExplodeGameAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HotExplodeGameActivity extends BaseActivity {

    private TextView tv_top_title;
    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private HotExplodeGameAdapter hotExplodeGameAdapter;

    private List<GameHotExplodeBean> dataList = new ArrayList<>();
    /**
     * 1-based page number. Page 1 means a fresh list, so loadData clears dataList once that page
     * arrives.
     */
    private int page = 1;

    private static final String RANKING_TITLE = "ranking_title";
    private String title;

    /**
     * Static launcher that puts the title under RANKING_TITLE and starts this activity. initView
     * applies the title only when it is non-null.
     */
    public static void goHotExplodeGameActivity(Context context,String title){
        Intent intent = new Intent();
        intent.putExtra(RANKING_TITLE, title);
        intent.setClass(context, HotExplodeGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_explode_game);
        // Must run before initView, which sets the header from this field.
        title = getIntent().getStringExtra(RANKING_TITLE);
        initView();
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

        hotExplodeGameAdapter = new HotExplodeGameAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HotExplodeGameActivity.this, RecyclerView.VERTICAL, false);
        // Adds a divider between rows with a thickness of 0.8 dp converted to pixels, and the int
        // cast truncates that value. At a density of 3.0, for example, 2.4 px becomes 2 px. The
        // divider uses the line_common_two color.
        recycler_view.addItemDecoration(new RecycleViewDivider(HotExplodeGameActivity.this, LinearLayout.VERTICAL, (int)DisplayUtils.dp2px(0.8f),
                getResources().getColor(R.color.line_common_two)));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(hotExplodeGameAdapter);


        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        //开启加载功能
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadData drop the old rows when the new first page
                // arrives.
                page = 1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page moves forward before the request is sent. If the request fails,
                // onFailure moves it back, so a retry fetches the same page.
                page++;
                loadData();
            }
        });

    }

    private void loadData() {
        GameHomeRepository.getInstance().getGameHotExplode(page, new ResultCallback<List<GameHotExplodeBean>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Both the refresh and the load-more indicators are finished, since either gesture
                // may have started this request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Reverts the earlier page++; page 1 stays at 1, so the counter never drops below
                // 1. The current rows are kept when a request fails.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(List<GameHotExplodeBean> data) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Old rows are dropped only once a first page has actually arrived, so a failed
                // refresh leaves the previous list in place.
                if(page ==1){
                    dataList.clear();
                }
                if(data != null && data.size()>0){
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(data);
                }else{
                    // An empty response after page 1 appends nothing and keeps the current rows.
                    // The no-data text is shown only when the first page is empty or null.
                    if(page == 1){
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Passes all rows gathered so far; the adapter copies them into its own list.
                hotExplodeGameAdapter.setData(dataList);

            }
        });
    }

}

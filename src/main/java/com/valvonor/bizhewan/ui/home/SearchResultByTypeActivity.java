/*
 * Lists games of one search type in pages, with the type id and name passed in the launching
 * intent. onCreate reads the extras, builds the views in initView and requests page 1.
 * Pull-to-refresh resets to page 1 and pull-up asks for the next page. The adapter keeps the rows
 * itself: page 1 replaces them through setData and later pages append through addData. The
 * server's is_last flag decides whether load-more stays enabled. page is shared with the callback,
 * and a failed later page steps it back.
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
import com.valvonor.bizhewan.model.home.SearchTypeGame;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.adapter.SearchTypeGameAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SearchResultByTypeActivity extends BaseActivity {

    private RecyclerView rv_games;

    private SearchTypeGameAdapter mSearchTypeGameAdapter;

    private SmartRefreshLayout refresh_Layout;

    private TextView tv_no_data;

    /**
     * type_id is sent to the repository query; type_name is only shown as the screen title.
     */
    private String type_id;
    private String type_name;

    /**
     * One-based number of the page being requested.
     */
    private int page = 1;

    public static void goSearchResultByTypeActivity(Context context, String type_id, String type_name) {
        Intent intent = new Intent();
        intent.putExtra("type_id", type_id);
        intent.putExtra("type_name", type_name);
        intent.setClass(context, SearchResultByTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_by_type);
        type_id = getIntent().getStringExtra("type_id");
        type_name = getIntent().getStringExtra("type_name");
        initView();
        // Makes the first request explicitly page 1, whatever page holds.
        page = 1;
        loadData();

    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(type_name);

        tv_no_data = findViewById(R.id.tv_no_data);
        rv_games = findViewById(R.id.rv_games);
        mSearchTypeGameAdapter = new SearchTypeGameAdapter(this);
        refresh_Layout = findViewById(R.id.refresh_Layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Spaces the rows by 10dp, converted to pixels for the screen density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DisplayUtils.dp2px(10), 1);
        rv_games.addItemDecoration(spaceItemDecoration);
        rv_games.setLayoutManager(linearLayoutManager);
        rv_games.setAdapter(mSearchTypeGameAdapter);

        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);

        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the callback replace the adapter's rows and enable load-more again.
                page = 1;
                loadData();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 2, a pull requests page 3; if it fails, onFailure puts page
                // back to 2.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        GameHomeRepository.getInstance().getSearchTypeGameList(page, type_id, new ResultCallback<SearchTypeGame>() {
            @Override
            public void onSuccess(SearchTypeGame data) {
                //刷新结束
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                List<GameBean> games = data.getList();
                //是否是最后一页
                int is_last = data.getIs_last();
                // The empty state needs all three conditions: page 1 with no games but is_last 0
                // still takes the else branch and shows the list.
                if ((is_last == 1 && (games == null || games.size() == 0)) && page == 1) {
                    rv_games.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    // Load-more stays off until a later successful page 1 turns it back on below.
                    refresh_Layout.setEnableLoadMore(false);
                } else {
                    rv_games.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                    if (page == 1) {
                        // Turned on for every successful page 1, since an earlier last page or
                        // empty result may have turned it off.
                        refresh_Layout.setEnableLoadMore(true);
                        // The activity keeps no list of its own; page 1 replaces the adapter's
                        // rows and later pages are appended to them.
                        mSearchTypeGameAdapter.setData(games, data.getIs_last());
                    } else {
                        mSearchTypeGameAdapter.addData(games, data.getIs_last());
                    }
                    if (data.getIs_last() == 1) {
                        refresh_Layout.setEnableLoadMore(false);
                        // Example: page 3 returns is_last 1, so load-more turns off and the footer
                        // shows its no-more-data state until a refresh loads page 1.
                        refresh_Layout.setNoMoreData(true);
                    } else {
                        // Clears a no-more-data state left by an earlier last page, so pulling up
                        // works again after a refresh.
                        refresh_Layout.resetNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 is never decremented, so page stays at least 1 and the next pull retries
                // the failed page.
                if (page > 1) {
                    page--;
                }

            }
        });
    }
}

/*
 * Lists the search ranking (rank_type 3) one page at a time, with pull-down to reload and pull-up
 * to fetch the next page. The listeners set page and call loadGameData, which queries
 * GameHomeRepository. Its callback clears or extends gameList depending on page, then hands the
 * list to RankingCommonAdapter. The callbacks update views found in initView, so that setup must
 * come before any request.
 */
package com.valvonor.bizhewan.ui.home.ranking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.ranking.adapter.RankingCommonAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索排行榜
 */
public class SearchRankingFragment extends BaseLazyFragment {

    private SmartRefreshLayout refresh_Layout;
    private TextView tv_no_data;
    private RecyclerView rv_game;
    private RankingCommonAdapter rankingCommonAdapter;
    /**
     * Items from page 1 up to the most recently loaded page, in the order they arrived.
     */
    List<GameBean> gameList = new ArrayList<>();
    /**
     * 1-based page counter shared by the listeners and the callback; it starts at 1.
     */
    private int page = 1;
    private int rank_type = 3;//1充值排行榜 2下载排行榜 3搜索排行榜

    public static SearchRankingFragment newInstance() {
        SearchRankingFragment fragment = new SearchRankingFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {
        rankingCommonAdapter = new RankingCommonAdapter();
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rv_game = view.findViewById(R.id.rv_game);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_game.setLayoutManager(linearLayoutManager);
        rv_game.setAdapter(rankingCommonAdapter);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting over at page 1 tells onSuccess to drop the items already shown.
                page = 1;
                loadGameData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented ahead of the request; a failed fetch reverses it in onFailure.
                page += 1;
                loadGameData();
            }
        });
    }

    @Override
    protected void loadData() {
        // BaseLazyFragment's loading hook; it issues the first request for page 1.
        loadGameData();
    }

    private void loadGameData() {
        GameHomeRepository.getInstance().getGameRanking(rank_type, page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                // Reverts a failed page advance, e.g. 2 -> 1, so a repeated pull-up asks for page
                // 2 again; page never drops below 1.
                if (page > 1) {
                    page -= 1;
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<GameBean> gameBeans) {
                // Ends both indicators on every response, since the same callback serves refresh
                // and load-more.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // On page 1 the list is rebuilt from scratch; on later pages the new items are
                // appended.
                if (page == 1) {
                    gameList.clear();
                }
                // A null or empty result on page 1 shows the no-data text. On a later page it
                // leaves the current items and the text unchanged.
                if (gameBeans != null && gameBeans.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    gameList.addAll(gameBeans);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter always receives the whole gameList, not just the new items.
                rankingCommonAdapter.setData(gameList);
            }
        });
    }


    @Override
    protected int getLayoutView() {
        // Reuses the layout of the recharge ranking, which supplies the view ids that initView
        // looks up.
        return R.layout.fragment_recharge_ranking;
    }
}

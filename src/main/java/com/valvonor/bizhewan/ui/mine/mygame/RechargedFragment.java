/*
 * Shows a paged, pull-to-refresh list of games fetched from MyGameRepository with type 1. initView
 * wires the RecyclerView, adapter and refresh layout, and loadData starts the first fetch. Refresh
 * and load-more change the shared page counter before calling loadGameData, whose callback adds
 * results to gameList and hands the whole list to the adapter. tv_no_data is shown only when the
 * first page comes back empty.
 */
package com.valvonor.bizhewan.ui.mine.mygame;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.mine.mygame.adapter.RechargedGameAdapter;
import com.valvonor.bizhewan.ui.mine.mygame.repository.MyGameRepository;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RechargedFragment extends BaseLazyFragment {

    private TextView tv_no_data;
    private RecyclerView rv_game;
    private SmartRefreshLayout refresh_Layout;
    private RechargedGameAdapter rechargedGameAdapter;
    /**
     * Holds every page received since the last first-page load; the whole list goes to the adapter
     * on each success.
     */
    List<GameBean> gameList = new ArrayList<>();
    /**
     * 1-based page of the request in flight; the listeners set it before each fetch, and a failed
     * load-more rolls it back.
     */
    private int page = 1;
    private int type = 1;

    public static RechargedFragment newInstance() {
        return new RechargedFragment();
    }

    @Override
    protected void initView(View view) {
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rv_game = view.findViewById(R.id.rv_game);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        rechargedGameAdapter = new RechargedGameAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_game.setLayoutManager(linearLayoutManager);
        rv_game.setAdapter(rechargedGameAdapter);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at the first page, which also makes loadGameData clear
                // the list when that page arrives.
                page = 1;
                loadGameData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before fetching so the request asks for the next page; onFailure undoes
                // this if the request fails.
                page++;
                loadGameData();
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_recharged;
    }

    @Override
    protected void loadData() {
        loadGameData();
    }

    private void loadGameData() {
        MyGameRepository.getInstance().getMyGameCommon(type, page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onFailure(int code, String msg) {
                // Stops whichever indicator is running, since either a refresh or a load-more may
                // have started this request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Rolls back a failed load-more so the next attempt retries the same page, e.g.
                // page 2 failing returns to 1 and the next load-more asks for 2 again; page 1
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(List<GameBean> data) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // A first-page result replaces the list instead of appending to it, which is how a
                // refresh discards the old rows.
                if (page == 1) {
                    gameList.clear();
                }
                if (data != null && data.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    gameList.addAll(data);
                } else {
                    // An empty later page only means the list has ended, so the empty-state text
                    // appears only when page 1 is empty.
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                rechargedGameAdapter.setData(gameList);
            }
        });
    }

}

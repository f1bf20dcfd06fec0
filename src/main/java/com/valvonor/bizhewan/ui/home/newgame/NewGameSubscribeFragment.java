/*
 * Shows one paged list of games from GameHomeRepository for the new_type in the fragment
 * arguments, wrapped in a SmartRefreshLayout with pull-to-refresh and load-more. initView finds
 * the views and registers the two listeners. loadData overrides the base class hook and requests
 * the current page. Refresh sets page to 1 and load-more raises it before each loadGameData call.
 * The callback adds each successful page to gameList and gives the whole list to
 * NewGameSubscribeAdapter, so page and gameList are shared between the listeners and the callback.
 */
package com.valvonor.bizhewan.ui.home.newgame;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.newgame.adapter.NewGameSubscribeAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新游预约Fragment
 */
public class NewGameSubscribeFragment extends BaseLazyFragment {

    private RecyclerView rv_game;
    private SmartRefreshLayout refresh_Layout;
    private NewGameSubscribeAdapter newGameSubscribeAdapter;
    /**
     * Rows from every page since the last first page, appended on each load-more; the adapter
     * keeps its own copy made in setData.
     */
    List<GameBean> gameList = new ArrayList<>();
    /**
     * Page numbers start at 1; load-more increments page before the request and a failure
     * decrements it, so the failed page is requested again next time.
     */
    private int page = 1;
    /**
     * This default only holds until initView reads the value passed to newInstance.
     */
    private int new_type = 2;
    private TextView tv_no_data;

    /**
     * The type is stored in the arguments Bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static NewGameSubscribeFragment newInstance(int new_type) {
        Bundle args = new Bundle();
        args.putInt("new_type", new_type);
        NewGameSubscribeFragment fragment = new NewGameSubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutView() {
        // This layout must provide tv_no_data, rv_game and refresh_Layout for the lookups in
        // initView.
        return R.layout.fragment_open_server;
    }

    @Override
    protected void initView(View rootView) {
        // getArguments is non-null only for instances made by newInstance, so the fragment must be
        // created through that factory.
        new_type = getArguments().getInt("new_type");
        newGameSubscribeAdapter = new NewGameSubscribeAdapter();
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        rv_game = rootView.findViewById(R.id.rv_game);
        refresh_Layout = rootView.findViewById(R.id.refresh_Layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        rv_game.setLayoutManager(layoutManager);
        rv_game.setAdapter(newGameSubscribeAdapter);
        // The footer shows while a load-more request is pending.
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which clears the stored list when that page arrives.
                page = 1;
                loadGameData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with page at 4 a load-more requests page 5, and onFailure returns page
                // to 4 if that request fails.
                page++;
                loadGameData();
            }
        });
    }

    @Override
    protected void loadData() {
        loadGameData();
    }

    private void loadGameData() {
        GameHomeRepository.getInstance().getNewGame(new_type, page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onFailure(int code, String msg) {
                // Page 1 is not decremented, keeping page at 1 or more.
                if (page > 1) {
                    page--;
                }
                // Both indicators are finished since the callback does not know which gesture
                // started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<GameBean> beans) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The list is cleared when page 1 arrives, so a failed refresh keeps the rows.
                if (page == 1) {
                    gameList.clear();
                }
                // A null or empty later page changes nothing on screen; an empty first page shows
                // tv_no_data after the list was cleared above.
                if (beans != null && beans.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    gameList.addAll(beans);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The whole accumulated list is passed each time; for instance, three pages of 10
                // rows pass 30 rows.
                newGameSubscribeAdapter.setData(gameList);
            }
        });
    }
}

/*
 * Pages through the games opening servers for one day type, chosen by the time_type argument, and
 * shows them in a RecyclerView with pull-to-refresh and load-more. Refresh resets page to 1 and
 * load-more raises it before loadGameData runs. The callback then clears and refills gameList or
 * appends to it, and hands the whole accumulated list to OpenServerAdapter. On failure the page
 * counter is rolled back, so the next load-more asks for the same page again.
 */
package com.valvonor.bizhewan.ui.home.server;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.OpenServerGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.server.adapter.OpenServerAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 开服
 */
public class OpenServerFragment extends BaseLazyFragment {

    private RecyclerView rv_game;
    private OpenServerAdapter openServerAdapter;
    private SmartRefreshLayout refresh_Layout;
    private TextView tv_no_data;

    /**
     * Accumulates every page received since the last page-1 load; the adapter copies it on each
     * setData, so this list is the fragment's own record of what is shown.
     */
    List<OpenServerGameBean> gameList = new ArrayList<>();
    private int page = 1;
    private int time_type = 1;//1 今日开服  2明日开服

    /**
     * Stores the day type under the "time_type" key that initView reads back, so both keys must
     * stay identical.
     */
    public static OpenServerFragment newInstance(int time) {
        Bundle args = new Bundle();
        args.putInt("time_type", time);

        OpenServerFragment fragment = new OpenServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        time_type = getArguments().getInt("time_type");
        openServerAdapter = new OpenServerAdapter();
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rv_game = view.findViewById(R.id.rv_game);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_game.setLayoutManager(linearLayoutManager);
        rv_game.setAdapter(openServerAdapter);

        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadGameData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so loadGameData sends the next page
                // number; onFailure undoes this step if the request fails.
                page++;
                loadGameData();
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_open_server;
    }

    @Override
    protected void loadData() {
        loadGameData();
    }

    private void loadGameData() {
        GameHomeRepository.getInstance().getGameServer(time_type, page, new ResultCallback<List<OpenServerGameBean>>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Example: at page 2 a load-more sets page to 3; if that request fails page drops
                // back to 2, so the next load-more asks for 3 again. Page 1 is never decremented,
                // which keeps the counter at 1 or above.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(List<OpenServerGameBean> openGameServerBeans) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();

                // Page 1 means a fresh list, so earlier pages are dropped once it arrives and new
                // rows are not appended to stale ones.
                if (page == 1) {
                    gameList.clear();
                }

                // A null or empty response adds nothing, and the no-data text appears only when
                // this happens on page 1, so an empty later page leaves the rows already shown.
                if (openGameServerBeans != null && openGameServerBeans.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    gameList.addAll(openGameServerBeans);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }

                // Passes the full accumulated list, not just the new rows, because the adapter
                // replaces its contents on each call.
                openServerAdapter.setData(gameList);
            }
        });
    }

}

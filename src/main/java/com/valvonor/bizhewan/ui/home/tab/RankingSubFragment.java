/*
 * Shows one ranking category as a vertical list of games with pull-to-refresh, and controls video
 * playback as the page is shown or hidden. initView reads the category id, sets up the refresh
 * layout and a RecyclerView with RankingAdapter, then loads the list from GameHomeRepository; a
 * pull refresh reloads the whole list because load-more is off. VisibilityFragment's onVisible and
 * onInvisible drive onSelect, which stores the play flag and passes it, together with the
 * visibility flag, to the adapter. Hiding the page also releases all Jzvd videos. A scroll
 * listener resumes or pauses the Jzvd player depending on whether the first item is on top once
 * scrolling stops.
 */
package com.valvonor.bizhewan.ui.home.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.model.rank.GameSubRankBean;
import com.valvonor.bizhewan.kotiln.ui.fragment.VisibilityFragment;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.refresh.MRefreshHeaderWhite;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tab.adapter.RankingAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class RankingSubFragment extends VisibilityFragment implements RankingAdapter.OnItemClickListener {

    private RecyclerView recycler_view;
    private RankingAdapter mAdapter;
    private LinearLayoutManager linearLayoutManagerGame;
    private long currentPosition;
    /**
     * Last play flag from onSelect. It is passed to the adapter on each data load, so a refreshed
     * list starts in the current playback state.
     */
    private boolean mPlay;
    private int tabId;
    private SmartRefreshLayout refresh_layout;
    private TextView tv_no_data;

    public static RankingSubFragment newInstance(int tabId) {
        RankingSubFragment sourceArticleFragment = new RankingSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        sourceArticleFragment.setArguments(bundle);
        return sourceArticleFragment;
    }

    @Override
    protected void initView(View view) {
        // RankingFragment passes each tab's cate_id here, including -1 for its first tab.
        tabId = getArguments().getInt("tabId");
        refresh_layout = view.findViewById(R.id.refresh_Layout);
        refresh_layout.setRefreshHeader(new MRefreshHeaderWhite(getContext()));
        // Only refresh is used, because the request takes no page parameter and the whole list
        // arrives in one call.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            loadDataNet();
        });
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);

        linearLayoutManagerGame = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        // Adds 12 dp of spacing between items, converted to pixels for the screen density.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), LinearLayoutManager.VERTICAL));
        recycler_view.setLayoutManager(linearLayoutManagerGame);
        // This fragment is the row click listener and receives onItemClick.
        mAdapter = new RankingAdapter(getActivity(), this);
        recycler_view.setAdapter(mAdapter);
        // scrollListener is a field initializer, so it already exists when initView runs.
        recycler_view.addOnScrollListener(scrollListener);
        loadDataNet();
    }


    private void loadDataNet() {
        // On success the adapter's list is replaced. A null or empty result shows tv_no_data but
        // does not clear rows already shown.
        GameHomeRepository.getInstance().getRankingGameByTabs(tabId, new ResultCallback<List<GameSubRankBean>>() {
            @Override
            public void onSuccess(List<GameSubRankBean> games) {
                refresh_layout.finishRefresh();
                if (games != null && games.size() > 0) {
                    mAdapter.setData(games, true, mPlay, true);
                    tv_no_data.setVisibility(View.GONE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only ends the refresh animation; the rows and the empty label stay as
                // they were.
                refresh_layout.finishRefresh();
            }
        });
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ranking_sub;
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 设置是否播放视频
     */
    public synchronized void onSelect(boolean play) {
        // Must not run before initView, because mAdapter is dereferenced. isVisible is passed
        // alongside, so the adapter gets both the requested state and the current visibility.
        this.mPlay = play;
        mAdapter.onSelect(play, isVisible);
        LogUtils.e("SubFragment", "SubFragment#onSelect " + mPlay);
    }


    /**
     * First visible position as of the last idle state. It starts at 0, so stopping at the top
     * after a load triggers nothing.
     */
    int LastVisibleItemPosition = 0;
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition =
                    linearLayoutManagerGame.findFirstVisibleItemPosition();
            LogUtils.e("SubFragment", "newState ： " + newState + " , firstVisibleItemPosition : " + firstVisibleItemPosition);
            // Acts only when scrolling has stopped and the top item differs from the last stop.
            // Example: scrolling from item 0 to item 3 pauses, going back to 0 resumes, and a
            // small move that stops at 3 again does nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && LastVisibleItemPosition != firstVisibleItemPosition) {
                LastVisibleItemPosition = firstVisibleItemPosition;
                if (firstVisibleItemPosition == 0) {
                    Jzvd.goOnPlayOnResume();
                } else {
                    Jzvd.goOnPlayOnPause();
                }
            }
        }
    };

    @Override
    public void onItemClick(GameSubRankBean gameSubRankBean) {
        // Opens the detail screen for the clicked game's gid, with a constant third argument.
        GameDetailActivity.goGameDetails(getContext(), gameSubRankBean.getGid(), "1");
    }

    /**
     * Mirrors VisibilityFragment's callbacks and is read by onSelect. Both callbacks set it before
     * calling onSelect, so the adapter sees the new value.
     */
    boolean isVisible = false;

    @Override
    public void onVisible() {
        isVisible = true;
        super.onVisible();
        onSelect(true);
        LogUtils.e("SubFragment", "onVisible : " + tabId);
    }

    @Override
    public void onInvisible() {
        isVisible = false;
        onSelect(false);
        super.onInvisible();
        // Releasing every video after deselecting stops playback on a page that is no longer
        // shown.
        Jzvd.releaseAllVideos();
        LogUtils.e("SubFragment", "onInvisible : " + tabId);
    }
}

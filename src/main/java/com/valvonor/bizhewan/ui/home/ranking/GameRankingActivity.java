/*
 * Opens a screen of game rankings: a ViewPager whose pages come from GameRankingAdapter, a
 * SlidingTabLayout bound to that pager, and a back image that closes the screen.
 */
package com.valvonor.bizhewan.ui.home.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.ranking.adapter.GameRankingAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

/**
 * @description 游戏排行榜页面
 */
public class GameRankingActivity extends BaseActivity {

    private ViewPager view_pager_ranking;
    private SlidingTabLayout tab_layout_my_ranking;
    private GameRankingAdapter myRankingAdapter;
    private int gameId;

    /**
     * Starts the screen with an intent that carries no extras, so the screen takes no input from
     * the caller.
     */
    public static void goGameRankingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameRankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_ranking);
        // The views are looked up only after setContentView, because findViewById needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout_my_ranking = findViewById(R.id.tab_layout_my_ranking);
        view_pager_ranking = findViewById(R.id.view_pager_ranking);
        myRankingAdapter = new GameRankingAdapter(getSupportFragmentManager());
        view_pager_ranking.setAdapter(myRankingAdapter);
        // Keeps up to three pages on each side of the current one alive, so ranking pages that are
        // already loaded are not rebuilt when the user switches tabs.
        view_pager_ranking.setOffscreenPageLimit(3);
        // The tabs are bound after the pager has its adapter, so they follow the adapter's pages.
        tab_layout_my_ranking.setViewPager(view_pager_ranking);
    }

    private void loadData() {

    }
}

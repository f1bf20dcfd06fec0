/*
 * Hosts the my-games screen: a ViewPager filled by MyGamePagerAdapter, whose tabs are drawn by a
 * SlidingTabLayout, plus a back image that finishes the activity. goMyGameActivity starts it from
 * a given Context with an explicit intent.
 */
package com.valvonor.bizhewan.ui.mine.mygame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.mygame.adapter.MyGamePagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

public class MyGameActivity extends BaseActivity {

    private SlidingTabLayout tab_layout_my_game;
    private ViewPager view_pager_game;
    private MyGamePagerAdapter myGamePagerAdapter;


    public static void goMyGameActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_game);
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
        tab_layout_my_game = findViewById(R.id.tab_layout_my_game);
        view_pager_game = findViewById(R.id.view_pager_game);
        myGamePagerAdapter = new MyGamePagerAdapter(getSupportFragmentManager());
        view_pager_game.setAdapter(myGamePagerAdapter);
        // Keeps up to three pages on either side of the current one alive, so switching tabs does
        // not destroy and recreate the fragments and their loaded lists.
        view_pager_game.setOffscreenPageLimit(3);
        // Bound after the pager has its adapter so the tab layout has pages to build its tabs
        // from.
        tab_layout_my_game.setViewPager(view_pager_game);
    }

    private void loadData() {

    }
}

/*
 * Shows a screen with two swipeable tabs of server-opening game lists, each tab an
 * OpenServerFragment supplied by OpenServerVpAdapter, under a SlidingTabLayout bound to the
 * ViewPager. Callers start it through goGameTodayServer, and onCreate inflates the layout before
 * initView looks up its views and wires them together.
 */
package com.valvonor.bizhewan.ui.home.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.server.adapter.OpenServerVpAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

public class GameTodayServerActivity extends BaseActivity {

    private SlidingTabLayout tab_layout;
    private ViewPager view_pager;
    private OpenServerVpAdapter openServerVpAdapter;

    /**
     * Builds an explicit intent with no extras and starts this screen from the given context.
     */
    public static void goGameTodayServer(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameTodayServerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_today_server);
        initView();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        // The pager adapter uses the activity's fragment manager, so the tab fragments belong to
        // this activity.
        openServerVpAdapter = new OpenServerVpAdapter(getSupportFragmentManager());
        view_pager.setAdapter(openServerVpAdapter);
        // A limit of 3 is above the two pages, so both tab fragments stay attached while the user
        // switches between tabs.
        view_pager.setOffscreenPageLimit(3);
        tab_layout.setViewPager(view_pager);

    }

    private void loadData() {

    }
}

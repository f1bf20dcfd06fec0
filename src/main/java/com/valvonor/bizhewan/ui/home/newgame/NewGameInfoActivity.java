/*
 * Hosts a tabbed screen in which a ViewPager is filled by NewGameVpAdapter, a SlidingTabLayout is
 * bound to that pager, and a back image closes the activity. goNewGameInfo starts it from any
 * Context without extras. All setup runs once from onCreate through initView.
 */
package com.valvonor.bizhewan.ui.home.newgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.newgame.adapter.NewGameVpAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

/**
 * 新游资讯
 */
public class NewGameInfoActivity extends BaseActivity {

    private SlidingTabLayout tab_layout;
    private NewGameVpAdapter newGameAdapter;
    private ViewPager view_pager;

    /**
     * No extras are put on the Intent, so the screen always opens with the adapter's fixed pages.
     */
    public static void goNewGameInfo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewGameInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game_info);
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        // The activity's support FragmentManager owns the page fragments that the adapter creates.
        newGameAdapter = new NewGameVpAdapter(getSupportFragmentManager());
        view_pager.setAdapter(newGameAdapter);
        // A limit of 3 exceeds the two pages, so once both fragments are created they stay
        // attached and keep their loaded lists across tab switches.
        view_pager.setOffscreenPageLimit(3);
        // Binding happens after setAdapter, so the tab layout is attached to a pager that already
        // has its pages.
        tab_layout.setViewPager(view_pager);
    }
    private void loadData() {

    }

}

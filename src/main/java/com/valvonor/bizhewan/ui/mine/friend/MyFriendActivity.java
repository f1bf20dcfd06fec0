/*
 * Hosts the friend tabs: a SlidingTabLayout bound to a CustomViewPager whose pages come from
 * MyFriendPagerAdapter. Both launchers start the same screen. The two-argument launcher also
 * passes a "from" flag, and when that flag is true the pager opens on page 1 instead of page 0.
 */
package com.valvonor.bizhewan.ui.mine.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.friend.adapter.MyFriendPagerAdapter;
import com.valvonor.bizhewan.ui.widget.CustomViewPager;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

public class MyFriendActivity extends BaseActivity {

    private SlidingTabLayout tab_layout_my_friend;
    private CustomViewPager view_pager_friend;
    private MyFriendPagerAdapter myFriendPagerAdapter;
    /**
     * Stays false when the activity is started by the one-argument launcher, because the "from"
     * extra is then absent and getBooleanExtra returns its default.
     */
    private boolean isFromCredit;


    public static void goMyFriendActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFriendActivity.class);
        context.startActivity(intent);
    }

    public static void goMyFriendActivity(Context context, boolean isFromCredit) {
        Intent intent = new Intent();
        intent.putExtra("from", isFromCredit);
        intent.setClass(context, MyFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        isFromCredit = getIntent().getBooleanExtra("from", false);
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

        tab_layout_my_friend = (SlidingTabLayout) findViewById(R.id.tab_layout_my_friend);
        view_pager_friend = (CustomViewPager) findViewById(R.id.view_pager_friend);
        view_pager_friend.setScroll(false);
        myFriendPagerAdapter = new MyFriendPagerAdapter(getSupportFragmentManager());
        view_pager_friend.setAdapter(myFriendPagerAdapter);
        // With a limit of 2, the ViewPager keeps up to two pages on each side of the current one
        // alive. Switching tabs therefore does not tear page fragments down.
        view_pager_friend.setOffscreenPageLimit(2);
        // Runs after setAdapter, so the tabs are bound to a pager that already has its pages.
        tab_layout_my_friend.setViewPager(view_pager_friend);
        if (isFromCredit) {
            // Page switching happens after the tabs are bound, so the tab indicator follows the
            // pager to index 1.
            view_pager_friend.setCurrentItem(1);
        }
    }

    private void loadData() {

    }
}

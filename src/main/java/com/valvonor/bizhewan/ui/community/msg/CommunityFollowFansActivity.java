/*
 * Shows a screen with a back image that closes it and a SlidingTabLayout linked to a ViewPager.
 * The pager's pages come from CommunityFollowFansPagerAdapter, built on the activity's support
 * fragment manager. Other screens open it through the static goCommunityFollowFansActivity.
 */
package com.valvonor.bizhewan.ui.community.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.msg.adapter.CommunityFollowFansPagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

public class CommunityFollowFansActivity extends BaseActivity {


    private CommunityFollowFansPagerAdapter mCommunityFollowFansPagerAdapter;
    private SlidingTabLayout tab_layout;
    private ViewPager view_pager;

    /**
     * No new-task flag is added, so the context passed in should be an Activity; starting from
     * another kind of Context would fail.
     */
    public static void goCommunityFollowFansActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityFollowFansActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_follow_fans);
        initView();

    }

    private void initView() {
        ImageView mImgBack = findViewById(R.id.img_right_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        // The pager adapter uses the activity's fragment manager, so its page fragments follow
        // this activity's lifecycle.
        mCommunityFollowFansPagerAdapter = new CommunityFollowFansPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mCommunityFollowFansPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs doesn't rebuild those fragments and reload their lists.
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setViewPager(view_pager);
    }

    private void loadData() {

    }

}

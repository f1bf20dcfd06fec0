package com.valvonor.bizhewan.ui.community.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.msg.adapter.CommunityReplyPagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

/**
 * Reply messages, shown as tabs over a ViewPager whose pages come from CommunityReplyPagerAdapter.
 */
public class CommunityReplyActivity extends BaseActivity {

    private CommunityReplyPagerAdapter mCommunityReplyPagerAdapter;
    private SlidingTabLayout tab_layout;
    private ViewPager view_pager;

    public static void goCommunityReplyActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommunityReplyActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_reply);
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
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        mCommunityReplyPagerAdapter = new CommunityReplyPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mCommunityReplyPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        view_pager.setOffscreenPageLimit(2);
        // Bound after the adapter is set, so the tabs can be built from the adapter's pages.
        tab_layout.setViewPager(view_pager);
    }

    private void loadData() {

    }
}

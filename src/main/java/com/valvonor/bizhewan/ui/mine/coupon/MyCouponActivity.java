/*
 * Hosts the coupon screen: a SlidingTabLayout over a ViewPager whose pages come from
 * MyCouponPagerAdapter, plus a link that opens the usage rules screen. onCreate sets the layout
 * and then calls initView. initView binds the back button, gives the pager its adapter, links the
 * tab strip to that pager and wires the rules link. No data is fetched here; each page handles its
 * own content.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.coupon.adapter.MyCouponPagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity {

    private SlidingTabLayout tab_layout_my_coupon;
    private ViewPager view_pager_coupon;

    private TextView tv_coupon_instruction;

    private MyCouponPagerAdapter myCouponAdapter;


    /**
     * Starts this screen from any Context with no extras. A non-activity Context would need
     * FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
     */
    public static void goMyCouponActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout_my_coupon = findViewById(R.id.tab_layout_my_coupon);
        view_pager_coupon = findViewById(R.id.view_pager_coupon);
        // The pager's pages are fragments managed by this activity's fragment manager, so they
        // follow the activity's lifecycle.
        myCouponAdapter = new MyCouponPagerAdapter(getSupportFragmentManager());
        view_pager_coupon.setAdapter(myCouponAdapter);
        // Keeps up to three pages on each side of the visible one alive, so switching between
        // nearby tabs does not tear down and rebuild their fragments.
        view_pager_coupon.setOffscreenPageLimit(3);
        // The tab strip is linked after the pager has its adapter, so it attaches to a pager that
        // already has its pages.
        tab_layout_my_coupon.setViewPager(view_pager_coupon);

        tv_coupon_instruction = findViewById(R.id.tv_coupon_instruction);
        tv_coupon_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponUseInstructionActivity.goCouponUseInstructionActivity(MyCouponActivity.this);
            }
        });
    }


    private void loadData() {

    }


}

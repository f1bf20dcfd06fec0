/*
 * Supplies a fragment that only inflates fragment_coupon_used; newInstance passes no arguments,
 * and initView and loadData do no work, so only the layout shows.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

/**
 * 已使用优惠券
 */
public class CouponUsedFragment extends BaseLazyFragment {


    public static CouponUsedFragment newInstance() {

        return new CouponUsedFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_coupon_used;
    }


    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }
}

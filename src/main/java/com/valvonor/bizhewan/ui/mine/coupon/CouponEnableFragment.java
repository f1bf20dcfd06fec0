/*
 * Supplies a fragment that only inflates fragment_coupon_enable; newInstance takes no arguments,
 * and initView and loadData do no work, so the page shows just its layout.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

/**
 * 可使用优惠券
 */
public class CouponEnableFragment extends BaseLazyFragment {


    public static CouponEnableFragment newInstance() {

        return new CouponEnableFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_coupon_enable;
    }


    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }
}

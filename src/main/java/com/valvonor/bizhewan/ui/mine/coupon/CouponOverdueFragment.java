/*
 * Supplies a fragment that only inflates fragment_coupon_overdue; newInstance passes no arguments,
 * and initView and loadData do no work, so the page shows just its layout.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

/**
 * 已过期优惠券
 */
public class CouponOverdueFragment extends BaseLazyFragment {


    public static CouponOverdueFragment newInstance() {

        return new CouponOverdueFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_coupon_overdue;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }
}

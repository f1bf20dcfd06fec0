/*
 * A BaseLazyFragment page that only supplies the fragment_gift_overdue layout; initView and
 * loadData are empty, so it shows just that layout's fixed content.
 */
package com.valvonor.bizhewan.ui.mine.mygift;

import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

public class GiftOverdueFragment extends BaseLazyFragment {
    public static GiftOverdueFragment newInstance() {
        GiftOverdueFragment fragment = new GiftOverdueFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_gift_overdue;
    }
}

/*
 * Supplies only its layout to BaseLazyFragment; initView and loadData are empty, so the page shows
 * fragment_reserved without binding views or loading data.
 */
package com.valvonor.bizhewan.ui.mine.mygame;

import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

public class ReservedFragment extends BaseLazyFragment {

    public static ReservedFragment newInstance() {
        return new ReservedFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_reserved;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }
}

/*
 * Abstract FragmentStatePagerAdapter base that holds a protected list of HomeTabBean tabs for
 * subclasses to fill.
 */
package com.valvonor.bizhewan.ui.home.adapter.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.model.home.tab.HomeTabBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragmentAdapter extends FragmentStatePagerAdapter {

    protected List<HomeTabBean> mDataList = new ArrayList<>();

    public BaseTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the live list itself, not a copy, so a caller's edits change the adapter's tabs.
     */
    public List<HomeTabBean> getTabs() {
        return mDataList;
    }


}

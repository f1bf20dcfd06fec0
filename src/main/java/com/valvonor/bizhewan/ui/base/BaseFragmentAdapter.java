/*
 * Pager adapter over its own copy of a fragment list, with optional titles; setData swaps in a new
 * list and forces every page to be rebuilt.
 */
package com.valvonor.bizhewan.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private String[] mTitles = null;
    private List<Fragment> mFragments = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm, String[] mTitles, List<Fragment> fragmentList) {
        super(fm);
        this.mTitles = mTitles;
        mFragments.clear();
        mFragments.addAll(fragmentList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so a given array needs at least as many entries as there
        // are fragments.
        return mTitles == null ? super.getPageTitle(position) : mTitles[position];
    }

    @Override
    public int getCount() {
        return mFragments.size() > 0 ? mFragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each fragment's hashCode and every position reports POSITION_NONE, so
        // after setData the pager drops old pages instead of reusing fragments cached under old
        // ids.
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setData(List<Fragment> newFragmentList) {
        mFragments.clear();
        mFragments.addAll(newFragmentList);
        notifyDataSetChanged();
    }

}

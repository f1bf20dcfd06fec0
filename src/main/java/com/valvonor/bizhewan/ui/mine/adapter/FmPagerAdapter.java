/*
 * Supplies a view pager with fragments and tab titles given as two parallel lists, and resumes
 * only the current page's fragment.
 */
package com.valvonor.bizhewan.ui.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

import java.util.List;

public class FmPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseLazyFragment> fragmentList;
    private List<String> titles;

    /**
     * Both lists are used as given and the page count follows titles, so fragmentList needs at
     * least as many entries as titles or getItem fails.
     */
    public void setData(List<BaseLazyFragment> fragmentList, List<String> titles) {
        this.fragmentList = fragmentList;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public FmPagerAdapter(FragmentManager fm) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        // Null or empty titles give zero pages, so the pager shows nothing until setData supplies
        // titles.
        if (titles != null && !titles.isEmpty()) {
            return titles.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

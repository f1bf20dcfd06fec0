/*
 * Holds a caller-built list of tab fragments, and the matching HomeTabBean titles in the inherited
 * mDataList. setData replaces both lists together, so they must come in the same length and order.
 * POSITION_NONE makes the pager fetch every page again from the new list after each setData.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvonor.bizhewan.model.home.tab.HomeTabBean;
import com.valvonor.bizhewan.ui.home.adapter.base.BaseTabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityPagerAdapter extends BaseTabFragmentAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public CommunityPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes mDataList by the fragment position, so a titles list shorter than the fragments
        // list throws here.
        return mDataList.get(position).getTitle();
    }

    public void setData(List<Fragment> fragmentList, List<HomeTabBean> dataList) {
        this.fragmentList.clear();
        this.mDataList.clear();
        this.fragmentList.addAll(fragmentList);
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不销毁页面，保留已创建的 Fragment
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

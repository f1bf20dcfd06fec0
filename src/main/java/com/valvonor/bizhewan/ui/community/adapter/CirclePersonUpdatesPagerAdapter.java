/*
 * Pages a ViewPager through followed objects, with one CirclePersonUpdatesFragment per
 * FollowObjectBean, each titled by its bean's title. setData replaces the list and notifies the
 * pager. Because getItemPosition reports POSITION_NONE for every page, each refresh drops the
 * existing pages and rebuilds them from the new list.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.ui.community.CirclePersonUpdatesFragment;

import java.util.ArrayList;
import java.util.List;

public class CirclePersonUpdatesPagerAdapter extends FragmentStatePagerAdapter {

    private List<FollowObjectBean> mDataList = new ArrayList<>();

    public CirclePersonUpdatesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return CirclePersonUpdatesFragment.newInstance(mDataList.get(position));
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Telling the pager that no page keeps its position forces recreation through getItem
        // after setData, so fragments for beans that were removed do not linger.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.size() > 0 ? mDataList.get(position).getTitle() : "";
    }


    public void setData(List<FollowObjectBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

}

/*
 * Feeds a tabbed pager: each position maps to one fragment built in the constructor and to the
 * title at the same index in mDataList. The fragment list is fixed once the constructor finishes.
 * setData can replace the titles and then asks the pager to refresh. As a
 * FragmentStatePagerAdapter, it saves the state of fragments that leave the pager's kept range,
 * and the pager calls getItem again when they return.
 */
package com.valvonor.bizhewan.ui.mine.mygame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.mine.mygame.CollectedFragment;
import com.valvonor.bizhewan.ui.mine.mygame.DownloadedFragment;
import com.valvonor.bizhewan.ui.mine.mygame.RechargedFragment;
import com.valvonor.bizhewan.ui.mine.mygame.ReservedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyGamePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * 充号
     */
    public static final int RECHARGED_TYPE = 1;

    /**
     * 收藏
     */
    public static final int COLLECTED_TYPE = 2;

    /**
     * Order must match the order in which the constructor adds fragments, because getItem and
     * getPageTitle share the same position.
     */
    private String[] tabTitles = new String[]{"已下载", "已充值", "已预约", "已收藏"};

    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();

    public MyGamePagerAdapter(FragmentManager fm) {
        super(fm);
        DownloadedFragment downloadedFragment = DownloadedFragment.newInstance();
        RechargedFragment rechargedFragment = RechargedFragment.newInstance();
        ReservedFragment reservedFragment = ReservedFragment.newInstance();
        CollectedFragment collectedFragment = CollectedFragment.newInstance();
        mFragmentList.clear();
        mFragmentList.add(downloadedFragment);
        mFragmentList.add(rechargedFragment);
        mFragmentList.add(reservedFragment);
        mFragmentList.add(collectedFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // An empty fragment list yields null rather than an index error.
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default result, POSITION_UNCHANGED, so the notifyDataSetChanged call in
        // setData refreshes titles without recreating fragments.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * Titles are matched to fragments by index. With a list shorter than getCount, getPageTitle
     * throws for the missing positions.
     */
    public void setData(List<String> dataList) {
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}

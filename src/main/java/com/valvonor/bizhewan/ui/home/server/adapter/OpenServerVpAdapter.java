/*
 * Supplies the two tabs of the server-opening screen: one OpenServerFragment per day type, created
 * in the constructor, with titles taken from a separate list. The page count comes from the
 * fragment list while titles come from mDataList. As a result, setData can rename tabs but cannot
 * add or remove pages.
 */
package com.valvonor.bizhewan.ui.home.server.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.home.server.OpenServerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpenServerVpAdapter extends FragmentStatePagerAdapter {

    /**
     * Values passed to OpenServerFragment.newInstance as its time_type and sent with each of its
     * requests; the first tab gets 1 and the second gets 2.
     */
    public static final int TODAY_TIME_TYPE = 1;
    public static final int TOMORROW_TIME_TYPE = 2;

    private String[] tabTitles = new String[]{"今日开服", "明日开服"};
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();

    public OpenServerVpAdapter(@NonNull FragmentManager fm) {
        super(fm);
        OpenServerFragment fragment1 = OpenServerFragment.newInstance(TODAY_TIME_TYPE);
        OpenServerFragment fragment2 = OpenServerFragment.newInstance(TOMORROW_TIME_TYPE);

        mFragmentList.clear();
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so mDataList needs at least as many
        // entries as there are fragments.
        return mDataList.get(position);
    }

    public void setData(List<String> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }
}

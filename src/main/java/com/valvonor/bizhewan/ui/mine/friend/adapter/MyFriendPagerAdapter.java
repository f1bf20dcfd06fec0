/*
 * Supplies a two-page pager: the friend list first and the add-friend page second. Both fragments
 * are created once in the constructor and returned by index. Tab titles start from tabTitles and
 * can be replaced through setData. The page count follows the fragment list, not the titles.
 */
package com.valvonor.bizhewan.ui.mine.friend.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.mine.friend.AddFriendFragment;
import com.valvonor.bizhewan.ui.mine.friend.MyFriendListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFriendPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles = {"好友列表", "添加好友"};

    /**
     * Titles line up by index with mFragmentList, so title i labels fragment i.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();

    public MyFriendPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);

        MyFriendListFragment myFriendListFragment = MyFriendListFragment.newInstance();
        AddFriendFragment addFriendFragment = AddFriendFragment.newInstance();
        // Fixed order: the friend list at page 0 and add-friend at page 1.
        mFragmentList.clear();
        mFragmentList.add(myFriendListFragment);
        mFragmentList.add(addFriendFragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The fragment list holds two entries once the constructor finishes, so the list lookup is
        // what returns in practice.
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Because titles are looked up by page position, setData must supply at least as many
        // titles as there are pages.
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Keeps the inherited POSITION_UNCHANGED, so notifyDataSetChanged from setData updates the
        // titles but keeps the existing fragments.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    public void setData(List<String> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }
}

package com.valvonor.bizhewan.ui.community.msg.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.community.msg.CommunityFollowFansFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two fixed tabs: position 0 is the fans list and position 1 is the follow list.
 */
public class CommunityFollowFansPagerAdapter extends FragmentStatePagerAdapter {
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_FANS = 2;
    /**
     * Titles are index-aligned with mFragmentList, so their order must match the fragment order
     * set in the constructor.
     */
    private String[] tabTitles = new String[]{"粉丝", "关注"};

    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();

    public CommunityFollowFansPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        CommunityFollowFansFragment mCommunityFansFragment = CommunityFollowFansFragment.newInstance(TYPE_FANS);
        CommunityFollowFansFragment mCommunityFollowFragment = CommunityFollowFansFragment.newInstance(TYPE_FOLLOW);
        mFragmentList.clear();
        mFragmentList.add(mCommunityFansFragment);
        mFragmentList.add(mCommunityFollowFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only for an empty fragment list, and the constructor always fills it with
        // two.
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
        return mDataList.get(position);
    }

    /**
     * Replaces the titles only. The page count still comes from the fragments, so the new list
     * needs at least getCount() entries or getPageTitle throws.
     */
    public void setData(List<String> stringList) {
        mDataList.clear();
        mDataList.addAll(stringList);
        this.notifyDataSetChanged();
    }
}

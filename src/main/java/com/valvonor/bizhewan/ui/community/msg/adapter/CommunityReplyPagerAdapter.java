/*
 * Supplies a two-page tab pager of received and sent replies. Each page is a
 * CommunityReplyFragment that the constructor builds up front, one with type 1 and one with type
 * 2. Tab titles sit in a separate list that setData can replace.
 */
package com.valvonor.bizhewan.ui.community.msg.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.community.msg.CommunityReplyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 社群-消息-收到的/发出的回复
 */
public class CommunityReplyPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * These type codes are handed to each fragment and match the reply type parameter of 1 for
     * received and 2 for sent.
     */
    public static final int TYPE_RECEIVE = 1;
    public static final int TYPE_SEND = 2;

    private String[] tabTitles = { "收到的" , "发出的" };
    /**
     * The titles are copied into an ArrayList because Arrays.asList is fixed-size, and the clear
     * and addAll calls in setData would throw on it.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();

    public CommunityReplyPagerAdapter(FragmentManager fm) {
        super(fm);
        CommunityReplyFragment replyReceiveFragment = CommunityReplyFragment.newInstance(TYPE_RECEIVE);
        CommunityReplyFragment replySendFragment = CommunityReplyFragment.newInstance(TYPE_SEND);
        mFragmentList.clear();
        mFragmentList.add(replyReceiveFragment);
        mFragmentList.add(replySendFragment);
    }
    @Override
    public Fragment getItem(int position) {
        // Returns null only when the list is empty; a position past the two fragments still
        // throws.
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
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed the same way as fragments, so any list passed to setData needs at
        // least getCount entries.
        return mDataList.get(position);
    }

    /**
     * Only the titles are replaced; the fragments stay the same, and notifyDataSetChanged lets the
     * pager redraw its tabs.
     */
    public void setData(List<String> mDataList) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);
        notifyDataSetChanged();
    }
}

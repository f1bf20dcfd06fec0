/*
 * Supplies the three ranking pages to a view pager, with a tab title for each. The constructor
 * builds one fragment per ranking (recharge, download, search) and keeps them for the adapter's
 * lifetime. Titles are kept separately and matched to pages by index. setData replaces only the
 * titles, so the pages themselves never change.
 */
package com.valvonor.bizhewan.ui.home.ranking.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.home.ranking.DownloadRankingFragment;
import com.valvonor.bizhewan.ui.home.ranking.RechargeRankingFragment;
import com.valvonor.bizhewan.ui.home.ranking.SearchRankingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRankingAdapter extends FragmentStatePagerAdapter {

    /**
     * Default titles, in the same order as the fragments in mFragmentList, so index 0 titles the
     * recharge page.
     */
    private String[] tabTitles = new String[]{"充值榜","下载榜","热搜榜"};
    /**
     * Copied into an ArrayList because the Arrays.asList view cannot grow or shrink, and setData
     * needs to clear and refill it.
     */
    private List<String> mDataList = new ArrayList<String>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    public static final int RECHARGE_RANK_TYPE = 1;
    public static final int DOWNLOAD_RANK_TYPE = 2;
    public static final int SEARCH_RANK_TYPE = 3;


    public GameRankingAdapter(FragmentManager fm) {
        super(fm);
        // Each fragment is created once here and handed out by index from getItem; the pager never
        // gets a fresh instance.
        RechargeRankingFragment rechargeRankingFragment = RechargeRankingFragment.newInstance();
        DownloadRankingFragment downloadRankingFragment = DownloadRankingFragment.newInstance();
        SearchRankingFragment searchRankingFragment = SearchRankingFragment.newInstance();

        mFragmentList.clear();
        mFragmentList.add(rechargeRankingFragment);
        mFragmentList.add(downloadRankingFragment);
        mFragmentList.add(searchRankingFragment);
    }

    @Override
    public Fragment getItem(int position) {
        if(mFragmentList.size()>0){
            return mFragmentList.get(position);
        }
        return null;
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
     * Replaces the titles in place; position i then shows list.get(i), while the fragment order
     * stays the same.
     */
    public void setData(List<String> list){
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}

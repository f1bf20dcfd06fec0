/*
 * Supplies ViewPager pages for the home tabs from a list of HomeTabBean and picks the fragment
 * class by tab id. Each created fragment is remembered by its position. setData stores the tab
 * list, plus a second list that is handed only to the fragment of tab -2. The pager then calls
 * getCount, getItem and getPageTitle against mDataList. Page 0 is never destroyed, so it survives
 * paging away.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvonor.bizhewan.model.home.tab.HomeTabBean;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.adapter.base.BaseTabFragmentAdapter;
import com.valvonor.bizhewan.ui.home.tab.JingXuanFragment;
import com.valvonor.bizhewan.ui.home.tab.OtherTabFragment;
import com.valvonor.bizhewan.ui.home.tab.RankingFragment;
import com.valvonor.bizhewan.ui.home.tab.ReservationTabFragment;
import com.valvonor.bizhewan.utils.AppConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentAdapter extends BaseTabFragmentAdapter {

    private RankingFragment rankingFragment;
    private HomeTabBean tabJingPin = new HomeTabBean(-2, "精选");
    private HomeTabBean tabHot = new HomeTabBean(-1, "热门");

    /**
     * Handed only to the fragment of tab id -2 when that page is created.
     */
    private List<HomeTabBean> bottomDataList = new ArrayList<>();

    private List<HomeTabBean> mDataList = new ArrayList<>();


    /**
     * Keyed by page position and kept in insertion order. getItem adds or replaces entries, and
     * nothing here removes them.
     */
    private Map<Integer, Fragment> fragmentMap = new LinkedHashMap<>();

    public HomeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        HomeTabBean homeTabBean = mDataList.get(position);
        BaseLazyFragment baseLazyFragment;
        // Tab ids map to fragments: -2 gets JingXuanFragment with the bottom list, and -3 gets
        // RankingFragment, which is kept in a field. -5 gets ReservationTabFragment and also sets
        // the global AppConfig.HAS_RESERVATION flag. Any other id gets OtherTabFragment with that
        // id.
        if (homeTabBean.getId() == -2) {
            baseLazyFragment = JingXuanFragment.newInstance(homeTabBean.getId(), bottomDataList);
        } else if (homeTabBean.getId() == -3) {
            // Overwritten each time the -3 page is created, so getRankingFragment returns the
            // latest one, or null before that page exists.
            rankingFragment = RankingFragment.newInstance(homeTabBean.getId());
            baseLazyFragment = rankingFragment;
        } else if (homeTabBean.getId() == -5) {
            AppConfig.HAS_RESERVATION = true;
            baseLazyFragment = ReservationTabFragment.newInstance(homeTabBean.getId());
        } else {
            baseLazyFragment = OtherTabFragment.newInstance(homeTabBean.getId());
        }
        fragmentMap.put(position, baseLazyFragment);
        return baseLazyFragment;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Skipping the base call keeps the first page's fragment in place when the pager would
        // otherwise drop it.
        if (position == 0) {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        HomeTabBean homeTabBean = mDataList.get(position);
        return homeTabBean.getTitle();
    }

    /**
     * Each list is replaced only when it is non-null. notifyDataSetChanged runs only when dataList
     * is given, so updating only the bottom list does not refresh the pager. Pass bottomDataList
     * before or together with the tabs, so the -2 fragment is created with the filled list.
     */
    public void setData(List<HomeTabBean> dataList, List<HomeTabBean> bottomDataList) {
        if (bottomDataList != null) {
            this.bottomDataList.clear();
            this.bottomDataList.addAll(bottomDataList);
        }
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public List<HomeTabBean> getTabs() {
        return mDataList;
    }

    public RankingFragment getRankingFragment() {
        return rankingFragment;
    }

    public Map<Integer, Fragment> getFragmentMap() {
        return fragmentMap;
    }

    /**
     * Returns null for a position whose page has not been created yet.
     */
    public Fragment getFragmentByPosition(int position) {
        return fragmentMap.get(position);
    }
}

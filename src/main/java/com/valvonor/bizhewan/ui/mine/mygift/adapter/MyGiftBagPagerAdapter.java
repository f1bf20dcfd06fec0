/*
 * Feeds a ViewPager with three gift-list fragments, built once in the constructor with status
 * codes 1, 2 and 3, and with tab titles kept in a separate list. The page count comes from the
 * fragment list, so setData only changes titles and never adds or removes pages.
 */
package com.valvonor.bizhewan.ui.mine.mygift.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.mine.mygift.MyGiftCommonFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyGiftBagPagerAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles = {"可使用", "已过期", "未到期"};
    /**
     * Copied into an ArrayList because the list returned by Arrays.asList is fixed-size, and
     * setData needs to clear and refill it.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Passed to MyGiftCommonFragment; MyGiftCommonAdapter compares its type against these same
     * literal values.
     */
    public final static int GIFT_ENABLE = 1;//可使用
    public final static int GIFT_OVERDUE = 2;//已过期
    public final static int GIFT_FUTURE = 3;//未到期

    public MyGiftBagPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        MyGiftCommonFragment enableFragment = MyGiftCommonFragment.newInstance(GIFT_ENABLE);
        MyGiftCommonFragment overdueFragment = MyGiftCommonFragment.newInstance(GIFT_OVERDUE);
        MyGiftCommonFragment futureFragment = MyGiftCommonFragment.newInstance(GIFT_FUTURE);
        mFragmentList.clear();
        mFragmentList.add(enableFragment);
        mFragmentList.add(overdueFragment);
        mFragmentList.add(futureFragment);
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentList.size() > 0) {
            // Position is not range-checked, so any index outside 0..2 throws.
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
        // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged in
        // setData redraws titles but keeps the existing fragments.
        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }


    /**
     * 刷新数据
     */
    public void setData(List<String> list) {
        // The new list must have at least one entry per page, because getPageTitle indexes it
        // directly.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }


}

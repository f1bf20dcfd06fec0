/*
 * Supplies a ViewPager with three coupon-list pages (usable, used, expired). Each page is a
 * CouponCommonFragment built once in the constructor with its status code. Tab titles live in a
 * separate list, which setData can replace. getItem and getCount read the fragment list, while
 * getPageTitle reads the title list.
 */
package com.valvonor.bizhewan.ui.mine.coupon.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.mine.coupon.CouponCommonFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCouponPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Status codes passed to CouponCommonFragment.newInstance; the first three match the type
     * values that MyCouponRepository.getMyCouponCommon sends to the server.
     */
    public final static int COUPON_ENABLE_TYPE = 1;
    public final static int COUPON_USED_TYPE = 2;
    public final static int COUPON_OVERDUE_TYPE = 3;
    public final static int COUPON_FUTURE_TYPE = 4;

    private String[] tabTitles = {"可使用", "已使用","已过期"};//我的优惠券页面三种状态
    /**
     * Copied into an ArrayList because the list from Arrays.asList is fixed-size, and setData must
     * clear and refill it.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList;

    public MyCouponPagerAdapter(FragmentManager fm) {
        super(fm);

        CouponCommonFragment enableFragment=CouponCommonFragment.newInstance(COUPON_ENABLE_TYPE);
        CouponCommonFragment usedFragment = CouponCommonFragment.newInstance(COUPON_USED_TYPE);
        CouponCommonFragment overdueFragment = CouponCommonFragment.newInstance(COUPON_OVERDUE_TYPE);
        mFragmentList = new ArrayList<>();

        mFragmentList.clear();
        // The add order sets the page order and must match tabTitles, since page i shows title i.
        mFragmentList.add(enableFragment);
        mFragmentList.add(usedFragment);
        mFragmentList.add(overdueFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only for an empty list; an index past the end still throws from List.get.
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
    public int getItemPosition(@NonNull Object object) {
        // Keeps PagerAdapter's default of reporting every page as unchanged, so
        // notifyDataSetChanged in setData refreshes the titles without recreating the fragments.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * Replaces the titles only; the page count still comes from the fragment list, so the new list
     * needs at least as many entries as there are pages.
     */
    public void setData(List<String> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}

/*
 * Serves one CircleTabSubFragment per CircleTabBean of a circle. The fragments are built up front
 * in setData and handed back by position from getItem. Before creating each fragment, setData
 * stamps the tab with the current circle's id. It then keeps needNew at 1 around
 * notifyDataSetChanged, so getItemPosition discards all old pages during that refresh and defers
 * to the superclass afterwards.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvonor.bizhewan.model.community.CircleInfoBean;
import com.valvonor.bizhewan.model.community.CircleTabBean;
import com.valvonor.bizhewan.ui.base.adapter.ChangeableFragmentStatePagerAdapter;
import com.valvonor.bizhewan.ui.community.CircleTabSubFragment;

import java.util.ArrayList;
import java.util.List;

public class CircleTabPagerAdapter extends ChangeableFragmentStatePagerAdapter {

    private List<CircleTabBean> mDataList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private CircleInfoBean currCircleInfoBean;

    public CircleTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the built fragments yield null. The count follows mDataList, which
        // setData keeps the same length as mFragmentList.
        if (position < mFragmentList.size()) {
            return mFragmentList.get(position);
        }
        return null;
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.size() > 0 ? mDataList.get(position).getTab_title() : "";
    }

    /**
     * Read by getItemPosition: 1 forces POSITION_NONE, and 0 falls back to the superclass answer.
     */
    private int needNew = 1;

    @Override
    public int getItemPosition(Object object) {
        if (needNew == 1)
            return POSITION_NONE;
        return super.getItemPosition(object);
    }


    public List<CircleTabBean> getTabs() {
        return mDataList;
    }


    public void setData(CircleInfoBean currCircleInfoBean, List<CircleTabBean> dataList) {
        this.currCircleInfoBean = currCircleInfoBean;

        needNew = 1;

        mDataList.clear();
        mFragmentList.clear();

        for (int i = 0; i < dataList.size(); i++) {
            CircleTabBean circleTabBean = dataList.get(i);

            // The tab copies the circle id before its fragment is created. The same bean instances
            // are then added to mDataList, so getTabs exposes the stamped beans.
            circleTabBean.setCircle_id(currCircleInfoBean.getCircle_id());

            CircleTabSubFragment subFragment = CircleTabSubFragment.newInstance(circleTabBean);
            mFragmentList.add(subFragment);
        }

        mDataList.addAll(dataList);

        notifyDataSetChanged();

        needNew = 0;
    }


}

/*
 * Supplies a view pager with one page per tab entry held in mDataList. setData replaces the list
 * and tells the pager to refresh, while getCount, getPageTitle and getItem all read that same
 * list. Every tab id, whatever its value, yields AccountBuyFragment.newInstance with that id.
 */
package com.valvonor.bizhewan.ui.transaction.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.model.transaction.TabBean;
import com.valvonor.bizhewan.ui.transaction.AccountBuyFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountTransactionAdapter extends FragmentStatePagerAdapter {
    private List<TabBean> mDataList = new ArrayList<>();
    
    public AccountTransactionAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        // The position indexes mDataList directly, so it must stay below getCount().
        TabBean tabBean = mDataList.get(position);
        if (tabBean.getId() == 1) {
            return AccountBuyFragment.newInstance(tabBean.getId());
        } else if (tabBean.getId() == 2) {
            return AccountBuyFragment.newInstance(tabBean.getId());
        } else {
            return AccountBuyFragment.newInstance(tabBean.getId());
        }
        
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    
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
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).getTitle();
    }
    
    /**
     * A null list is ignored and the current tabs stay as they were. Otherwise the contents are
     * replaced rather than appended, and notifyDataSetChanged makes the pager query the count and
     * pages again.
     */
    public void setData(List<TabBean> list) {
        if (list != null) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    public List<TabBean> getTabs() {
        return mDataList;
    }
}

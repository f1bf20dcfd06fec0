/*
 * Supplies the two wallet tabs, income first and expense second, each a MoneyRecordCommonFragment
 * built with its type code. The fragments are made once in the constructor, and tab titles sit in
 * a separate list. setData replaces only the titles, so getPageTitle(position) needs at least
 * getCount() titles.
 */
package com.valvonor.bizhewan.ui.mine.wallet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.mine.wallet.MoneyRecordCommonFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalletMoneyPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Same numbers as the type codes documented on WalletRepository.getWalletRecord: 1 for income,
     * 2 for expense.
     */
    public final static int MONEY_IN = 1;

    public final static int MONEY_OUT = 2;

    private String[] tabTitles = {"收入", "支出"};

    // mutable copy so setData can replace the titles
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));

    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * The order of adds sets the tab order: position 0 is income and position 1 is expense,
     * matching the default titles.
     */
    public WalletMoneyPagerAdapter(FragmentManager manager) {
        super(manager);
        MoneyRecordCommonFragment moneyRecordIncome = MoneyRecordCommonFragment.newInstance(MONEY_IN);
        MoneyRecordCommonFragment moneyRecordOut = MoneyRecordCommonFragment.newInstance(MONEY_OUT);
        mFragmentList.clear();
        mFragmentList.add(moneyRecordIncome);
        mFragmentList.add(moneyRecordOut);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when the fragment list is empty; otherwise the position indexes the
        // list directly.
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the title list.
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to the default, so notifyDataSetChanged after a title change keeps the
        // existing fragment pages in place.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * After the titles are replaced, notifyDataSetChanged lets the tab strip read them again
     * through getPageTitle.
     */
    public void setData(List<String> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}

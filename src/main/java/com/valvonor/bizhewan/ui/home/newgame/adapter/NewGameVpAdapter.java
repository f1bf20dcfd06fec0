/*
 * Supplies the two pages of the new-game pager: a DailyNewGameFragment made with type 1 and a
 * NewGameSubscribeFragment made with type 2. Both fragments are created once in the constructor
 * and kept in mFragmentList. Page titles come from mDataList, which setData can replace.
 */
package com.valvonor.bizhewan.ui.home.newgame.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.home.newgame.DailyNewGameFragment;
import com.valvonor.bizhewan.ui.home.newgame.NewGameSubscribeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewGameVpAdapter extends FragmentStatePagerAdapter {
    /**
     * 每日上新
     */
    public static final int DALIY_NEW_TYPE = 1;

    /**
     * 新游预约
     */
    public static final int SUBSCRIBE_NEW_TYPE = 2;
    /**
     * Default titles, in the same order as the fragments added in the constructor.
     */
    private String[] tabTitles = new String[]{"每日上新", "新游预约"};
    // Mutable copy so setData can replace the titles
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    /**
     * Fragments in tab order, and getCount and getItem read from this list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    public NewGameVpAdapter(FragmentManager fm) {
        super(fm);
        // Each type constant becomes the new_type argument that its fragment sends to
        // GameHomeRepository.
        DailyNewGameFragment dailyNewGameFragment = DailyNewGameFragment.newInstance(DALIY_NEW_TYPE);
        NewGameSubscribeFragment subscribeFragment = NewGameSubscribeFragment.newInstance(SUBSCRIBE_NEW_TYPE);
        mFragmentList.clear();
        mFragmentList.add(dailyNewGameFragment);
        mFragmentList.add(subscribeFragment);

    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The page count follows the fragments and not the titles, so mDataList needs at least as
        // many entries as there are fragments for getPageTitle to succeed.
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * Only the titles are replaced; the fragments and the page count stay as they are.
     */
    public void setData(List<String> data) {
        mDataList.clear();
        mDataList.addAll(data);
        this.notifyDataSetChanged();
    }
}

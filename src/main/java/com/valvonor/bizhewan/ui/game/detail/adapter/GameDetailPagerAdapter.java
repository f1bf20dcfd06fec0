/*
 * Supplies the pages of the game detail pager. Position 0 is a detail page and position 1 is a
 * discount page, both built for the game id given to the constructor; position 2 is a comment
 * page. The tab titles in mDataList decide how many pages exist, so only one page shows until
 * setData supplies more titles. Each fragment is created once and kept in fragmentMap, so later
 * getItem calls for the same position return that same instance.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.game.detail.GameCommentFragment;
import com.valvonor.bizhewan.ui.game.detail.GameDetailFragment;
import com.valvonor.bizhewan.ui.game.detail.GameDiscountFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Cache of created fragments keyed by position; this class only adds entries and never removes
     * them.
     */
    private Map<Integer, Fragment> fragmentMap;
    private String[] tabTitles = new String[]{"详情"};

    private int gameId;
    private List<String> mDataList;

    public GameDetailPagerAdapter(FragmentManager fm, int gid) {
        super(fm);
        // modifiable copy so that setData can replace the titles
        mDataList = new ArrayList<>(Arrays.asList(tabTitles));
        fragmentMap = new HashMap<>();
        gameId = gid;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentMap.get(position);

        if (position == 0) {
            if ( fragment == null) {
                fragment = GameDetailFragment.newInstance(gameId);
                fragmentMap.put(position, fragment);
            }
            return fragment;
        } else if (position == 1) {
            if (fragment == null) {
                fragment = GameDiscountFragment.newInstance(gameId);
                fragmentMap.put(position, fragment);
            }
            return fragment;
        } else if (position == 2) {
            if (fragment == null) {
                fragment = new GameCommentFragment();
                fragmentMap.put(position, fragment);
            }
            return fragment;
        }
        // Any position other than 0, 1 or 2 has no page and yields null.
        return null;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the default result, so pages that already exist stay in place when setData calls
        // notifyDataSetChanged; only the page count and the titles update.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * 设置页面
     * @param data  页面内容
     */
    public void setData(List<String> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

}

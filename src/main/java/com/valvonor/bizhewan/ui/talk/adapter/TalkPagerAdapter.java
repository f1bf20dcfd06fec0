/*
 * Pager with two fixed tabs, both TalkCommentFragment for the same issue_id: the first is built
 * with COMMENT_ALL_TYPE and the second with COMMENT_SELF_TYPE. The page count comes from the
 * fragment list, while tab titles come from mDataList, which setData can replace. Any title list
 * given must therefore have at least two entries, or getPageTitle throws.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.talk.TalkCommentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TalkPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Type codes passed to TalkCommentFragment.newInstance to pick which comments a page shows.
     */
    public static final int COMMENT_ALL_TYPE = 1;
    public static final int COMMENT_SELF_TYPE = 2;

    private String issue_id;
    private String[] tabTitles = {"评论", "只看自己"};
    /**
     * Copied into an ArrayList because the list from Arrays.asList has a fixed size, and setData
     * has to clear and refill it.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Both fragments are created once, here, and getItem returns these same instances.
     */
    public TalkPagerAdapter(FragmentManager fm, String issue_id) {
        super(fm);
        this.issue_id = issue_id;
        TalkCommentFragment allFragment = TalkCommentFragment.newInstance(issue_id,COMMENT_ALL_TYPE);
        TalkCommentFragment selfFragment = TalkCommentFragment.newInstance(issue_id,COMMENT_SELF_TYPE);

        mFragmentList.clear();
        mFragmentList.add(allFragment);
        mFragmentList.add(selfFragment);
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        }
        return null;
    }

    // Pages are kept alive instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default keeps pages where they are, so setData's notifyDataSetChanged
        // refreshes the titles without recreating the fragments.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * Only the titles change; the page count stays two whatever the size of data.
     */
    public void setData(List<String> data){
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }
}

/*
 * Provides the two tabs of a post's comment pager: every comment and the thread starter's
 * comments. Both PostCommentFragment instances are built for the same post_id in the constructor,
 * and the page count comes from that fragment list. Titles are kept in a separate list that
 * setData can replace.
 */
package com.valvonor.bizhewan.ui.game.zone.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvonor.bizhewan.ui.game.zone.PostCommentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostPagerAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles = {"评论", "只看楼主"};

    /**
     * Titles are indexed by page position, so this list must hold at least as many entries as
     * getCount returns.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList(tabTitles));
    private List<Fragment> mFragmentList = new ArrayList<>();
    public static final int COMMENT_ALL_TYPE = 1;
    public static final int COMMENT_SELF_TYPE = 2;

    private String post_id;

    public PostPagerAdapter(@NonNull FragmentManager fm, String post_id) {
        super(fm);
        this.post_id = post_id;
        PostCommentFragment fragment1 = PostCommentFragment.newInstance(post_id, COMMENT_ALL_TYPE);
        PostCommentFragment fragment2 = PostCommentFragment.newInstance(post_id, COMMENT_SELF_TYPE);
        mFragmentList.clear();
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {

        // The fragment list holds the two pages from the constructor, so position 0 returns the
        // all-comments page and 1 the thread-starter page.
        if (mFragmentList.size() > 0) {
            return mFragmentList.get(position);
        } else {
            return null;
        }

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
     * Replaces only the titles; the fragments and page count stay the same.
     */
    public void setData(List<String> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Because super is not called, FragmentStatePagerAdapter does not remove or save a page's
     * fragment when it leaves the window, so both fragments stay in place.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //不销毁Fragment
    }



}

package com.valvonor.bizhewan.ui.base.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment pager for page lists that get replaced. Like FragmentStatePagerAdapter it removes pages
 * that leave the window and keeps their saved state, but the state is kept per fragment instead of
 * per position, so after the data changes a new page never gets the state of the page that used to
 * sit at its position. A page that getItemPosition reports as POSITION_NONE is dropped with its
 * state. Pages get setUserVisibleHint(true) only while they are the current item.
 */
public abstract class ChangeableFragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private final Map<Fragment, Fragment.SavedState> mSavedState = new HashMap<>();
    private Fragment mCurrentPrimaryItem;

    public ChangeableFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (fragment.isAdded() && mCurTransaction != null) {
            // The same page may have been removed in this update; finish that first so it can be
            // added again.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        if (fragment.isAdded()) {
            return fragment;
        }
        Fragment.SavedState state = mSavedState.remove(fragment);
        if (state != null) {
            fragment.setInitialSavedState(state);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.isAdded() && getItemPosition(fragment) != POSITION_NONE) {
            mSavedState.put(fragment, mFragmentManager.saveFragmentInstanceState(fragment));
        } else {
            mSavedState.remove(fragment);
        }
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}

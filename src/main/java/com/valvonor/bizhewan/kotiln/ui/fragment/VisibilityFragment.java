package com.valvonor.bizhewan.kotiln.ui.fragment;

import androidx.fragment.app.Fragment;

import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

/**
 * Lazy page that also reports when the user can really see it: resumed, not hidden, its ViewPager
 * hint set, and its parent VisibilityFragment (if any) visible too. onVisible/onInvisible are
 * called on each change, and the change is passed down to child VisibilityFragments.
 */
public abstract class VisibilityFragment extends BaseLazyFragment {
    private boolean mVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        checkVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility();
    }

    public boolean isFragmentVisible() {
        return mVisible;
    }

    private void checkVisibility() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof VisibilityFragment) || ((VisibilityFragment) parent).isFragmentVisible();
        // isResumed() is false again once onPause has run.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && parentVisible;
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof VisibilityFragment) {
                ((VisibilityFragment) child).checkVisibility();
            }
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }
}

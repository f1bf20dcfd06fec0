/*
 * Defers loadData until the fragment has a view and is visible, then calls it once per instance,
 * since isDataLoaded is never reset.
 */
package com.valvonor.bizhewan.ui.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isViewCreated = false; // view 是否已经被创建
    private boolean isFragmentVisible = false; // Fragment 当前是否可见
    private boolean isDataLoaded = false; // 数据是否已经加载

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isViewCreated = true;
        checkAndLazyLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility comes from three sources: the pager's user visible hint, show and hide
        // transactions, and resume while the hint is true.
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            checkAndLazyLoadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isFragmentVisible = true;
            checkAndLazyLoadData();
        } else {
            isFragmentVisible = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFragmentVisible = true;
            checkAndLazyLoadData();
        } else {
            isFragmentVisible = false;
        }
    }

    private void checkAndLazyLoadData() {
        if (isViewCreated && isFragmentVisible && !isDataLoaded) {
            loadData();
            // Set only after loadData returns, so if loadData throws, a later visibility change
            // tries again. A visible hint that arrives before onViewCreated is remembered, and the
            // load then happens in onViewCreated.
            isDataLoaded = true;
        }
    }

    /**
     * 子类必须实现的方法，用于加载数据
     */
    protected abstract void loadData();
}

package com.valvonor.bizhewan.ui.widget.tablayout.listener;

/**
 * Tab clicks of the tab layouts: onTabSelect for a tab that was not current (the pager has
 * already moved to it), onTabReselect for a click on the current tab.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

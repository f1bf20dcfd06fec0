/*
 * Holds two lists of HomeTabBean, one for top tabs and one for bottom tabs; each setter replaces
 * its whole list, and each getter returns the stored list itself, or null if it was never set.
 */
package com.valvonor.bizhewan.model.home.tab;

import java.util.List;

public class HomeTabUIBean {

    private List<HomeTabBean> top_cate_tab;
    private List<HomeTabBean> bottom_cate_tab;

    public List<HomeTabBean> getTop_cate_tab() {
        return top_cate_tab;
    }

    public void setTop_cate_tab(List<HomeTabBean> top_cate_tab) {
        this.top_cate_tab = top_cate_tab;
    }

    public List<HomeTabBean> getBottom_cate_tab() {
        return bottom_cate_tab;
    }

    public void setBottom_cate_tab(List<HomeTabBean> bottom_cate_tab) {
        this.bottom_cate_tab = bottom_cate_tab;
    }
}

package com.valvonor.bizhewan.model.home.tab;

import java.util.List;

/**
 * One page of games of a home tab.
 */
public class HomeTabGameUIBean {

    private int is_last;
    private List<HomeTabGameBean> game_list;

    public int getIs_last() {
        return is_last;
    }

    public List<HomeTabGameBean> getGame_list() {
        return game_list;
    }
}

package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * One page of games of a game type.
 */
public class SearchTypeGame {

    private int is_last;
    private List<GameBean> list;

    public int getIs_last() {
        return is_last;
    }

    public List<GameBean> getList() {
        return list;
    }
}

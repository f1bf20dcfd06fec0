package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * A ranking of the search page; type "1", "2" or "3".
 */
public class SearchRankBean {

    private String type;
    private List<GameBean> list;

    public String getType() {
        return type;
    }

    public List<GameBean> getList() {
        return list;
    }
}

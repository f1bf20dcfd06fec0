package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * A titled home block of games; cate_id is the ranking it links to.
 */
public class HomeTitleGameBean {

    private int cate_id;
    private String name;
    private String sub_title;
    private List<GameBean> list;

    public int getCate_id() {
        return cate_id;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public List<GameBean> getList() {
        return list;
    }
}

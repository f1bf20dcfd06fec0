/*
 * Holds a titled block's name and subtitle with a list of GameTaskBean items; the list stays null
 * unless it is filled.
 */
package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * The titled home block of try-play tasks.
 */
public class HomeTitleTryPlayBean {

    private String name;
    private String sub_title;
    private List<GameTaskBean> list;

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public List<GameTaskBean> getList() {
        return list;
    }
}

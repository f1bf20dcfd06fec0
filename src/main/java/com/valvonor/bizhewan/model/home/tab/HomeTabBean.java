package com.valvonor.bizhewan.model.home.tab;

import java.io.Serializable;

/**
 * A tab of the home or community pager. Local tabs use negative ids, -3 being the ranking tab.
 */
public class HomeTabBean implements Serializable {

    private int id;
    private String title;
    private int type;

    public HomeTabBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only the ranking tab (id -3) shows the ranking icon.
     */
    public boolean canShowRankIcon() {
        return id == -3;
    }
}

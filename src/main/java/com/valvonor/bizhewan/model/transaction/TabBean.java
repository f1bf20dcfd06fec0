package com.valvonor.bizhewan.model.transaction;

/**
 * A tab of the account transaction pager.
 */
public class TabBean {

    private int id;
    private String title;

    public TabBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

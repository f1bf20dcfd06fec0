/*
 * Mutable holder for one barrage line with an id, title text and icon, each read and set through
 * plain getter and setter pairs.
 */
package com.valvonor.bizhewan.model.circle;

/**
 * One barrage line of the circle page.
 */
public class GameDanMuBean {

    private int id;
    private String title;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

/**
 * One tab of a circle; circle_id is filled in locally from the circle that holds it.
 */
public class CircleTabBean implements Serializable {

    private int circle_id;
    private int tab_id;
    private String tab_title;

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public int getTab_id() {
        return tab_id;
    }

    public String getTab_title() {
        return tab_title;
    }
}

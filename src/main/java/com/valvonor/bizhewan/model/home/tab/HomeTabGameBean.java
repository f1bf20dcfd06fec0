package com.valvonor.bizhewan.model.home.tab;

import com.valvonor.bizhewan.model.home.GameBean;

/**
 * A game of a home tab list; title_type and title_text head a group of rows.
 */
public class HomeTabGameBean extends GameBean {

    private int title_type;
    private String title_text;

    public int getTitle_type() {
        return title_type;
    }

    public String getTitle_text() {
        return title_text;
    }
}

package com.valvonor.bizhewan.model.game;

/**
 * An activity of a game; is_over "1" when it has ended.
 */
public class GameActivityBean {

    private String title;
    private String url;
    private String is_over;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_over() {
        return is_over;
    }
}

/*
 * Holds one read-only game news entry: title, subtitle, picture, link and update time.
 */
package com.valvonor.bizhewan.model.game;

/**
 * A news item of a game.
 */
public class InformationBean {

    private String title;
    private String sub_title;
    private String pic;
    private String url;
    /**
     * update_time is text and is not parsed here.
     */
    private String update_time;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdate_time() {
        return update_time;
    }
}

/*
 * Holds one game notice with its id, label type, title, time and link; type and content_type are
 * text, so the 1, 2 or 3 label check compares strings.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

/**
 * A notice of a game; type 1, 2 or 3 picks its label.
 */
public class GameActivityNoticeBean implements Serializable {

    private String notice_id;
    private String content_type;
    private String type;
    private String title;
    private String create_time;
    private String url;
    /**
     * Returned by isIs_show_all as an int despite the is prefix, so callers must test it against 1
     * rather than use it as a condition.
     */
    private int is_show_all;

    public String getNotice_id() {
        return notice_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 1 shows the notice url full screen.
     */
    public int isIs_show_all() {
        // A missing value stays 0, so only an explicit 1 turns full-screen display on.
        return is_show_all;
    }
}

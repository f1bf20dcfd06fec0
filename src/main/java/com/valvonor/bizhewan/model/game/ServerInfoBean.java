/*
 * Holds one game server's names, opening flag and times, all as read-only text.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

/**
 * A game server; is_start "1" when it has opened.
 */
public class ServerInfoBean implements Serializable {

    private String name;
    private String title;
    /**
     * is_start is a String, so the check compares it with "1" by equals.
     */
    private String is_start;
    private String start_time;
    /**
     * server_name and server_time sit beside name and start_time; this class ties neither pair to
     * the other.
     */
    private String server_name;
    private String server_time;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_start() {
        return is_start;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_time() {
        return server_time;
    }
}

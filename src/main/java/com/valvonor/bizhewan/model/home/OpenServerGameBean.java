/*
 * Read-only record of one server opening: the game's id, name, icon and category, its discount
 * text with an int show flag, and the server's name and start time.
 */
package com.valvonor.bizhewan.model.home;

/**
 * A game server opening.
 */
public class OpenServerGameBean {

    private int gid;
    private String game_name;
    private String icon;
    private String category_name;
    private String discount;
    private int show_discount;
    private String server_name;
    /**
     * start_time is kept as text, so any ordering or time arithmetic must parse it first.
     */
    private String start_time;

    public int getGid() {
        return gid;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDiscount() {
        return discount;
    }

    public int getShow_discount() {
        return show_discount;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getStart_time() {
        return start_time;
    }
}

/*
 * Holds one claimed gift: the game's icon and name, plus the gift's title, code, content, tips,
 * start time and end time, all read-only.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A gift package the user has got.
 */
public class MyGiftPackageBean {

    private String game_icon;
    private String game_name;
    private String gift_title;
    private String gift_code;
    private String gift_content;
    private String gift_tips;
    private String start_time;
    /**
     * start_time and end_time are text, and the class has no date logic, so any validity check
     * must parse them.
     */
    private String end_time;

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGift_title() {
        return gift_title;
    }

    public String getGift_code() {
        return gift_code;
    }

    public String getGift_content() {
        return gift_content;
    }

    public String getGift_tips() {
        return gift_tips;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}

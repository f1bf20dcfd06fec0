/*
 * Holds one discount application in the record list with game, time, status, failure text and the
 * urge wait, all read-only.
 */
package com.valvonor.bizhewan.model.game.unlock;

/**
 * One discount application; status 1 reviewing, 2 passed, 3 failed.
 */
public class ApplyDiscountRecordItemBean {

    private int id;
    private String game_icon;
    private String game_name;
    private String create_time;
    /**
     * status holds the code and status_text the words to show; nothing here keeps the two in step.
     */
    private int status;
    private String status_text;
    private String fail_tips;
    /**
     * A plain int count that this class never decrements, so any running countdown must be kept
     * outside it.
     */
    private int urge_seconds_left;

    public int getId() {
        return id;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getFail_tips() {
        return fail_tips;
    }

    public int getUrge_seconds_left() {
        return urge_seconds_left;
    }
}

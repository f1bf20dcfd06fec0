/*
 * Holds one wish with its texts, pictures, status, matching games and read state; the three
 * WISH_STATUS constants name the values 1, 2 and 3 that status takes.
 */
package com.valvonor.bizhewan.model.mine.wish;

import com.valvonor.bizhewan.model.home.GameBean;

import java.util.List;

/**
 * A game wish of the user; read_status 2 unread.
 */
public class WishGameBean {

    /**
     * Public int constants, so callers can compare status against names instead of bare numbers.
     */
    public static final int WISH_STATUS_FINDING = 1;//寻找中
    public static final int WISH_STATUS_FINISH = 2;//已上线
    public static final int WISH_STATUS_NEED_PERFECT = 3;//需完善

    private int wish_id;
    private String game_name;
    private String desc;
    private List<String> pics;
    /**
     * status is an int to match against the WISH_STATUS constants; status_text is a separate
     * display string.
     */
    private int status;
    private String status_text;
    private String onlining_text;
    private String fail_tips;
    /**
     * game_list holds GameBean items and stays null unless it is filled.
     */
    private List<GameBean> game_list;
    private String create_time;
    private int read_status;

    public int getWish_id() {
        return wish_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getOnlining_text() {
        return onlining_text;
    }

    public String getFail_tips() {
        return fail_tips;
    }

    public List<GameBean> getGame_list() {
        return game_list;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getRead_status() {
        return read_status;
    }

    /**
     * read_status is the only field with a setter, which lets a list mark a wish read in place; 2
     * means unread.
     */
    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }
}

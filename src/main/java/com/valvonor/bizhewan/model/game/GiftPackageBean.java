/*
 * Holds one game gift: texts, validity times, button and claim types, the code, claimed flag,
 * remaining stock, share data and a team id. Five fields have setters (btn_type, gift_code,
 * has_got, left_num, left_rate), so the claim state, code and stock shown can be changed on this
 * object in place.
 */
package com.valvonor.bizhewan.model.game;

import com.valvonor.bizhewan.model.mine.InviteInfoBean;

/**
 * A gift package of a game.
 */
public class GiftPackageBean {

    private int gift_id;
    private String title;
    private String content;
    private String tips;
    /**
     * start_time and end_time are text and are not parsed by this class.
     */
    private String start_time;
    private String end_time;
    /**
     * btn_type has a setter and get_type does not, so only the button code can change after
     * loading.
     */
    private int btn_type;
    private int get_type;
    private String gift_code;
    private int has_got;//1 已领取
    /**
     * left_num is an int count but left_rate is text, and nothing here links them, so updating one
     * leaves the other as it was.
     */
    private int left_num;
    private String left_rate;
    private InviteInfoBean share_info;
    private String teamid;

    public int getGift_id() {
        return gift_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getBtn_type() {
        return btn_type;
    }

    public void setBtn_type(int btn_type) {
        this.btn_type = btn_type;
    }

    public int getGet_type() {
        return get_type;
    }

    public String getGift_code() {
        return gift_code;
    }

    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }

    public int getHas_got() {
        return has_got;
    }

    public void setHas_got(int has_got) {
        this.has_got = has_got;
    }

    public int getLeft_num() {
        return left_num;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public String getLeft_rate() {
        return left_rate;
    }

    public void setLeft_rate(String left_rate) {
        this.left_rate = left_rate;
    }

    public InviteInfoBean getShare_info() {
        return share_info;
    }

    public String getTeamid() {
        return teamid;
    }
}

/*
 * Carries profile page data: avatar, nickname, ip, several counters, a background and a follow
 * status, each as a plain field with one getter and one setter. It implements Serializable and has
 * only String and int fields, so a whole instance can go through Java serialization as it is.
 * Until they are set, int fields read 0 and String fields read null.
 */
package com.valvonor.bizhewan.model.homepage;

import java.io.Serializable;

public class HomePageBean implements Serializable {

    private String avatar;
    private String nickname;
    private String ip;
    /**
     * The counters are plain ints with no range check, so a negative value is stored exactly as
     * given.
     */
    private int credit_point;
    private int played_num;
    private int up_num;
    private int active_days_num;
    private String home_page_bg;
    /**
     * follow_status is a raw int code, and this class defines no named values for it.
     */
    private int follow_status;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getCredit_point() {
        return credit_point;
    }

    public void setCredit_point(int credit_point) {
        this.credit_point = credit_point;
    }

    public int getPlayed_num() {
        return played_num;
    }

    public void setPlayed_num(int played_num) {
        this.played_num = played_num;
    }

    public int getUp_num() {
        return up_num;
    }

    public void setUp_num(int up_num) {
        this.up_num = up_num;
    }

    public int getActive_days_num() {
        return active_days_num;
    }

    public void setActive_days_num(int active_days_num) {
        this.active_days_num = active_days_num;
    }

    public String getHome_page_bg() {
        return home_page_bg;
    }

    public void setHome_page_bg(String home_page_bg) {
        this.home_page_bg = home_page_bg;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }
}

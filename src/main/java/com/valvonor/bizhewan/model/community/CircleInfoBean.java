/*
 * Holds one community circle as a flat data object: its ids, name and brief, follower and post
 * counts, the current user's follow state, image addresses and the circle's tabs. Each field name
 * mirrors the snake_case key quoted in its trailing sample comment, so renaming a field breaks
 * that match. Every getter and setter only reads or writes its own field.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;
import java.util.List;

public class CircleInfoBean implements Serializable {
    private int circle_id;//": 1,
    private int gid;//": 0,
    private String circle_name;//": "在这里猜对手名字的圈子",
    private String circle_brief;//": "吃了吗您呐",
    private int follow_num;//": 0,
    private int post_num;//": 0,
    /**
     * Unlike FollowStatusBean's 1/2/3 scheme, this field uses 0 and 1, so compare it with those
     * numbers and not with that class's constants; an unset field also reads 0.
     */
    private int follow_status;//": 0, // 0未关注1已经关注该圈子
    private String icon;
    private String bg_url;
    /**
     * Java serialization of this bean succeeds only if each CircleTabBean in the list is itself
     * serializable; the list stays null when never set.
     */
    private List<CircleTabBean> tab_list;

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCircle_brief() {
        return circle_brief;
    }

    public void setCircle_brief(String circle_brief) {
        this.circle_brief = circle_brief;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getPost_num() {
        return post_num;
    }

    public void setPost_num(int post_num) {
        this.post_num = post_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public List<CircleTabBean> getTab_list() {
        return tab_list;
    }

    public void setTab_list(List<CircleTabBean> tab_list) {
        this.tab_list = tab_list;
    }
}

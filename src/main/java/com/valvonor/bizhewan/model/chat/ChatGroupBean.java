/*
 * Holds one chat group's data as a Serializable value object, with a getter and setter for each
 * field and no other logic, so it can be put whole into an Intent extra or Bundle.
 */
package com.valvonor.bizhewan.model.chat;

import java.io.Serializable;

public class ChatGroupBean implements Serializable {
    private String teamid;
    private String yx_tid;
    private String icon;
    private String name;
    /**
     * The member count is kept as a String, not a number.
     */
    private String members_num;
    /**
     * is_top and has_joined are ints rather than booleans, and nothing here limits their values.
     */
    private int is_top;
    private int has_joined;
    private String gift_code;

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getYx_tid() {
        return yx_tid;
    }

    public void setYx_tid(String yx_tid) {
        this.yx_tid = yx_tid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMembers_num() {
        return members_num;
    }

    public void setMembers_num(String members_num) {
        this.members_num = members_num;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getHas_joined() {
        return has_joined;
    }

    public void setHas_joined(int has_joined) {
        this.has_joined = has_joined;
    }

    public String getGift_code() {
        return gift_code;
    }

    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }
}

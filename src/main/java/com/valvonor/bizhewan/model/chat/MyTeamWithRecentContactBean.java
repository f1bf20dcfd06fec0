/*
 * Pairs a team id and its is_top value with the NetEase IM SDK's Team and RecentContact objects,
 * so one entry carries both the group and its latest conversation. Each field has a plain getter
 * and setter and stays null or zero until set.
 */
package com.valvonor.bizhewan.model.chat;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;

public class MyTeamWithRecentContactBean implements Serializable {
    private String tid;
    private int is_top;
    /**
     * Both SDK objects are stored by reference as given.
     */
    private RecentContact recentContact;
    private Team team;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}

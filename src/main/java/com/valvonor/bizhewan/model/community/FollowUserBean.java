/*
 * Holds one user in a follow or fan list; status is the one mutable field, so a follow change
 * updates this object in place.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

/**
 * A followed user or fan; status is the follow state (1, 2 or 3).
 */
public class FollowUserBean implements Serializable {

    private int uid;
    private String icon;
    private String nickname;
    /**
     * A missing status stays 0, which is outside the values 1 to 3.
     */
    private int status;

    public int getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

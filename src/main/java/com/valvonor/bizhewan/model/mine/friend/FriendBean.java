/*
 * Holds one friend or friend request: id, nickname, avatar, type, status and status text; type,
 * status and status_text have setters, so code can update those three in place.
 */
package com.valvonor.bizhewan.model.mine.friend;

import java.io.Serializable;

/**
 * A friend or friend request; type 2 marks a friend, status 1 can be added.
 */
public class FriendBean implements Serializable {

    private String friend_id;
    private String nickname;
    private String avatar;
    private int type;
    private int status;
    private String status_text;

    public String getFriend_id() {
        return friend_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type only updates this object.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * setStatus does not touch status_text, so update both together to keep the shown text
     * matching the status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}

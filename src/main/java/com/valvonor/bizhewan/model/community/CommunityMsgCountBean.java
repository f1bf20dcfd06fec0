/*
 * Holds one int red-dot flag per community message kind (reply, up, follow, system) plus has_msg,
 * all read-only.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

/**
 * Red-dot flags of the community messages; 1 means unread.
 */
public class CommunityMsgCountBean implements Serializable {

    /**
     * A flag missing from the data stays at the int default 0, so only an explicit 1 lights a dot.
     */
    private int has_msg;
    private int reply;
    private int up;
    private int follow;
    private int system;

    public int getHas_msg() {
        return has_msg;
    }

    public int getReply() {
        return reply;
    }

    public int getUp() {
        return up;
    }

    public int getFollow() {
        return follow;
    }

    public int getSystem() {
        return system;
    }
}

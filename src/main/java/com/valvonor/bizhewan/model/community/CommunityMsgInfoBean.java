/*
 * Holds one message row whose msg_type should match one of the MSG_TYPE constants below;
 * read_status is the only field with a setter, so a row can be marked read in place.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

/**
 * One row of the community message list.
 */
public class CommunityMsgInfoBean implements Serializable {

    /**
     * The three codes msg_type is compared with; any other value, including the default 0, matches
     * none of them.
     */
    public static final int MSG_TYPE_REPLY = 1;//回复
    public static final int MSG_TYPE_UP = 2;//点赞
    public static final int MSG_TYPE_FOLLOW = 3;//关注

    private int msg_type;
    private String icon;
    private String title;
    private String sub_title;
    private String msg_time;
    /**
     * A missing value stays 0, which is not the read value 1.
     */
    private int read_status;//1 已读

    public int getMsg_type() {
        return msg_type;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public int getRead_status() {
        return read_status;
    }

    /**
     * Changing the status here changes this row object itself, so any list holding the same object
     * sees it at once.
     */
    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }
}

/*
 * Read-only record of one feedback entry: its id, type, text, picture list, time, reply and read
 * flag.
 */
package com.valvonor.bizhewan.model.mine;

import java.util.List;

/**
 * A feedback the user sent, with the official reply.
 */
public class FeedbackBean {

    private String id;
    private String type;
    private String content;
    /**
     * pics stays null unless it is filled, so check it before showing pictures.
     */
    private List<String> pics;
    private String create_time;
    /**
     * reply is plain text; no separate flag here marks whether a reply exists.
     */
    private String reply;
    private int is_read;//1 已读 0 未读

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply() {
        return reply;
    }

    public int getIs_read() {
        return is_read;
    }
}

/*
 * Holds a talk's title, creation time text and comment count next to its ordered list of content
 * blocks, each a TalkContentBean that may carry its own card.
 */
package com.valvonor.bizhewan.model.talk;

import java.util.List;

/**
 * A talk with its content blocks.
 */
public class TalkDetailBean {

    private String title;
    private String create_time;
    private int comment_count;
    private List<TalkContentBean> content;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public List<TalkContentBean> getContent() {
        return content;
    }
}

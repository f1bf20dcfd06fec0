/*
 * Adds the sender's uid, attached pictures and a nested list of replies of this same type to the
 * shared comment fields, so one bean can carry a comment with its replies.
 */
package com.valvonor.bizhewan.model.talk;

import com.valvonor.bizhewan.model.common.BaseCommentBean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a talk, with its replies.
 */
public class TalkCommentBean extends BaseCommentBean implements Serializable {

    private String from_uid;
    private List<String> content_pics;
    private int commentin_count;//回复数量
    private List<TalkCommentBean> commentin_list;//回复列表

    public String getFrom_uid() {
        return from_uid;
    }

    public List<String> getContent_pics() {
        return content_pics;
    }

    public int getCommentin_count() {
        return commentin_count;
    }

    /**
     * This is the only setter here, and commentin_count is a separate field from commentin_list,
     * so the two can differ.
     */
    public void setCommentin_count(int commentin_count) {
        this.commentin_count = commentin_count;
    }

    public List<TalkCommentBean> getCommentin_list() {
        return commentin_list;
    }
}

/*
 * Holds who replied to or praised the user, what they wrote, the original text and where it sits
 * (post id, circle title), all read-only and mostly as text.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

/**
 * One reply or praise message; origin_type 1 post, 2 comment.
 */
public class CommunityReplyPraiseInfoBean implements Serializable {

    private String icon;
    /**
     * from_uid is text here while FollowUserBean.uid is an int, so comparing the two needs a
     * conversion.
     */
    private String from_uid;
    private String from_nickname;
    private String action_text;
    private String content;
    private String origin_content;
    /**
     * Any value other than 1 or 2, including the default 0 when the field is missing, matches
     * neither origin kind.
     */
    private int origin_type;
    private String post_id;
    private String circle_title;
    /**
     * reply_time and up_time are separate text fields that this class neither parses nor merges.
     */
    private String reply_time;
    private String up_time;

    public String getIcon() {
        return icon;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getAction_text() {
        return action_text;
    }

    public String getContent() {
        return content;
    }

    public String getOrigin_content() {
        return origin_content;
    }

    public int getOrigin_type() {
        return origin_type;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getUp_time() {
        return up_time;
    }
}

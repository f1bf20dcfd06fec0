/*
 * Holds one message with its display texts, an int type that picks web page, talk or post, and the
 * url, issue id and post id those kinds use; is_read is the only field with a setter.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A message of the new message center; type 1 web page, 2 talk, 3 post.
 */
public class MessageCenterNewBean {

    private int message_id;
    /**
     * notice_type is a String kept apart from the int type; the two are read independently.
     */
    private String notice_type;
    private int type;
    private String title;
    private String sub_title;
    /**
     * gift_code is a separate text field with no link to type in this class.
     */
    private String gift_code;
    private String create_time;
    private String url;
    private String issue_id;
    private String post_id;
    private int is_read;

    public int getMessage_id() {
        return message_id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getGift_code() {
        return gift_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Marks this object's message as read or unread locally; no other field changes.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}

/*
 * Holds one message of a group: its id, notice type, icon, texts, time, url and read flag, with
 * setIs_read as the only setter.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A message of one message group.
 */
public class MessageCommonBean {

    private int message_id;
    private String notice_type;
    private String icon;
    private String title;
    private String sub_title;
    private String create_time;
    private String url;
    /**
     * An int read flag that defaults to 0 when it is never set.
     */
    private int is_read;

    public int getMessage_id() {
        return message_id;
    }

    public String getNotice_type() {
        return notice_type;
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

    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Changes only this object's is_read, so a list can redraw the message as read while every
     * other field stays the same.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}

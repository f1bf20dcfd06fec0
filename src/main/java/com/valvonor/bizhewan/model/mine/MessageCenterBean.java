/*
 * Holds one message group's type, icon, name, latest title, time and unread count, all read-only.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A message group of the message center; type opens its list.
 */
public class MessageCenterBean {

    private String type;
    private String icon;
    private String name;
    private String title;
    private String create_time;
    /**
     * unread_count has no setter, so marking messages as read elsewhere does not change the count
     * held here.
     */
    private int unread_count;

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getUnread_count() {
        return unread_count;
    }
}

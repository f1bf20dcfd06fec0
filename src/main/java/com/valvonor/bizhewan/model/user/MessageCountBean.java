/*
 * Holds four unread indicators as ints: two counts, for system messages and friend applications,
 * and two has_unread values, for wishes and feedback. Any field never set stays 0.
 */
package com.valvonor.bizhewan.model.user;

/**
 * Unread counts of the user messages.
 */
public class MessageCountBean {

    private int sys_message_count;
    private int friend_apply_count;
    private int has_unread_wish;
    private int has_unread_feedback;

    public int getSys_message_count() {
        return sys_message_count;
    }

    public int getFriend_apply_count() {
        return friend_apply_count;
    }

    public int getHas_unread_wish() {
        return has_unread_wish;
    }

    public int getHas_unread_feedback() {
        return has_unread_feedback;
    }
}

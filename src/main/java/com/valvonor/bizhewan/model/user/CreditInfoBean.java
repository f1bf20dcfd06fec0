/*
 * Holds the credit page data: the nickname, the user's points next to total_point, the level with
 * its picture, update time and text, two page links, and the per-part breakdown in
 * CreditItemsBean.
 */
package com.valvonor.bizhewan.model.user;

/**
 * Credit score page of the user; level 1 to 6.
 */
public class CreditInfoBean {

    private String nickname;
    /**
     * user_total_point and total_point are two independent ints, and nothing here relates them, so
     * any ratio between them is worked out by the caller.
     */
    private int user_total_point;
    private int total_point;
    private int level;
    private String level_pic;
    private String update_time;
    private String update_text;
    private String faq_url;
    private String credit_up_url;
    private CreditItemsBean credit_details;

    public String getNickname() {
        return nickname;
    }

    public int getUser_total_point() {
        return user_total_point;
    }

    public int getTotal_point() {
        return total_point;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public String getFaq_url() {
        return faq_url;
    }

    public String getCredit_up_url() {
        return credit_up_url;
    }

    public CreditItemsBean getCredit_details() {
        return credit_details;
    }
}

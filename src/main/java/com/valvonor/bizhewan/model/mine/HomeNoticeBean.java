package com.valvonor.bizhewan.model.mine;

/**
 * The important notice of the home page; has_notice "1" when there is one.
 */
public class HomeNoticeBean {

    private String id;
    private String has_notice;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getHas_notice() {
        return has_notice;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

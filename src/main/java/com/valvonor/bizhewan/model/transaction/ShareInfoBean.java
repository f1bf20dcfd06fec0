/*
 * Carries four share strings (title, description, image and link) and exposes them through getters
 * only, with no setters or constructor.
 */
package com.valvonor.bizhewan.model.transaction;

/**
 * Share data of a page.
 */
public class ShareInfoBean {

    private String share_title;
    private String share_desc;
    private String share_img;
    private String share_url;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }
}

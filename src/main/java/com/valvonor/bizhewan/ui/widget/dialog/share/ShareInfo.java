/*
 * Four string fields with getters and setters and no other logic; nothing is validated, and any
 * field not set stays null.
 */
package com.valvonor.bizhewan.ui.widget.dialog.share;

/**
 * What ShareDialog shares: title, description, link and picture.
 */
public class ShareInfo {

    private String title;
    private String describe;
    private String url;
    /**
     * Address of the picture, held apart from url, the link being shared.
     */
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

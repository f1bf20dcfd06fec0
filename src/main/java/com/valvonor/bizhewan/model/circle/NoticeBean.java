/*
 * Mutable holder for one notice line: icon and notice text have getters and setters, while id can
 * only be set from outside.
 */
package com.valvonor.bizhewan.model.circle;

/**
 * One notice line of the circle page.
 */
public class NoticeBean {

    private int id;
    private String icon;
    private String notice;

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}

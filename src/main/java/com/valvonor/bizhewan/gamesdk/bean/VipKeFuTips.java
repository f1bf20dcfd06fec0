/*
 * A title plus lines of content for the VIP support tip. content_list has no setter, and its
 * getter returns the stored list itself, which is null until filled.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VIP客服提示
 */
public class VipKeFuTips implements Serializable {

    private String title;
    private List<String> content_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent_list() {
        return content_list;
    }
}

/*
 * Red-dot state of the floating ball, with a type and a title. show_reddot has no setter, so
 * outside code can only read it, and it is 0 when never set.
 */
package com.valvonor.bizhewan.gamesdk.bean;

/**
 * 浮动球红点
 */
public class FloatDotInfo {

    private int show_reddot;// 1 显示红点
    private int type;
    private String title;

    public int getShow_reddot() {
        return show_reddot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.valvonor.bizhewan.model.home;

/**
 * A shortcut button of the home page: id, title and local drawable.
 */
public class HomeBtnBean {

    private int id;
    private String title;
    private int drawableId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}

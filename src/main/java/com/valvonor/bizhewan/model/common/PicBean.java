package com.valvonor.bizhewan.model.common;

import java.io.Serializable;

/**
 * One picture of a post or comment with its size in pixels.
 */
public class PicBean implements Serializable {

    private String pic_url;
    private int pic_width;
    private int pic_height;

    public String getPic_url() {
        return pic_url;
    }

    public int getPic_width() {
        return pic_width;
    }

    public int getPic_height() {
        return pic_height;
    }
}

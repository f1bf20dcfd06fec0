package com.valvonor.bizhewan.model.talk.base;

import com.valvonor.bizhewan.model.common.JumpFromWXBean;

import java.io.Serializable;

/**
 * Card of a structured content block: picture, titles and the jump command of a tap.
 */
public class BaseContentCardBean implements Serializable {

    private String pic_url;
    private String title;
    private String sub_title;
    private JumpFromWXBean jump_url;

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public JumpFromWXBean getJump_url() {
        return jump_url;
    }
}

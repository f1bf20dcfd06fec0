/*
 * Wraps the single post returned after publishing one, exposing it through a plain getter and
 * setter pair.
 */
package com.valvonor.bizhewan.model.game.post;

import java.io.Serializable;

/**
 * 游戏帖子-发帖结果返回的帖子信息
 */

public class AddResultPostBean implements Serializable {

    private PostBean post_info;

    public PostBean getPost_info() {
        return post_info;
    }

    public void setPost_info(PostBean post_info) {
        this.post_info = post_info;
    }
}

/*
 * Adds an optional custom card to the inherited BaseContentBean fields, forming one block of a
 * post's structured content list.
 */
package com.valvonor.bizhewan.model.game.post;

import com.valvonor.bizhewan.model.talk.base.BaseContentBean;

import java.io.Serializable;

/**
 * 游戏帖子-新的结构化帖子属性
 */
public class PostContentBean extends BaseContentBean implements Serializable {

    //自定义卡片内容
    private PostContentCardBean card;

    public PostContentCardBean getCard() {
        return card;
    }

    public void setCard(PostContentCardBean card) {
        this.card = card;
    }

}

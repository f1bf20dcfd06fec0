package com.valvonor.bizhewan.model.game.post;

import com.valvonor.bizhewan.model.talk.base.BaseContentCardBean;

import java.io.Serializable;

/**
 * 游戏帖子-新的结构化帖子内容卡片
 */
public class PostContentCardBean extends BaseContentCardBean implements Serializable {
}

package com.valvonor.bizhewan.model.talk;

import com.valvonor.bizhewan.model.talk.base.BaseContentBean;

import java.io.Serializable;

/**
 * One block of a talk, with its own card type.
 */
public class TalkContentBean extends BaseContentBean implements Serializable {

    private TalkContentCardBean card;//自定义卡片内容

    public TalkContentCardBean getCard() {
        return card;
    }
}

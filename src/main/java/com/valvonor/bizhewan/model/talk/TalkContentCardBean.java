package com.valvonor.bizhewan.model.talk;

import com.valvonor.bizhewan.model.talk.base.BaseContentCardBean;

import java.io.Serializable;

/**
 * Card of a talk block.
 */
public class TalkContentCardBean extends BaseContentCardBean implements Serializable {
}

package com.valvonor.bizhewan.model.talk;

import java.util.List;

/**
 * The emoji list of the emoji panel.
 */
public class EmojiData {

    private List<EmojiBean> emojiData;

    public List<EmojiBean> getEmojiData() {
        return emojiData;
    }
}

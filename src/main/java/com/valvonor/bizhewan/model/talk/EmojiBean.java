package com.valvonor.bizhewan.model.talk;

/**
 * An emoji as it is shown and inserted.
 */
public class EmojiBean {

    private String show;

    public String getShow() {
        return show;
    }
}

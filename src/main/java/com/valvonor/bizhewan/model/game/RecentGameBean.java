package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

/**
 * A channel package the user recently played or recharged: the channel package fields plus the
 * game icon.
 */
public class RecentGameBean extends ChannelGameBean implements Serializable {

    private String game_icon;

    public String getGame_icon() {
        return game_icon;
    }
}

package com.valvonor.bizhewan.model.game;

import java.util.List;

/**
 * Charge channels of a game, with the tips shown when there is none.
 */
public class ChannelGameUIBean {

    private List<ChannelGameBean> package_list;
    private String tips;

    public List<ChannelGameBean> getPackage_list() {
        return package_list;
    }

    public String getTips() {
        return tips;
    }
}

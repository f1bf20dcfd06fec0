package com.dralevex.sdk.utils;

/**
 * Channel settings of the running game: its 8U game id, the agent (channel) name and the screen
 * orientation ("landscape" or "portrait").
 */
public class ChannelConfigInfo {

    private String gid;
    private String agent;
    private String orientation;

    public ChannelConfigInfo(String gid, String agent, String orientation) {
        this.gid = gid;
        this.agent = agent;
        this.orientation = orientation;
    }

    public String getGid() {
        return gid;
    }

    public String getAgent() {
        return agent;
    }

    public String getOrientation() {
        return orientation;
    }
}

package com.valvonor.bizhewan.model.home;

/**
 * A hot game card with its cover picture and IM team.
 */
public class GameHotExplodeBean extends GameBean {

    private String pic;
    private String teamid;

    public String getPic() {
        return pic;
    }

    public String getTeamid() {
        return teamid;
    }
}

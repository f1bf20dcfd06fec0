package com.valvonor.bizhewan.preferences;

/**
 * The game last sent to customer service, stored as JSON by SendGameInfoPreferences.
 */
public class SendGameInfoCache {

    private int gameId;
    private String gameName;
    private long sendTime;
    private int type;

    public SendGameInfoCache(int gameId, String gameName, long sendTime, int type) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.sendTime = sendTime;
        this.type = type;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }
}

package com.valvonor.bizhewan.model.home;

/**
 * A game on reservation, shown with its large picture or video.
 */
public class AdvanceGameBean extends GameBean {

    private String game_large_pic;
    private String video;
    private String video_pic;

    public String getGame_large_pic() {
        return game_large_pic;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_pic() {
        return video_pic;
    }
}

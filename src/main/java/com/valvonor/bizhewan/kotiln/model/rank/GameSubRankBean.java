package com.valvonor.bizhewan.kotiln.model.rank;

import com.valvonor.bizhewan.model.home.GameBean;

/**
 * A game in one ranking list: the common game fields plus the video shown on the card.
 */
public class GameSubRankBean extends GameBean {

    private String video;
    private String video_pic;

    public String getVideo() {
        return video;
    }

    public String getVideo_pic() {
        return video_pic;
    }
}

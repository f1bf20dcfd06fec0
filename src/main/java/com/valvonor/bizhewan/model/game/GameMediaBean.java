package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

/**
 * One slide of a game: type 2 is a picture (pic), other types a video (video, video_pic).
 */
public class GameMediaBean implements Serializable {

    private int type;
    private String pic;
    private String video;
    private String video_pic;

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_pic() {
        return video_pic;
    }
}

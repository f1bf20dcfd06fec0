package com.valvonor.bizhewan.model.talk.base;

import java.io.Serializable;

/**
 * One block of structured content, shared by talks and posts. type picks the block kind (text
 * rich_html, picture pic_url, video video_url with video_pic_url, or a card held by the subclass).
 */
public class BaseContentBean implements Serializable {

    private String type;
    private String rich_html;
    private String pic_url;
    private String video_url;
    private String video_pic_url;

    public String getType() {
        return type;
    }

    public String getRich_html() {
        return rich_html;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }
}

package com.valvonor.bizhewan.model.ad;

/**
 * Picture ad for the splash screen and the home top image.
 * type: 0 none, 1 game detail (gid), 2 web page (url), 3 talk (issue_id), 4 post (post_id).
 */
public class SplashAdBean {

    private int type;
    private int gid;
    private String url;
    private String issue_id;
    private String post_id;
    private String pic;
    private String pic_1280;
    private String pic_1560;

    public int getType() {
        return type;
    }

    public int getGid() {
        return gid;
    }

    public String getUrl() {
        return url;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_1280() {
        return pic_1280;
    }

    public String getPic_1560() {
        return pic_1560;
    }
}

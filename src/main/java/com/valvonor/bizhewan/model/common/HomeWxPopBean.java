package com.valvonor.bizhewan.model.common;

/**
 * Home popup that invites the user to add the WeChat service account.
 */
public class HomeWxPopBean {

    private int is_show;
    private String pic;
    private String thumb;
    private String qw_url;

    public int getIs_show() {
        return is_show;
    }

    public String getPic() {
        return pic;
    }

    public String getThumb() {
        return thumb;
    }

    public String getQw_url() {
        return qw_url;
    }
}

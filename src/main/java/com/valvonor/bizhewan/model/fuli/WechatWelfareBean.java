package com.valvonor.bizhewan.model.fuli;

/**
 * A welfare line shown on the WeChat, Douyin and Kuaishou pages: a local icon and html title.
 */
public class WechatWelfareBean {

    private int icon;
    private String title;

    public WechatWelfareBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

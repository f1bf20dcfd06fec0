/*
 * Pairs the prompt text for a download with the package URL. Both are stored unchecked and either
 * may be null.
 */
package com.valvonor.bizhewan.gamesdk.bean;

/**
 * 平台APP下载信息
 */
public class DownAppInfo {

    private String text;// 下载提示
    private String url;// 安装包地址

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

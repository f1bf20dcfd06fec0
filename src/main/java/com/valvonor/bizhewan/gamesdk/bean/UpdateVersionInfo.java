/*
 * Update notice for the SDK: the update method, the text to show and the package URL. update_type
 * is a free-form String with no allowed values defined here, so an unknown or null value is stored
 * as is and callers decide how to handle it.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * SDK更新信息
 */
public class UpdateVersionInfo implements Serializable {

    private String update_type;// 更新方式
    private String text;// 更新说明
    private String download_url;// 安装包地址

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}

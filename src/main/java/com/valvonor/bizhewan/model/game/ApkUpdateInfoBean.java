/*
 * Holds three integer values for an installer package update: a channel id, an update time and a
 * version number. It has only plain getters and setters, with no checks, and is Serializable so it
 * can be passed whole.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

public class ApkUpdateInfoBean implements Serializable {
    private int package_id; // 渠道id
    private int update_time; // 更新时间
    private int android_version;// 安装包版本号

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(int android_version) {
        this.android_version = android_version;
    }
}

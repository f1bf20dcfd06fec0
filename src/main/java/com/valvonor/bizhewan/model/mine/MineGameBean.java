/*
 * Holds one game from the user's lists with its package and download data; getApkModel copies part
 * of that data into an ApkModel.
 */
package com.valvonor.bizhewan.model.mine;

import com.valvonor.bizhewan.model.game.ApkModel;

/**
 * A game of "my games" or "my reservations"; package_name is the app package name.
 */
public class MineGameBean {

    private int gid;
    private String game_name;
    private String icon;
    private int package_id;
    /**
     * This app package name ends up in ApkModel.apkPackageName, not in ApkModel.package_name.
     */
    private String package_name;
    private String download_url;
    /**
     * getApkModel does not consult can_download, so callers must check it before offering a
     * download.
     */
    private int can_download;
    private String online_time;
    private String server_time_text;
    private String server_type_text;
    private String subscribe_text;

    public int getGid() {
        return gid;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getCan_download() {
        return can_download;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getServer_time_text() {
        return server_time_text;
    }

    public String getServer_type_text() {
        return server_type_text;
    }

    public String getSubscribe_text() {
        return subscribe_text;
    }

    /**
     * The download data of this game, built anew on each call.
     */
    public ApkModel getApkModel() {
        // A new ApkModel is made on every call, so changes to a returned model do not affect later
        // calls or this bean.
        ApkModel apkModel = new ApkModel();
        apkModel.package_id = package_id;
        // ApkModel.package_name receives the display game name; the real package name goes to
        // apkPackageName on the next line.
        apkModel.package_name = game_name;
        apkModel.apkPackageName = package_name;
        // Only package_id, both names and the download url are set here; no other ApkModel field
        // is assigned by this method.
        apkModel.android_download_url = download_url;
        return apkModel;
    }
}

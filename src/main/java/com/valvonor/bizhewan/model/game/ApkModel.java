package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

/**
 * Download data of one channel package, kept with its download task. The fields are copied in by
 * ChannelGameBean.getApkModel and MineGameBean.getApkModel.
 */
public class ApkModel implements Serializable {

    public int package_id;
    public String package_name;//游戏包名称（展示用）
    public String apkPackageName;//安装包的应用包名
    public String android_download_url;
    public String ios_download_url;
    public String h5_url;
    public int is_recently;//是否在玩
    public String platform_name;
    public String platform_icon;
    public double first_discount;//首充折扣
    public double later_discount;//续充折扣
    public int recharge_type;//充值类型
    public ApkInstallPopupText install_popup;//apk安装弹窗文案

    /**
     * Icon stored with the download record: the platform icon, the only icon this model carries.
     */
    public String getIconUrl() {
        return platform_icon;
    }
}

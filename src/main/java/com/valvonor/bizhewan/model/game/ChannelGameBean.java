/*
 * Holds one channel game package: ids, download and H5 addresses, platform details, discounts kept
 * as strings, recharge and register types with their button texts, and install popup text. Most
 * members are plain getters and setters. getApkModel differs: it creates an ApkModel once, then on
 * every call copies a subset of this bean's fields into it, turning the two discount strings into
 * doubles. Because the copy runs on each call, setter changes show up on the next getApkModel, and
 * a model given through setApkModel has those fields overwritten when it is read back.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

public class ChannelGameBean implements Serializable {

    /**
     * register_type :  跳转类型：1直接跳转，2先注册，3预注册
     */

    public static final int REGISTER_ZHIJIE_TYPE = 1;//直接跳转
    /**
     * These values are meant for register_type, as the comment above lists. setRegister_type does
     * not reject other numbers, so code that branches on them needs a default case.
     */
    public static final int REGISTER_XIAN_TYPE = 2;//先注册
    public static final int REGISTER_PRE_REGISTER_TYPE = 3;//预注册

    /**
     * These values are meant for recharge_type. As with the register constants, the setter accepts
     * any int.
     */
    public static final int RECHARGE_ZIDONG_TYPE = 1;//自动充值
    public static final int RECHARGE_RENGONG_TYPE = 2;//人工充值
    public static final int RECHARGE_SHANGHAO_TYPE = 3;//上号操作

    private int package_id;
    private String package_name;
    private String android_download_url;
    private String ios_download_url;
    private String h5_url;
    private int is_recently; //是否在玩
    private int platform_id; // 充值平台id
    private String platform_icon;// 充值平台icon
    private String platform_name;
    /**
     * Both discounts stay strings here and are only turned into numbers inside getApkModel, so a
     * bad value is not noticed when it is set.
     */
    private String first_discount;// 首充折扣
    private String later_discount;// 续充折扣
    private int recharge_type;// 充值类型
    private String recharge_text;// 充值按钮 文字
    private String recharge_tips;
    private int register_type;// 注册类型
    private String register_account_text;
    private String register_password_text;
    private String error_msg;// 接口异常返回信息

    /**
     * The comment allows 0 or 1, but the setter takes any int.
     */
    private int show_discount;// 是否展示折扣(0:不显示，1：显示)
    //是否免费
    private String is_free;
    private int gid_8u;//8u游戏id
    /**
     * This is a cached model that getApkModel fills. platform_id, the register fields,
     * recharge_text, recharge_tips, error_msg, show_discount, is_free, gid_8u, orientation and
     * has_h5 are never copied into it.
     */
    private ApkModel apkModel;
    private String package_apk_name;
    private ApkInstallPopupText install_popup;//apk安装弹窗文案
    private int orientation;//横屏，竖屏
    /**
     * has_h5 and h5_url are set on their own. A flag of 1 with a null URL, or the reverse, is not
     * prevented.
     */
    private int has_h5;//是否存在h5链接 1是 0否

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public void setAndroid_download_url(String android_download_url) {
        this.android_download_url = android_download_url;
    }

    public String getIos_download_url() {
        return ios_download_url;
    }

    public void setIos_download_url(String ios_download_url) {
        this.ios_download_url = ios_download_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getIs_recently() {
        return is_recently;
    }

    public void setIs_recently(int is_recently) {
        this.is_recently = is_recently;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getPlatform_icon() {
        return platform_icon;
    }

    public void setPlatform_icon(String platform_icon) {
        this.platform_icon = platform_icon;
    }

    public String getFirst_discount() {
        return first_discount;
    }

    public void setFirst_discount(String first_discount) {
        this.first_discount = first_discount;
    }

    public String getLater_discount() {
        return later_discount;
    }

    public void setLater_discount(String later_discount) {
        this.later_discount = later_discount;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getRecharge_text() {
        return recharge_text;
    }

    public void setRecharge_text(String recharge_text) {
        this.recharge_text = recharge_text;
    }

    public String getRecharge_tips() {
        return recharge_tips;
    }

    public void setRecharge_tips(String recharge_tips) {
        this.recharge_tips = recharge_tips;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public String getRegister_account_text() {
        return register_account_text;
    }

    public void setRegister_account_text(String register_account_text) {
        this.register_account_text = register_account_text;
    }

    public String getRegister_password_text() {
        return register_password_text;
    }

    public void setRegister_password_text(String register_password_text) {
        this.register_password_text = register_password_text;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public ApkModel getApkModel() {
        // The model is created only while the field is null, so later calls return the same
        // instance. A caller holding an earlier result sees it change when getApkModel is called
        // again.
        if (apkModel == null) {
            apkModel = new ApkModel();
        }
        // ApkModel's fields are assigned directly rather than through setters, so renaming them in
        // ApkModel breaks this method.
        apkModel.package_id = package_id;
        apkModel.package_name = package_name;
        apkModel.android_download_url = android_download_url;
        apkModel.ios_download_url = ios_download_url;
        apkModel.h5_url = h5_url;
        apkModel.is_recently = is_recently;
        apkModel.platform_name = platform_name;
        apkModel.platform_icon = platform_icon;
        // Each discount is parsed inside its own try, so a failure on one does not skip the other,
        // and a discount that fails keeps whatever value the model already held. A string like "8.5"
        // gives 8.5, while null or a non-numeric string throws here.
        try {
            apkModel.first_discount = Double.parseDouble(first_discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            apkModel.later_discount = Double.parseDouble(later_discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apkModel.recharge_type = recharge_type;
        // The source field is package_apk_name but the target is apkPackageName; search for both
        // when tracing this value.
        apkModel.apkPackageName = package_apk_name;
        // Only the reference is assigned, so the bean and the model share one ApkInstallPopupText
        // object, and a change to it through either is seen by both.
        apkModel.install_popup = install_popup;
        return apkModel;
    }

    /**
     * A model passed in becomes the target of the next getApkModel, which overwrites the copied
     * fields and keeps the rest. Passing null makes the next call create a fresh model.
     */
    public void setApkModel(ApkModel apkModel) {
        this.apkModel = apkModel;
    }

    public int getShow_discount() {
        return show_discount;
    }

    public void setShow_discount(int show_discount) {
        this.show_discount = show_discount;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public ApkInstallPopupText getInstall_popup() {
        return install_popup;
    }

    public void setInstall_popup(ApkInstallPopupText install_popup) {
        this.install_popup = install_popup;
    }

    public String getPackage_apk_name() {
        return package_apk_name;
    }

    public void setPackage_apk_name(String package_apk_name) {
        this.package_apk_name = package_apk_name;
    }

    public int getGid_8u() {
        return gid_8u;
    }

    public void setGid_8u(int gid_8u) {
        this.gid_8u = gid_8u;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getHas_h5() {
        return has_h5;
    }

    public void setHas_h5(int has_h5) {
        this.has_h5 = has_h5;
    }
}

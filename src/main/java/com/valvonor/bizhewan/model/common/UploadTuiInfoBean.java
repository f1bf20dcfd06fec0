/*
 * Holds upload settings: a plt_type code, a need_upload int, an upload_platform_type int and a
 * float upload_money, along with seven named platform codes.
 */
package com.valvonor.bizhewan.model.common;

import java.io.Serializable;

public class UploadTuiInfoBean implements Serializable {

    /**
     * Codes run from 0 to 6. plt_type defaults to 0, which equals PLT_TYPE_OTHER, so an unset bean
     * reads as the other platform.
     */
    public static final int PLT_TYPE_OTHER = 0;
    public static final int PLT_TYPE_BAIDU = 1;
    public static final int PLT_TYPE_DOUYIN = 2;
    public static final int PLT_TYPE_KUAISHOU = 3;
    public static final int PLT_TYPE_UC = 4;
    public static final int PLT_TYPE_AIQIYI = 5;
    public static final int PLT_TYPE_GDT = 6;

    private int plt_type;

    private int need_upload;
    /**
     * This field is separate from plt_type, and no code here keeps the two in agreement.
     */
    private int upload_platform_type;
    private float upload_money;

    public int getPlt_type() {
        return plt_type;
    }

    public void setPlt_type(int plt_type) {
        this.plt_type = plt_type;
    }

    public int getNeed_upload() {
        return need_upload;
    }

    public void setNeed_upload(int need_upload) {
        this.need_upload = need_upload;
    }

    public int getUpload_platform_type() {
        return upload_platform_type;
    }

    public void setUpload_platform_type(int upload_platform_type) {
        this.upload_platform_type = upload_platform_type;
    }

    public float getUpload_money() {
        return upload_money;
    }

    public void setUpload_money(float upload_money) {
        this.upload_money = upload_money;
    }
}

package com.iqiyi.qilin.trans.common;

/**
 * Types of the SDK's own status reports (TransReporter), apart from the app's events.
 */
public class TransType {
    /**
     * 云控配置拉取结果
     */
    public static final String TRANS_TYPE_CLOUD_CONF = "qilin_cloud_conf";
    /**
     * 数据上报结果
     */
    public static final String TRANS_TYPE_UPLOAD = "qilin_upload";
}

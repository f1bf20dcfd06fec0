package com.iqiyi.qilin.trans.core;

/**
 * The QiLin servers and the paths on them. SdkConfig.setCustomHost points all three paths at
 * another host (e.g. a local test server).
 */
public class ConfigDefaults {
    public static final String DEFAULT_HOST = "https://qilin.example";

    public static final String UPLOAD_PATH = "/trans/upload";
    public static final String CONF_PATH = "/trans/conf";
    public static final String MONITOR_PATH = "/trans/monitor";

    public static final String DEFAULT_UPLOAD_URL = DEFAULT_HOST + UPLOAD_PATH;

    /**
     * Key the cloud config is encrypted with.
     */
    public static final String SECRET_KEY = "bizhe_qilin_trans";
}

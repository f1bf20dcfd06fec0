package com.iqiyi.qilin.trans.common;

/**
 * The transport classes' name for core.SdkConfig; the session lives there.
 */
public class SdkConfig {

    public static long getSessionId() {
        return com.iqiyi.qilin.trans.core.SdkConfig.getSessionId();
    }
}

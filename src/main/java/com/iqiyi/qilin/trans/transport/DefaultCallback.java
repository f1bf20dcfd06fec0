/*
 * Fixed settings HttpRequestTask applies to every connection: ten-second connect and read timeouts
 * in milliseconds, a URL-encoded UTF-8 form body, and input enabled so the answer can be read.
 */
package com.iqiyi.qilin.trans.transport;

/**
 * Connection settings of the SDK's requests.
 */
public class DefaultCallback {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;

    public int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public int getReadTimeout() {
        return READ_TIMEOUT;
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    public boolean isDoInput() {
        return true;
    }
}

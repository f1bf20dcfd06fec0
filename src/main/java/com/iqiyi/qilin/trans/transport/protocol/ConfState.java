package com.iqiyi.qilin.trans.transport.protocol;

/**
 * Result of one cloud-config fetch, filled by CloudConfParser. errorCode -1 means nothing was
 * parsed; 0 means the server sent a config.
 */
public class ConfState {
    private int errorCode = -1;
    private String errorMessage = "";
    private String requestId = "";
    private String config = "";

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The encrypted config text, as ConfStore keeps it.
     */
    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}

package com.iqiyi.qilin.trans.transport;

/**
 * How one upload ended; code "0" is success.
 */
public interface UploadListener {
    void onUploadResult(String code, String message, String response, String transType, String requestId, long sessionId);
}

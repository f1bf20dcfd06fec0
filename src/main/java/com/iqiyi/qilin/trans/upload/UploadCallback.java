/*
 * Adapts UploadListener to TransReporter: each upload result is sent on as a status report of type
 * TRANS_TYPE_UPLOAD, with every argument passed through unchanged, so the monitor URL receives
 * that upload's code, message, answer, event type, request id and session.
 */
package com.iqiyi.qilin.trans.upload;

import com.iqiyi.qilin.trans.common.TransType;
import com.iqiyi.qilin.trans.event.TransReporter;
import com.iqiyi.qilin.trans.transport.UploadListener;

/**
 * Passes how each upload of UploadManager ended on to TransReporter.
 */
public class UploadCallback implements UploadListener {
    private final UploadManager manager;

    public UploadCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUploadResult(String code, String message, String response, String transType, String requestId, long sessionId) {
        TransReporter.getInstance().report(TransType.TRANS_TYPE_UPLOAD, code, message, response, transType, requestId, sessionId);
    }
}

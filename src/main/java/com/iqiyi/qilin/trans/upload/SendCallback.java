package com.iqiyi.qilin.trans.upload;

import com.iqiyi.qilin.trans.core.Logger;

/**
 * Outcome of a DataSender request; a status report is not retried, only logged.
 */
public class SendCallback {
    private final DataSender sender;

    public SendCallback(DataSender sender) {
        this.sender = sender;
    }

    public void onResult(int statusCode, String response) {
        if (statusCode >= 200 && statusCode < 400) {
            Logger.debug("trans report sent, status " + statusCode);
        } else {
            Logger.error("trans report failed, status " + statusCode + " " + response);
        }
    }
}

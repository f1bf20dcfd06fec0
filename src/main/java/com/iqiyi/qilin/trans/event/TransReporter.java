package com.iqiyi.qilin.trans.event;

import com.iqiyi.qilin.trans.core.Logger;
import com.iqiyi.qilin.trans.core.SdkConfig;
import com.iqiyi.qilin.trans.upload.DataSender;

import org.json.JSONObject;

/**
 * Sends the SDK's own status (how a cloud-config fetch or an upload ended) to the monitor URL.
 */
public class TransReporter {
    private volatile static TransReporter instance = null;

    private TransReporter() {
    }

    public static TransReporter getInstance() {
        if (instance == null) {
            synchronized (TransReporter.class) {
                if (instance == null) {
                    instance = new TransReporter();
                }
            }
        }
        return instance;
    }

    /**
     * @param type      TransType of the report
     * @param code      "0" for success, else the error code
     * @param message   error message
     * @param response  server answer, "" when there was none
     * @param transType the event the upload carried, "" for the cloud config
     * @param requestId id of the request
     * @param sessionId SdkConfig session
     */
    public void report(String type, String code, String message, String response, String transType,
                       String requestId, long sessionId) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("code", code);
            json.put("msg", message);
            json.put("rsp", response);
            json.put("tt", transType);
            json.put("rid", requestId);
            json.put("sid", sessionId);
            DataSender.getInstance().send(SdkConfig.getMonitorUrl(), json);
        } catch (Exception e) {
            Logger.error("trans report error: " + e);
        }
    }
}

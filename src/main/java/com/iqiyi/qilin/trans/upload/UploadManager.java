/*
 * Decides whether an event goes out and to which URL, then hands it to an UploadTask on the
 * AsyncTask thread pool. Sending is off when the decrypted cloud config has "us" equal to 0 or the
 * local upload switch is 0. The URL starts as the built-in default, is replaced by the cloud
 * "u"."ul" value when present, and finally by a custom URL from SdkConfig when one is set. The
 * cloud config is decrypted separately for the switch and for the URL.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.core.ConfigDefaults;
import com.iqiyi.qilin.trans.core.Logger;
import com.iqiyi.qilin.trans.core.SdkConfig;
import com.iqiyi.qilin.trans.storage.ConfStore;
import com.iqiyi.qilin.trans.device.TransUtils;
import com.iqiyi.qilin.trans.transport.UploadTask;
import com.iqiyi.qilin.trans.transport.crypto.Crypto;

import org.json.JSONObject;

/***
 * 发送数据给服务器的全权委托类
 */
public class UploadManager {
    private volatile static UploadManager instance = null;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送数据给服务器的代理
     * @param transType 数据类型
     * @param jsonParam JSON数据
     * @param coldStart 是否为冷启动
     */
    public void upload(String transType, JSONObject jsonParam, boolean coldStart) {
        synchronized (this) {
            String co = coldStart ? "1" : "0";

            boolean needSend = true;
            try {
                String val = ConfStore.getInstance().getCloudConfig();
                if (TransUtils.isNotEmptyString(val)) {
                    val = Crypto.decrypt(val, SdkConfig.getSecretKey());
                    JSONObject settings = new JSONObject(val);

                    // Only an explicit 0 turns sending off; a missing key, an empty config, or a
                    // decrypt or parse failure leaves it on.
                    if (settings.has("us") && settings.getInt("us") == 0) {
                        needSend = false;
                    }
                }
            } catch (Exception ex) {
                Logger.error("get upload switch error");
            }

            // This local switch can only turn sending off; it cannot re-enable an upload that the
            // cloud config disabled.
            int uploadSwitch = SdkConfig.getUploadSwitch();
            if (uploadSwitch == 0) {
                needSend = false;
            }

            if (needSend) {
                UploadTask task = new UploadTask(new UploadCallback(this));

                String uploadUrl = ConfigDefaults.DEFAULT_UPLOAD_URL;
                String cloudUrl = null;
                try {
                    String val = ConfStore.getInstance().getCloudConfig();
                    if (TransUtils.isNotEmptyString(val)) {
                        val = Crypto.decrypt(val, SdkConfig.getSecretKey());
                        JSONObject settings = new JSONObject(val);

                        if (settings.has("u")) {
                            JSONObject upload = settings.getJSONObject("u");

                            if (upload.has("ul")) {
                                cloudUrl = upload.getString("ul");
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("get upload domain error");
                }
                if (TransUtils.isNotEmptyString(cloudUrl)) {
                    uploadUrl = cloudUrl;
                }

                String urlDbg = SdkConfig.getCustomUploadUrl();
                // The custom URL wins over both others: when a cloud URL and a custom URL are both
                // set, the custom one is used.
                if (TransUtils.isNotEmptyString(urlDbg)) {
                    uploadUrl = urlDbg;
                }

                JSONObject extra = SdkConfig.getExtraParams();
                // Absent or empty extras are sent as "{}", so the last task argument is always
                // JSON object text.
                if (!TransUtils.isNotEmptyObject(extra)) {
                    extra = new JSONObject();
                }

                // Arguments are passed in this order: the cold-start flag "1" or "0", the URL, the
                // type, the payload JSON or "" when it is null, and the extras JSON.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, co, uploadUrl, transType,
                        jsonParam == null ? "" : jsonParam.toString(), extra.toString());
            } else {
                Logger.debug("upload trans is not allow by sdk");
            }
        }
    }
}

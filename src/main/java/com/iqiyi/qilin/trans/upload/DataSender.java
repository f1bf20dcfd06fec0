/*
 * Sends a JSON body to a given domain through an HttpRequestTask on the AsyncTask thread pool,
 * with SendCallback and DefaultCallback as its handlers. An empty domain sends nothing, and a
 * failure to start the task is dropped.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.device.TransUtils;
import com.iqiyi.qilin.trans.transport.DefaultCallback;
import com.iqiyi.qilin.trans.transport.HttpRequestTask;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DataSender {
    private volatile static DataSender instance = null;

    public static DataSender getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new DataSender();
                }
            }
        }
        return instance;
    }

    public void send(String domain, JSONObject json) {
        synchronized (this) {
            if (TransUtils.isNotEmptyString(domain)) {
                HttpRequestTask sendTask = new HttpRequestTask(new SendCallback(this), new DefaultCallback());
                try {
                    // The JSON text is URL-encoded as UTF-8, so {"a":1} is passed as
                    // %7B%22a%22%3A1%7D.
                    sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, domain, URLEncoder.encode(json.toString(), "UTF-8"));
                } catch (Exception ex) {
                }
            }
        }
    }
}

package com.iqiyi.qilin.trans;

import android.content.Context;
import android.os.AsyncTask;

import com.iqiyi.qilin.trans.core.Logger;
import com.iqiyi.qilin.trans.core.SdkConfig;
import com.iqiyi.qilin.trans.device.DeviceInfo2;
import com.iqiyi.qilin.trans.event.EventReporter;
import com.iqiyi.qilin.trans.event.SdkState;
import com.iqiyi.qilin.trans.storage.ConfStore;
import com.iqiyi.qilin.trans.transport.CloudConfTask;
import com.iqiyi.qilin.trans.transport.DefaultCallback;
import com.iqiyi.qilin.trans.transport.protocol.ConfState;

import org.json.JSONObject;

/**
 * 奇麟转化上报的入口。init 之前的上报都会被拒绝。
 */
public class QiLinTrans {

    /**
     * Starts a session: restores the stored state, fetches the cloud config, reports the
     * activation until the server has taken it, then the cold start. Later calls do nothing.
     */
    public static void init(Context context) {
        synchronized (QiLinTrans.class) {
            if (SdkState.getInstance().isInitialized()) {
                return;
            }
            SdkConfig.context = context.getApplicationContext();
            SdkConfig.startSession();
            ConfStore store = ConfStore.getInstance();
            SdkConfig.activeDay = store.getActiveDay();
            SdkConfig.retainedReported = store.getRetainedReported();
            DeviceInfo2.updateOaid(store.getOaid(), SdkConfig.context);
            SdkState.getInstance().setInitialized(true);
        }
        fetchCloudConf();
        if (!"1".equals(ConfStore.getInstance().getActiveFlag())) {
            EventReporter.getInstance().report("active_app", null, false);
        }
        EventReporter.getInstance().reportColdStart();
    }

    /**
     * A config the server sent (code 0) replaces the stored one; any failure keeps it.
     */
    private static void fetchCloudConf() {
        final ConfState state = new ConfState();
        new CloudConfTask(new DefaultCallback(), SdkConfig.getConfUrl(), state, new CloudConfTask.ConfCallback() {
            @Override
            public void onResult(String confResult) {
                if (state.getErrorCode() == 0 && state.getConfig().length() > 0) {
                    ConfStore.getInstance().saveCloudConfig(state.getConfig());
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void uploadTrans(String transType) {
        uploadTrans(transType, null);
    }

    public static void uploadTrans(String transType, JSONObject transParam) {
        EventReporter.getInstance().report(transType, transParam, false);
    }

    /**
     * Called as pages come to the front; the start of a session is reported once.
     */
    public static void onResume() {
        if (!SdkState.getInstance().isInitialized()) {
            return;
        }
        EventReporter.getInstance().reportColdStart();
    }

    /**
     * Called when the app's main page closes: reports how long the session lasted, in seconds.
     */
    public static void onDestroy() {
        if (!SdkState.getInstance().isInitialized()) {
            return;
        }
        try {
            JSONObject duration = new JSONObject();
            duration.put("duration", String.valueOf((System.currentTimeMillis() - SdkConfig.getSessionId()) / 1000));
            EventReporter.getInstance().report("duration", duration, false);
        } catch (Exception e) {
            Logger.error("report duration error");
        }
    }
}

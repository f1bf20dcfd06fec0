/*
 * Checks each tracking event and passes accepted ones to UploadManager, blocking types listed in
 * the cloud config or in the local SDK config. It also keeps two persisted markers. The first is
 * the day of the first active_app report. The second records whether a one-time retained event has
 * been sent; that event goes out when start_app or duration arrives exactly one day after
 * activation. reportColdStart sends the pair of start_app events for a new launch. All public
 * methods lock on the instance.
 */
package com.iqiyi.qilin.trans.event;

import org.json.JSONArray;
import org.json.JSONObject;

import com.iqiyi.qilin.trans.core.Logger;
import com.iqiyi.qilin.trans.core.SdkConfig;
import com.iqiyi.qilin.trans.session.ColdStartStore;
import com.iqiyi.qilin.trans.storage.ConfStore;
import com.iqiyi.qilin.trans.device.TransUtils;
import com.iqiyi.qilin.trans.transport.crypto.Crypto;
import com.iqiyi.qilin.trans.upload.UploadManager;

/**
 * 上报埋点数据
 */
public class EventReporter {
    private volatile static EventReporter instance = null;

    /**
     * Double-checked: the volatile field and the second null check inside the lock keep
     * construction to one instance.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 数据上报方法。向上传接口上报数据。
     * @param transType 数据类型
     * @param transParam 上传数据具体内容
     * @param coldStart 是否冷启动
     * @return 是否已提交上报
     */
    public boolean report(String transType, JSONObject transParam, boolean coldStart) {
        synchronized (this) {
            if(!SdkState.getInstance().isInitialized()) {
                Logger.error("QiLinTrans SDK 数据上报失败，SDK未被初始化");
                return false;
            }

            if(!TransUtils.validateTransType(transType)) {
                Logger.error("QiLinTrans SDK 数据上报失败，transType命名不符合规范");
                return false;
            }

            // A null payload is sent as an empty object; a non-null one must pass
            // validateTransParam.
            if(transParam == null) {
                transParam = new JSONObject();
            } else {
                if(!TransUtils.validateTransParam(transParam)) {
                    Logger.error("QiLinTrans SDK 数据上报失败，transParam不符合规范");
                    return false;
                }
            }

            // blocked turns true only when transType is listed. If the cloud
            // config is missing or fails to decrypt or parse, opt stays empty and nothing is
            // blocked.
            JSONArray opt = new JSONArray();
            boolean blocked = false;
            try {
                String setting = ConfStore.getInstance().getCloudConfig();
                if (TransUtils.isNotEmptyString(setting)) {
                    setting = Crypto.decrypt(setting, SdkConfig.getSecretKey());
                    JSONObject JSettings = new JSONObject(setting);

                    if (JSettings.has("ebl")) {
                        opt = JSettings.getJSONArray("ebl");
                    }
                }
            } catch (Exception ex) {
                Logger.error("get shared preference url error");
            } finally {
                // Runs in finally, so it happens even when reading the cloud config fails. A
                // non-empty local list replaces the cloud list rather than adding to it: with
                // cloud ["a"] and local ["b"], only "b" is blocked.
                JSONArray cfgs = SdkConfig.getBlockedTransTypes();
                if (TransUtils.isNotEmptyArray(cfgs)) {
                    opt = cfgs;
                }
                // 类型出现在禁用列表中时不上报
                try {
                    for (int i = 0; i < opt.length(); i++) {
                        if (opt.getString(i).equals(transType)) {
                            blocked = true;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("get JSONArray error");
                }
            }

            if (!blocked) {
                UploadManager.getInstance().upload(transType, transParam, coldStart);

                if ("active_app".equals(transType)) {
                    // activeDay 0 means no activation day is recorded yet; the first accepted
                    // active_app records today's index, in memory and in ConfStore.
                    if (SdkConfig.activeDay == 0) {
                        SdkConfig.activeDay = TransUtils.getDayIndex();
                        ConfStore.getInstance().saveActiveDay(SdkConfig.activeDay);
                    }
                } else if ("start_app".equals(transType) || "duration".equals(transType)) {
                    if (!SdkConfig.retainedReported) {
                        long dayIndex = TransUtils.getDayIndex();
                        // Example: activeDay 100 and today 101 give 1, so "retained" is uploaded
                        // once and the flag persisted; on day 102 the difference is 2 and nothing
                        // is sent.
                        long beforeDayIndex = dayIndex - SdkConfig.activeDay;
                        //与激活日相差1时上报留存
                        if (beforeDayIndex == 1) {
                            UploadManager.getInstance().upload("retained", new JSONObject(), false);
                            SdkConfig.retainedReported = true;
                            ConfStore.getInstance().saveRetainedReported(SdkConfig.retainedReported);
                        }
                    }
                }
            } else {
                Logger.error("QiLinTrans SDK 当前TransType = " + transType + "由云端规避不可用");
                return false;
            }
            return true;
        }
    }

    public boolean isReady() {
        synchronized (this) {
            return true;
        }
    }

    public boolean reportColdStart() {
        synchronized (this) {
            // When a start is due, a start_app with cold_start "0" and coldStart false goes first
            // and the start time is saved. The method then returns the result of a second
            // start_app marked as a cold start. Java monitors are reentrant, so calling report
            // while holding this lock does not block.
            boolean coldStart =  ColdStartStore.shouldReportStart();
            if (coldStart) {
                try {
                    JSONObject coldStartJson = new JSONObject();
                    coldStartJson.put("cold_start", "0");
                    getInstance().report("start_app", coldStartJson, false);
                    ColdStartStore.saveStartTime(System.currentTimeMillis());
                    return report("start_app", new JSONObject(), true);
                } catch (Exception e) {
                }
            }
            // Also reached when no start is due or when an exception interrupts the sequence.
            return true;
        }
    }
}

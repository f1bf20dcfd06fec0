package com.iqiyi.qilin.trans.session;

import android.content.Context;

import com.iqiyi.qilin.trans.core.SdkConfig;

/**
 * Time of the last reported start. A start is due once per session, i.e. when the last one was
 * saved before the current session began.
 */
public class ColdStartStore {
    private static final String PREFERENCES_NAME = "qilin_trans_session";
    private static final String START_TIME = "start_time";

    public static void saveStartTime(long time) {
        SdkConfig.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putLong(START_TIME, time).apply();
    }

    public static boolean shouldReportStart() {
        long last = SdkConfig.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getLong(START_TIME, 0);
        return last < SdkConfig.getSessionId();
    }
}

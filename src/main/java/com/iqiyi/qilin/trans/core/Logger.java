/*
 * Thin wrapper over android.util.Log that writes every SDK message under the single tag in TAG, at
 * debug, info or error level, so all SDK output can be filtered by one tag.
 */
package com.iqiyi.qilin.trans.core;

import android.util.Log;

/**
 * Log output of the QiLinTrans SDK, all under one tag.
 */
public class Logger {
    private static final String TAG = "QiLinTrans";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugException(String msg, Exception e) {
        Log.d(TAG, msg, e);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg, Exception e) {
        Log.i(TAG, msg, e);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

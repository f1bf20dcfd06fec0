package com.iqiyi.qilin.trans.transport.debug;

import android.util.Log;

/**
 * Writes a request body as sent, at debug level, for checking against the server.
 */
public class DebugDump {
    public static final String TAG = "QiLinTransDump";

    public static void dump(String tag, String text) {
        Log.d(tag, text);
    }
}

/*
 * Static wrappers over android.util.Log that write only while DEBUG is true, under the fixed tag
 * "bizheLog" unless the caller passes a tag. i(tag, msg) logs a null message as the text "null"
 * and splits long messages into 4000-character pieces, each logged as its own entry.
 */
package com.valvonor.bizhewan.utils;

import android.util.Log;

/**
 * debug模式的log文件
 */
public class LogUtils {
    /**
     * Constant switch for every method here; setting it to false silences all logging.
     */
    public static final boolean DEBUG = true;

    private static final String LOG_TAG = "bizheLog";//设置log前缀

    public static void v(String msg){
        if(DEBUG){
            Log.v(LOG_TAG,msg);
        }
    }

    public static void v(String msg,Throwable tr){
        if(DEBUG){
            Log.v(LOG_TAG,msg,tr);
        }
    }

    public static void d(String msg){
        if(DEBUG){
            Log.d(LOG_TAG,msg);
        }
    }

    public static void d(String msg,Throwable tr){
        if(DEBUG){
            Log.d(LOG_TAG,msg,tr);
        }
    }

    public static void i(String msg){
        if(DEBUG){
            Log.i(LOG_TAG,msg);
        }
    }

    /**
     * Only this method splits long messages; e(tag, msg) and the others log in one call.
     */
    public static void i(String tag,String msg){
        if (DEBUG) {
            if (msg == null) {
                Log.i(tag, "null");
                return;
            }
            //用于截取url太长，控制台不能同时打印的问题
            int maxLogSize = 4000;
            if (msg.length() > maxLogSize) {
                // A 9000-character message logs three pieces, [0,4000), [4000,8000) and
                // [8000,9000); one of exactly 4000 characters takes the single-call branch.
                for (int start = 0; start < msg.length(); start += maxLogSize) {
                    int end = start + maxLogSize;
                    // The last piece stops at the message end so substring never runs past the
                    // length.
                    if (end < msg.length())
                        Log.i(tag, msg.substring(start, end));
                    else
                        Log.i(tag, msg.substring(start, msg.length()));
                }
            } else {
                Log.i(tag, msg);
            }
        }
    }
    public static void i(String msg,Throwable tr){
        if(DEBUG){
            Log.i(LOG_TAG,msg,tr);
        }
    }

    public static void w(String msg){
        if(DEBUG){
            Log.w(LOG_TAG,msg);
        }
    }

    public static void w(String msg,Throwable tr){
        if(DEBUG){
            Log.w(LOG_TAG,msg,tr);
        }
    }

    /**
     * Logs only the throwable's stack trace, with no message text.
     */
    public static void w(Throwable tr){
        if(DEBUG) {
            Log.w(LOG_TAG,tr);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(LOG_TAG,msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(LOG_TAG,msg,tr);
        }
    }
    public static void e(String tag,String msg) {
        if (DEBUG) {
            Log.e(tag,msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr){
        if(DEBUG){
            Log.e(tag,msg,tr);
        }
    }
}

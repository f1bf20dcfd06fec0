package com.valvonor.bizhewan.gamesdk.utils;

import android.util.Log;

import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;

/**
 * 日志输出
 */
public class LogUtils {
    /**
     * Used by every overload except i(tag, msg), e(tag, msg) and e(tag, msg, tr), which take the
     * caller's tag.
     */
    private static final String LOG_TAG = "bizhesdk";

    /**
     * 调试用Verbose模式输出
     *
     * @param msg 消息
     */
    public static void v(String msg) {
        // Output is dropped unless ConfigInfo.isDebug is true.
        if (ConfigInfo.isDebug)
            Log.v(LOG_TAG, msg);
    }

    /**
     * 调试用Verbose模式输出
     *
     * @param msg 消息
     * @param tr
     */
    public static void v(String msg, Throwable tr) {
        if (ConfigInfo.isDebug)
            Log.v(LOG_TAG, msg, tr);
    }

    /**
     * 调试用Debug模式输出
     *
     * @param msg 消息
     */
    public static void d(String msg) {
        if (ConfigInfo.isDebug)
            Log.d(LOG_TAG, msg);
    }

    /**
     * 调试用Debug模式输出
     *
     * @param msg 消息
     * @param tr
     */
    public static void d(String msg, Throwable tr) {
        if (ConfigInfo.isDebug)
            Log.d(LOG_TAG, msg, tr);
    }

    /**
     * 记录Info级别日志
     *
     * @param msg 消息
     */
    public static void i(String msg) {
        if (ConfigInfo.isDebug)
            Log.i(LOG_TAG, msg);
    }

    /**
     * 记录Info级别日志
     *
     * @param msg 长度大于4000 会进行拆分输出
     */
    public static void i(String tag, String msg) {
        // Messages over 4000 characters are split into 4000-character pieces; 9500 characters give
        // 0-4000, 4000-8000 and 8000-9500. A null msg is logged as the text "null".
        if (ConfigInfo.isDebug) {
            if (msg == null) {
                Log.i(tag, String.valueOf(msg));
            } else if (msg.length() > 4000) {
                int end;
                for (int start = 0; start < msg.length(); start = end) {
                    end = start + 4000;
                    // The last piece ends at msg.length(), so substring never reads past the end.
                    if (end < msg.length()) {
                        Log.i(tag, msg.substring(start, end));
                    } else {
                        Log.i(tag, msg.substring(start, msg.length()));
                    }
                }

            } else {
                Log.i(tag, msg);
            }
        }
    }

    /**
     * 记录Info级别日志
     *
     * @param msg 消息
     * @param tr
     */
    public static void i(String msg, Throwable tr) {
        if (ConfigInfo.isDebug)
            Log.i(LOG_TAG, msg, tr);
    }

    /**
     * 记录Warning日志
     *
     * @param msg 消息
     */
    public static void w(String msg) {
        if (ConfigInfo.isDebug)
            Log.w(LOG_TAG, msg);
    }

    /**
     * 记录Warning日志
     *
     * @param msg 消息
     * @param tr
     */
    public static void w(String msg, Throwable tr) {
        if (ConfigInfo.isDebug)
            Log.w(LOG_TAG, msg, tr);
    }

    /**
     * 记录Warning日志
     *
     * @param tr tr
     */
    public static void w(Throwable tr) {
        if (ConfigInfo.isDebug)
            Log.w(LOG_TAG, tr);
    }

    /**
     * 记录Error日志
     *
     * @param msg 消息
     */
    public static void e(String msg) {
        if (ConfigInfo.isDebug)
            Log.e(LOG_TAG, msg);
    }

    /**
     * 记录Error日志
     *
     * @param msg 消息
     * @param tr
     */
    public static void e(String msg, Throwable tr) {
        if (ConfigInfo.isDebug)
            Log.e(LOG_TAG, msg, tr);
    }

    /**
     * 记录Error日志
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        // This overload and the next one log even when ConfigInfo.isDebug is false.
        Log.e(tag, msg);
    }

    /**
     * 记录Error日志
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }


}

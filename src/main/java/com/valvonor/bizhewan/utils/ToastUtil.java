/*
 * Static helpers that show Toast messages, most through the application context from
 * MyApplication.getApp(). show centers the toast and picks its duration from the text length.
 * showOnce keeps the last shown text and time in static fields and drops a repeat of the same text
 * within two seconds. These fields are shared by every caller.
 */
package com.valvonor.bizhewan.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.valvonor.bizhewan.MyApplication;

/**
 * Toast 弹框显示的工具类
 */

public final class ToastUtil {
    /**
     * Private so the class cannot be instantiated.
     */
    private ToastUtil() {

    }

    public static void show(Context context, CharSequence msg) {
        showToast(context, msg, Gravity.CENTER, 0, 0);
    }

    public static void show(CharSequence msg) {
        showToast(MyApplication.getApp(), msg, Gravity.CENTER, 0, 0);
    }

    private static void showToast(Context context, CharSequence msg, int gravity, int xOffset, int yOffset) {
        // Null becomes empty text so the length check below cannot fail.
        if (msg == null) {
            msg = "";
        }
        // Text longer than 10 characters gets LENGTH_LONG, so 11 characters show long and 10 show
        // short.
        Toast toast = Toast.makeText(context, msg, msg.length() > 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();

    }

    public static void showLong(CharSequence msg) {
        Toast.makeText(MyApplication.getApp(), msg, Toast.LENGTH_LONG)
                .show();
    }
    public static void showCenterLong(CharSequence msg) {
        Toast toast = Toast.makeText(MyApplication.getApp(), msg,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenter(CharSequence msg) {
        Toast toast = Toast.makeText(MyApplication.getApp(), msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * oneTime is when the last toast was shown, twoTime the time of the current call, and oldMsg
     * the last text shown.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    public static void showOnce(String msg) {
        if (msg==null){
            return;
        }
        if (oldMsg != null && oldMsg.length() > 0) {
            twoTime = System.currentTimeMillis();
            // Example: "A" at 0 ms shows, "A" at 1500 ms is dropped, and "A" at 2100 ms shows
            // because 2100 - 0 > 2000; a different text within the window shows and restarts the
            // timer.
            if (twoTime - oneTime > 2000) {
                Toast.makeText(MyApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
                oldMsg = msg;
                oneTime = twoTime;
            } else {
                if (!msg.equals(oldMsg)) {
                    Toast.makeText(MyApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
                    oldMsg = msg;
                    oneTime = twoTime;
                }
            }
        } else {
            // An empty message is shown and stored, but because oldMsg is then empty the next call
            // takes this branch again, so empty text never blocks a repeat.
            Toast.makeText(MyApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
            oneTime = System.currentTimeMillis();
            oldMsg = msg;
        }
    }
}

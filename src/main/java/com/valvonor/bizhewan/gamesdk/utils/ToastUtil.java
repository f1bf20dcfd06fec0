/*
 * Shows toast messages, at the default position or centred on screen, through static helpers on a
 * class that cannot be instantiated.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast消息工具类
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 弹出提示消息
     *
     * @param context 上下文
     * @param message 消息
     */
    public static void show(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT, 0, 0);
    }

    /**
     * The message length picks the duration: a message of 11 characters shows LONG, one of 10
     * shows SHORT.
     */
    private static void showToast(Context context, CharSequence message, int duration, int x, int y) {
        Toast toast;
        // A null message becomes empty text, which then shows SHORT.
        if (message == null) {
            message = "";
        }
        if (message.length() > 10) {
            duration = Toast.LENGTH_LONG;
        } else {
            duration = Toast.LENGTH_SHORT;
        }
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    /**
     * 弹出提示消息
     *
     * @param context 上下文
     * @param message 消息
     */
    public static void showLong(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 中心 LONG显示
     *
     * @param context
     * @param message
     */
    public static void showCenterLong(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // CENTER with zero offsets places the toast in the middle of the screen instead of its
        // default spot.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 中心 SHORT显示
     *
     * @param context
     * @param message
     */
    public static void showCenter(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

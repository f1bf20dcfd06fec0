/*
 * Debounces repeated clicks with three independent static timestamps, using windows of 800, 600
 * and 50 ms. Each method returns true, meaning "too soon", when called within its window after the
 * last accepted call. Only accepted calls move that method's timestamp, and the state is shared by
 * every caller in the process.
 */
package com.valvonor.bizhewan.utils;

public class DoubleClickCheck {
    private static  long lastClickTime;
    private  static  long lastClickTime2;
    private  static final long TIME = 800;
    private  static final long TIME2 = 600;
    private  static final long TIME3 = 50;

    /**
     * 是否是双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: a call accepted at t=1000 and another at t=1500 gives 500 < 800, so the second
        // returns true and the timestamp stays 1000. A call at 1800 is accepted and moves the
        // timestamp there. The first call is always accepted because the timestamp starts at 0.
        if (timeD < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 是否是双击
     */
    public static boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if (timeD < TIME2) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

    private static long lastClickTime3;
    /**
     * 是否是双击
     * 判断时间是否是50ms
     */
    public static boolean isFastDoubleClick3() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime3;
        if (timeD < TIME3) {
            return true;
        }
        lastClickTime3 = time;
        return false;
    }

}

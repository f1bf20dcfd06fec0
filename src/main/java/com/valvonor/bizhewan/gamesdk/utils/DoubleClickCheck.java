/*
 * Throttles repeated taps with three independent static timestamps and windows of 800, 600 and 50
 * ms, shared by every caller in the process.
 */
package com.valvonor.bizhewan.gamesdk.utils;

public class DoubleClickCheck {
    // 两次点击按钮之间的点击间隔不能少于800毫秒
    private static final long TIME = 800;

    private static long lastClickTime;

    /**
     * 是否是两次快速“双击”了 No.1
     *
     * @return true为是;false为否
     */
    public static boolean isFastDoubleClick() {
        // A rejected click does not move lastClickTime, so the window counts from the last
        // accepted click. If a click is accepted at 1000, calls at 1500 and 1850 return true and
        // then false. The first call always passes because the timestamp starts at 0.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < TIME)
            return true;
        lastClickTime = currentTime;
        return false;
    }


    // 两次点击按钮之间的点击间隔不能少于600毫秒
    private static final long TIME2 = 600;

    private static long lastClickTime2;

    /**
     * 是否是两次快速“双击”了 No.2
     *
     * @return true为是;false为否
     */
    public static boolean isFastDoubleClick2() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime2 < TIME2)
            return true;
        lastClickTime2 = currentTime;
        return false;
    }


    // 两次点击按钮之间的点击间隔不能少于50毫秒
    private static final long TIME3 = 50;

    private static long lastClickTime3;

    /**
     * 是否是两次快速“双击”了 No.3
     *
     * @return true为是;false为否
     */
    public static boolean isFastDoubleClick3() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime3 < TIME3)
            return true;
        lastClickTime3 = currentTime;
        return false;
    }

}

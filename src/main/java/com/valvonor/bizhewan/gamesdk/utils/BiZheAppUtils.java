/*
 * Forwards queries and events from the game side to a shared IAppConnection held in a static
 * field, which must be assigned elsewhere before calls return anything useful. Every call checks
 * for null and swallows exceptions, so callers get a default instead: an empty uid, task id -1, or
 * nothing done.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.text.TextUtils;

import com.valvonor.bizhewan.gamesdk.IAppConnection;

public class BiZheAppUtils {
    public static IAppConnection appConnection;

    /**
     * Not logged in means the uid came back null or empty, including when no connection is set or
     * the call threw.
     */
    public static boolean isBiZheAppNotLogin() {
        String uid = getBiZheUid();
        return TextUtils.isEmpty(uid);
    }

    public static String getBiZheUid() {
        String uid = "";
        if (appConnection != null) {
            try {
                uid = appConnection.getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * @return true可跳转到APP 主界面
     */
    public static boolean canBackAppMain() {
        return getAppMainTaskId() != -1;
    }

    public static int getAppMainTaskId() {
        int taskId = -1;
        if (appConnection != null) {
            try {
                taskId = appConnection.getMainAppTaskId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return taskId;
    }

    /**
     * 从APP进入游戏的界面销毁
     */
    public static void onGameActivityDestroy(String gamePackageName, String activityName) {
        if (appConnection != null) {
            try {
                appConnection.onPageDestroy(gamePackageName, activityName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

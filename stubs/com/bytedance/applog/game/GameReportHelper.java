// Stand-in for Bytedance AppLog's game reports (not on Maven Central): keeps the register and
// purchase reports, in order; nothing is sent.
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.List;

public final class GameReportHelper {

    /** E.g. "register:3,true", "purchase:coin,coin,orderNo,1,channel,¥,true,6". */
    public static final List<String> events = new ArrayList<>();

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        events.add("register:" + method + "," + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        events.add("purchase:" + type + "," + name + "," + id + "," + num + "," + channel + "," + currency + ","
                + success + "," + amount);
    }
}

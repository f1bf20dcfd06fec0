// Stand-in for the Tencent (GDT) ad-conversion SDK (not on Maven Central): keeps the register and
// purchase reports, in order; nothing is sent.
package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.List;

public final class ActionUtils {

    /** E.g. "register:3,true", "purchase:type,name,id,1,channel,CNY,600,true". */
    public static final List<String> events = new ArrayList<>();

    private ActionUtils() {
    }

    public static void onRegister(String method, boolean success) {
        events.add("register:" + method + "," + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean success) {
        events.add("purchase:" + type + "," + name + "," + id + "," + num + "," + channel + "," + currency + ","
                + value + "," + success);
    }
}

// Stand-in for the Tencent (GDT) ad-conversion SDK (not on Maven Central): keeps the actions the
// app reports, in order; nothing is sent.
package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.List;

public final class GDTAction {

    /** E.g. "START_APP". */
    public static final List<String> events = new ArrayList<>();

    private GDTAction() {
    }

    public static void logAction(String actionType) {
        events.add(actionType);
    }
}

// Stand-in for the Gism (UC) ad-conversion SDK (not on Maven Central): keeps what the app reports,
// in order; nothing is sent.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GismSDK {

    /** E.g. "launch", "exit", "{event=register, success=true, type=3}". */
    public static final List<String> events = new ArrayList<>();

    private GismSDK() {
    }

    public static void onLaunchApp() {
        events.add("launch");
    }

    public static void onExitApp() {
        events.add("exit");
    }

    public static void onEvent(Map<String, Object> event) {
        events.add(event.toString());
    }
}

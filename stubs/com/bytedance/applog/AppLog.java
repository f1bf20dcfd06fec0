// Stand-in for Bytedance AppLog (not on Maven Central): keeps the events the app reports, in
// order; nothing is sent.
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {

    /** E.g. "game_addiction:{...}" (event name and the JSON text). */
    public static final List<String> events = new ArrayList<>();

    private AppLog() {
    }

    public static void onEventV3(String event, JSONObject params) {
        events.add(event + ":" + params);
    }
}

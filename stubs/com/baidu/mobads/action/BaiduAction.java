// Stand-in for the Baidu ad-conversion SDK (not on Maven Central): keeps what the app reports, in
// order, and the privacy status; nothing is sent.
package com.baidu.mobads.action;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BaiduAction {

    /** E.g. "REGISTER:{...}", "LOGIN:{...}", "PURCHASE:{...}" (type and the JSON text). */
    public static final List<String> events = new ArrayList<>();
    public static int privacyStatus;

    private BaiduAction() {
    }

    public static void logAction(String type, JSONObject params) {
        events.add(type + ":" + params);
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }
}

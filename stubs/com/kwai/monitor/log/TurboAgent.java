// Stand-in for the Kuaishou ad-tracking SDK (not on Maven Central): keeps what the app reports, in
// order; nothing is sent.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class TurboAgent {

    /** E.g. "register", "pay:6.0", "appActive", "pageResume:MainActivity", "pagePause:MainActivity". */
    public static final List<String> events = new ArrayList<>();

    private TurboAgent() {
    }

    public static void onRegister() {
        events.add("register");
    }

    public static void onPay(double amount) {
        events.add("pay:" + amount);
    }

    public static void onAppActive() {
        events.add("appActive");
    }

    public static void onPageResume(Activity activity) {
        events.add("pageResume:" + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        events.add("pagePause:" + activity.getClass().getSimpleName());
    }
}

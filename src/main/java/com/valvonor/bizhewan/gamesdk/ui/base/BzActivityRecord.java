package com.valvonor.bizhewan.gamesdk.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open pages recorded by the SDK and the app (each between its onCreate and onDestroy), so a
 * logout or a game switch can close them all at once.
 */
public class BzActivityRecord {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every recorded page; each leaves the record through its own onDestroy.
     */
    public static synchronized void finish() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

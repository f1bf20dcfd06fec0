// Stand-in for the Kuaishou channel reader (not on Maven Central): there is no channel in the
// package, so it answers channel, which stays null unless a test sets it.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    public static String channel;

    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return channel;
    }
}

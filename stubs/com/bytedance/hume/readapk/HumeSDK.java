// Stand-in for the Bytedance Hume channel reader (not on Maven Central): there is no channel in
// the package, so it answers channel, which stays null unless a test sets it.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    public static String channel;

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return channel;
    }
}

// Stand-in for the VasDolly channel reader (not on Maven Central): there is no channel in the
// package, so it answers channel, which stays null unless a test sets it.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    public static String channel;

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return channel;
    }
}

/*
 * Records when each kind of network connection was last reported. On each connectivity-change
 * broadcast, the receiver reads the current network type and stores the current time in one of
 * three static fields, shared by every instance: Wi-Fi/Ethernet, 3G–5G mobile, or no network.
 */
package com.valvonor.bizhewan.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Objects;

public class NetWorkReceiver extends BroadcastReceiver {

    private static long WIFI_TIME;
    private static long MOBILE_TIME;
    private static long NONE_TIME;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The type is read once for this log line and again below, so the logged value can
            // differ from the one acted on if the network changes in between.
            Log.e("downloadStatus", "network tyoe = " + NetworkUtils.getNetworkType().name());
            long now = TimeUtils.getNowMills();
            // A broadcast whose millisecond time equals any stored time is ignored. Before the
            // first record all three fields are 0, so a real clock time always passes.
            if (now != WIFI_TIME && now != MOBILE_TIME && now != NONE_TIME) {
                NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
                // Ethernet is grouped with Wi-Fi here, and 3G/4G/5G update MOBILE_TIME. Other
                // types, such as 2G or unknown, record nothing.
                if (type == NetworkUtils.NetworkType.NETWORK_WIFI
                        || type == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                    WIFI_TIME = now;
                } else if (type == NetworkUtils.NetworkType.NETWORK_4G
                        || type == NetworkUtils.NetworkType.NETWORK_5G
                        || type == NetworkUtils.NetworkType.NETWORK_3G) {
                    MOBILE_TIME = now;
                } else if (type == NetworkUtils.NetworkType.NETWORK_NO) {
                    NONE_TIME = now;
                }
            }
        }
    }

}

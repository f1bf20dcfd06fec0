/*
 * Registers and unregisters one AppInstallReceiver instance on the context it was given. Each
 * register must be paired with an unregister on that same context and receiver.
 */
package com.valvonor.bizhewan.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers AppInstallReceiver for package install, removal and update broadcasts while the
 * given context (MainActivity) lives.
 */
public class InstallReceiverManager {

    private final Context mContext;
    private final AppInstallReceiver mReceiver = new AppInstallReceiver();

    public InstallReceiverManager(Context context) {
        this.mContext = context;
    }

    public void registerInstallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI in their data, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterInstallReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so call
        // this only once after each register.
        mContext.unregisterReceiver(mReceiver);
    }
}

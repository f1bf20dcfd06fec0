/*
 * Single-method listener with no arguments and no return value.
 */
package com.valvonor.bizhewan.gamesdk.ui.widget;

public interface WebViewLoadListener {
    public void shouldOverrideUrlLoadingFinished();
}

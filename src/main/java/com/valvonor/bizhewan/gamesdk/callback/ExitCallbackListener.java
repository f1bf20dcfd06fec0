/*
 * Single-method callback that the caller implements to learn that an exit has completed.
 */
package com.valvonor.bizhewan.gamesdk.callback;

public interface ExitCallbackListener {

    void onExitSuccess();

}

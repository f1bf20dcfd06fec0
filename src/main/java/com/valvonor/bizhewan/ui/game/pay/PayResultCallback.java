/*
 * Reports a payment's outcome as success, failure or cancellation.
 */
package com.valvonor.bizhewan.ui.game.pay;

public interface PayResultCallback {
    void onPaySuccess();

    void onPayFail();

    void onPayCancel();
}

/*
 * Tells the opener of the SDK login screen whether the login succeeded or was cancelled.
 */
package com.valvonor.bizhewan.sdkextend.account.callback;

public interface Sdk2AppLoginCall {
    void onSuccess();

    void onCancel();
}

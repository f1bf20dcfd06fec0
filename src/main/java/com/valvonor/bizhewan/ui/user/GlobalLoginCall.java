/*
 * Login-outcome listener; BaseLoginActivity calls only its onSuccess.
 */
package com.valvonor.bizhewan.ui.user;

public interface GlobalLoginCall {
    void onSuccess();
    
    void onCancel();
    
    void onLogout();
}

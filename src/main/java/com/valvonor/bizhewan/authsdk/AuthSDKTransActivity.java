/*
 * Transparent variant with no logic of its own; AuthSDKActivity checks instanceof this class to
 * pick the login mode and a 6-second timeout.
 */
package com.valvonor.bizhewan.authsdk;

import android.os.Bundle;

/**
 * 透明的activity 仅仅只用来接受授权回调 实际 逻辑在AuthSDKActivity
 */
public class AuthSDKTransActivity extends AuthSDKActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

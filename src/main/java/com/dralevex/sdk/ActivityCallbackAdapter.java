/*
 * Implements every IActivityListener lifecycle hook as an empty body, so when MultiSDK forwards
 * activity events to this adapter nothing happens here. Two private helpers sit alongside: one
 * logs under the "MultiSDK" tag, and one asks MultiSdkChannel to log in and passes the resulting
 * user to MultiSDK.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IActivityListener;
import com.dralevex.sdk.interfaces.IApiCallback;

import java.util.Map;

public class ActivityCallbackAdapter implements IActivityListener {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    private void showLog(String msg){
        Log.i("MultiSDK",msg);
    }

    /**
     * The callback casts its argument to UserInfo, so any other result type throws
     * ClassCastException. A good result goes to MultiSDK.onLoginSuccess, which relays it to the
     * game listeners on the main thread.
     */
    private void sdkLogin(Map<String,String> param,Activity mContext) {
        MultiSdkChannel.getInstance().sdkLogin(param, mContext, new IApiCallback() {
            @Override
            public void doSucess(Object args) {
                UserInfo user = (UserInfo) args;
                MultiSDK.getInstance().onLoginSuccess(user);
            }
        });
    }

}

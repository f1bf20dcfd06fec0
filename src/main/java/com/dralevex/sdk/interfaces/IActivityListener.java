/*
 * Lifecycle callbacks a channel can implement to follow the host Activity; most pass the Activity,
 * while onNewIntent and onConfigurationChanged pass only the new data.
 */
package com.dralevex.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Host activity lifecycle as MultiSDK forwards it to the channel.
 */
public interface IActivityListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    /**
     * Game8USDK forwards neither this nor onBackPressed.
     */
    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);
}

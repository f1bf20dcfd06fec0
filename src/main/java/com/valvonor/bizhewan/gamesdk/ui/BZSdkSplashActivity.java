/*
 * Shows a full-screen splash layout for three seconds, then hands control to the subclass through
 * onBZSplashStop. The delayed task is posted on a Handler in onCreate and removed in onDestroy. A
 * subclass whose activity is destroyed before the delay ends never gets the callback.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public abstract class BZSdkSplashActivity extends BZSdkBaseActivity {

    private Handler mSplashHandler;
    private Runnable mSplashRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen window settings come before super.onCreate and setContentView,
        // because Android only accepts window features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_splash"));
        mSplashHandler = new Handler();
        mSplashHandler.postDelayed(mSplashRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.i("闪屏结束！");
                onBZSplashStop();
            }
        }, 3000);
        LogUtils.i("开始闪屏！");
    }

    @Override
    public void onDestroy() {
        if (mSplashHandler != null) {
            mSplashHandler.removeCallbacks(mSplashRunnable);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread 3000 ms after onCreate, unless the activity was destroyed first.
     */
    public abstract void onBZSplashStop();
}

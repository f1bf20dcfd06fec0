/*
 * Base splash screen that subclasses the library splash activity and turns its stop callback into
 * the abstract onSplashStop. Subclasses implement that method together with a background colour.
 */
package com.dralevex.sdk;

import android.os.Bundle;

import com.valvonor.bizhewan.gamesdk.ui.BZSdkSplashActivity;

public abstract class ChannelSplashActivity extends BZSdkSplashActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onBZSplashStop() {
        this.onSplashStop();
    }

    /**
     * 获取 背景颜色
     */
    public abstract int getBackgroundColor();

    /**
     * 闪屏结束后，会执行onSplashStop逻辑
     */
    public abstract void onSplashStop();
}

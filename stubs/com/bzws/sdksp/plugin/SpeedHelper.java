// Stand-in for the game-speed plugin com.bzws.sdksp (not on Maven Central): keeps whether it was
// set up and the speed it was told; no game is sped up.
package com.bzws.sdksp.plugin;

import android.app.Activity;

public class SpeedHelper {

    private static final SpeedHelper INSTANCE = new SpeedHelper();

    public boolean pluginInitialized;
    public boolean speedInitialized;
    /** 1 is normal speed. */
    public float speed = 1f;

    public static SpeedHelper getInstance() {
        return INSTANCE;
    }

    public void initPlugin(Activity activity) {
        pluginInitialized = true;
    }

    public void initSpeed() {
        speedInitialized = true;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}

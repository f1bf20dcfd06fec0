/*
 * Keeps the game window full screen and immersive, and passes each instance to BzActivityRecord on
 * create and on destroy. onCreate stores a version code in ConfigInfo, which is skipped for the
 * splash activity, and then calls setFullScreen. hideVirtualButton is applied again on each resume
 * and whenever the status bar reappears.
 */
package com.valvonor.bizhewan.gamesdk.ui.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkSplashActivity;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;

public class BZSdkBaseActivity extends Activity {

    /**
     * Starts false and can only be set to true; nothing here resets it.
     */
    private boolean canAddFloatingView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BzActivityRecord.add(this);

        // For the splash activity, the shared ConfigInfo.bz_version_code keeps whatever value it
        // already had.
        if (!(this instanceof BZSdkSplashActivity)) {
            // 获取bzsdk的版本号值
            ConfigInfo.bz_version_code = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
        }
        /**
         * 设置Activity全屏显示
         */
        setFullScreen();

        LogUtils.i("krj-h5game", getClass().getSimpleName() + " TaskId：" + getTaskId() + " ，processId : " + android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        BzActivityRecord.remove(this);
        super.onDestroy();
    }

    /**
     * 确定了 才能添加 悬浮窗
     */
    public void setCanAddFloatingView() {
        this.canAddFloatingView = true;
    }

    public boolean getCanAddFloatingView() {
        return canAddFloatingView;
    }

    protected void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Below API 19, only the keep-screen-on flag and the window fullscreen flags set in
        // hideVirtualButton take effect.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        hideVirtualButton();
        // Sticky immersive mode can let the bars come back. When the reported flags lack
        // FULLSCREEN, the hide is applied again; a value that still has FULLSCREEN is ignored, so
        // this does not loop.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideVirtualButton();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, so returning from the background hides the bars again.
        hideVirtualButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //*隐藏虚拟按键
    protected void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // FORCE_NOT_FULLSCREEN is cleared first so that it cannot override the FULLSCREEN flag
        // added next.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

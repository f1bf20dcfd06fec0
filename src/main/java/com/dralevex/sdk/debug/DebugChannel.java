/*
 * Implements the IChannel entry points for a debug build: each call is forwarded to the
 * DebugAdapter singleton, logged under the MultiSDKDebug tag and, for most calls, marked as a
 * passed DebugCheckList item in the DebugFloatLog overlay. The constructor registers an activity
 * listener with MultiSDK. Its onCreate opens the overlay and starts an accelerometer listener, and
 * its onDestroy stops the sensor, destroys the float window and then kills the process. The sensor
 * callback shares the lastTime, x/y/z and LOG_INVISIBLE fields and uses face-up and face-down
 * readings to show or hide the overlay.
 */
package com.dralevex.sdk.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.IActivityListener;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.interfaces.IFcmCallback;

public class DebugChannel implements IChannel {

    private static final String TAG = "MultiSDKDebug";
    private SensorManager sm;
    private Sensor sensor;
    private SensorEventListener mySensorListener;

    /**
     * Time in milliseconds of the last reading that got past the throttle; it starts at 0, so the
     * first event always passes.
     */
    private long lastTime;
    private float x, y, z;
    /**
     * Minimum gap in milliseconds between handled readings: with lastTime at 1000, an event at
     * 1060 is dropped and one at 1100 is handled.
     */
    private static final int UPTATE_TIME = 100;
    /**
     * Flip state. 1 means the next face-down reading hides the overlay and 2 means it shows it;
     * which one applies is set by whether the overlay was visible at the last face-up reading.
     */
    private int LOG_INVISIBLE = 1;

    public DebugChannel(Activity activity) {

        // Only onCreate and onDestroy of this listener do any work; every other callback is left
        // empty.
        MultiSDK.getInstance().setActivityListener(new IActivityListener() {

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onCreate(Activity activity) {
                // Must come before textColor. The first showPopupWindow builds the checklist views
                // and preferences that textColor writes to.
                DebugFloatLog.getInstance().showPopupWindow();
                DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_ON_CREATE);
                GetSensorManager(activity);
            }

            public void GetSensorManager(Context mCtx) {

                // 获取传感器管理器的实例
                sm = (SensorManager) mCtx.getSystemService(Context.SENSOR_SERVICE);
                // 把传感器类型指定
                sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mySensorListener = new SensorEventListener() {

                    public void onSensorChanged(SensorEvent event) {
                        long currentTime = System.currentTimeMillis();
                        // Drops readings that come less than UPTATE_TIME after the last handled
                        // one, so the toggle runs at most about ten times a second.
                        if ((currentTime - lastTime) < UPTATE_TIME) {
                            return;
                        }
                        lastTime = currentTime;
                        x = event.values[0];
                        y = event.values[1];
                        z = event.values[2];

                        // A z above 5 means the screen faces up, because a device lying flat face
                        // up reads about +9.8 on z.
                        if (z > 5) {
                            // Face up with the overlay hidden sets state 2, so the next face-down
                            // reading shows it; face up while it is shown resets the state to 1,
                            // so the next face-down reading hides it.
                            if (!DebugFloatLog.popupWindow.isShowing()) {
                                LOG_INVISIBLE = 2;
                                return;
                            }
                            if (LOG_INVISIBLE == 2) {
                                LOG_INVISIBLE = 1;
                            }
                        }
                        // Face down acts on the stored state, and it does so on every handled
                        // reading while the device stays face down, not once per flip;
                        // hidePopupWindow does nothing when the overlay is not showing.
                        if (z < -5) {
                            if (LOG_INVISIBLE == 1) {
                                DebugFloatLog.getInstance().hidePopupWindow();
                            }
                            if (LOG_INVISIBLE == 2) {
                                DebugFloatLog.getInstance().showPopupWindow();
                            }
                        }
                    }

                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                // SENSOR_DELAY_GAME can deliver events faster than UPTATE_TIME, which is why
                // onSensorChanged throttles them.
                sm.registerListener(mySensorListener, sensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }

            @Override
            public void onPause(Activity activity) {
            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {
                // Unregisters first so the sensor service stops calling this listener before the
                // process is killed.
                sm.unregisterListener(mySensorListener);
                // Goes through this channel's destoryFloatWindow, so the adapter tears down its
                // window and the call is logged.
                destoryFloatWindow(activity);
                //销毁浮动窗口后结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }


            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onActivityResult(Activity activity, int code, int resultCode, Intent data) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onBackPressed(Activity activity) {

            }
        });
    }

    @Override
    public final void init(Activity activity) {
        // Each tracked entry point works in the same order: delegate to DebugAdapter, log, then
        // mark its checklist item. textColor ignores repeat calls, so only the first call counts.
        DebugAdapter.getInstance().init(activity);
        Log.i(TAG, "接入初始化成功");
        DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_INIT);
    }

    @Override
    public final void login(Activity activity) {

        DebugAdapter.getInstance().login(activity);
        Log.i(TAG, "接入登录成功");
        DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_LOGIN);
    }

    @Override
    public final void pay(OrderInfo info, Activity activity) {

        DebugAdapter.getInstance().pay(info, activity);
        Log.i(TAG, "接入支付成功");
        DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_PAY);
    }

    @Override
    public final void setRoleInfo(RoleInfo info, int method, Activity activity) {

        DebugAdapter.getInstance().setRoleInfo(info, method, activity);
        Log.i(TAG, "接入角色上报成功");
        DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_SET_ROLE_INFO);
    }

    @Override
    public final void logout(Activity activity) {

        // logout, hideFloatWindow, destoryFloatWindow, switchAccount, fcm and extendFunction have
        // no DebugCheckList item, so they only delegate and log.
        DebugAdapter.getInstance().logout(activity);
        Log.i(TAG, "接入注销账号成功");
    }

    @Override
    public final void showFloatWindow(Activity activity) {

        DebugAdapter.getInstance().showFloatWindow(activity);
        Log.i(TAG, "接入显示悬浮窗成功");
        DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_SHOW_FLOAT_WINDOW);
    }

    @Override
    public final void hideFloatWindow(Activity activity) {

        DebugAdapter.getInstance().hideFloatWindow(activity);
        Log.i(TAG, "接入隐藏悬浮窗成功");
    }

    @Override
    public final void destoryFloatWindow(Activity activity) {

        DebugAdapter.getInstance().destoryFloatWindow(activity);
        Log.i(TAG, "接入销毁悬浮窗成功");
    }

    @Override
    public final void switchAccount(Activity activity) {

        DebugAdapter.getInstance().switchAccount(activity);
        Log.i(TAG, "接入切换账号成功");
    }

    @Override
    public final void exit(Activity activity) {

        DebugAdapter.getInstance().exit(activity);
        Log.i(TAG, "接入退出窗口成功");
        DebugFloatLog.getInstance().textColor(DebugCheckList.CHECK_EXIT);
    }

    @Override
    public void fcm(IFcmCallback fcmCallback, Activity activity) {

        DebugAdapter.getInstance().fcm(fcmCallback, activity);
        Log.i(TAG, "接入防沉迷");
    }

    @Override
    public void extendFunction(Activity activity, int function, Object arg1, Object arg2) {

        DebugAdapter.getInstance().extendFunction(activity, function, arg1, arg2);
        Log.i(TAG, "接入扩展方法");
    }
}

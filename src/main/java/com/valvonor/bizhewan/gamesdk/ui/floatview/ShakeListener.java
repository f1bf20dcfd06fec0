/*
 * Detects shakes from the accelerometer. start registers this listener at SENSOR_DELAY_GAME, and
 * onSensorChanged handles at most one sample per 70 ms. Each handled sample compares the
 * acceleration vector with the previous one, divides the size of the change by the elapsed
 * milliseconds, multiplies by 10000 and calls onShake when the result reaches 3000. stop
 * unregisters the listener. setOnShakeListener must be called before start, because the callback
 * is invoked without a null check.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {

    /**
     * 更新间隔时间70ms
     */
    private static final int UPDATE_INTERVAL_TIME = 70;
    /**
     * 速度阈值3000这个值用来判定是否为摇动，该值需要根据实际测试得到
     */
    private static final int SPEED_THRESHOLD = 3000;

    private SensorManager sensorManager;
    private Sensor sensor;

    private long lastUpdateTime;

    private float lastX;
    private float lastY;
    private float lastZ;

    private Context mContext;


    public ShakeListener(Context context) {
        // Keeps the application context rather than the one passed in.
        mContext = context.getApplicationContext();
    }

    public void start() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //获得加速度传感器
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // sensor stays null when there is no sensor service or no accelerometer, and then nothing
        // is registered.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

    }

    @Override

    public void onSensorChanged(SensorEvent event) {

        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastUpdateTime;
        if (diffTime < UPDATE_INTERVAL_TIME) {
            return;
        }
        // On the first event lastUpdateTime is 0, so diffTime is huge and the speed stays near
        // zero even though the previous x, y and z start at 0.
        lastUpdateTime = currentTime;

        //获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        //获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // A change of length 21 in 70 ms gives 21 / 70 × 10000 = 3000, which just meets the
        // threshold; a change of length 5 over 100 ms gives 500.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / diffTime * 10000;
        // 达到速度阀值，发出提示
        if (speed >= SPEED_THRESHOLD) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private OnShakeListenerCallBack onShakeListener;

    /**
     * Returns this so the call can be chained with start().
     */
    public ShakeListener setOnShakeListener(OnShakeListenerCallBack onShakeListener) {

        this.onShakeListener = onShakeListener;

        return this;
    }

    public interface OnShakeListenerCallBack{
        void onShake();
    }

}

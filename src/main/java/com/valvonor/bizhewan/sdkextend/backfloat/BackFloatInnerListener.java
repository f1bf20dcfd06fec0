/*
 * Touch hooks a floating view receives for each down, move and up event.
 */
package com.valvonor.bizhewan.sdkextend.backfloat;

import android.view.MotionEvent;

public interface BackFloatInnerListener {
    void down(MotionEvent event);

    void up(MotionEvent event);

    void move(MotionEvent event);
}

/*
 * Hooks for the down, up and move events that FloatingMagnetView forwards after its own drag
 * handling.
 */
package com.valvonor.bizhewan.sdkextend.floatview;

import android.view.MotionEvent;

public interface FloatInnerListener {
    void down(MotionEvent touch);

    void up(MotionEvent touch);

    void move(MotionEvent touch);
}

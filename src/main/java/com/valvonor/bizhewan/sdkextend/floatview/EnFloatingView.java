/*
 * Back-to-game floating button that inflates a layout with close, game-icon and back buttons and
 * turns taps on them into actions. A tap on the back button opens the app named by
 * Common.packageName, then closes the float through the callback held by FloatingMagnetView; a tap
 * on close only closes it. A press counts as a tap only if the finger stays inside one of the
 * button rects and never changes raw position, which the inner listener tracks in downX and downY.
 */
package com.valvonor.bizhewan.sdkextend.floatview;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvonor.bizhewan.Common;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.ApkUtils;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView iv_close;
    private final ImageView iv_game_icon;
    private final ImageView iv_back_game;

    public EnFloatingView(Context context) {
        this(context, R.layout.floating_back_game_layout);
    }

    public EnFloatingView(Context context, int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        // Raises the elevation so the button draws above sibling views in the container.
        setZ(20);
        iv_close = findViewById(R.id.iv_close);
        iv_game_icon = findViewById(R.id.iv_game_icon);
        iv_back_game = findViewById(R.id.iv_back_game);
        // The icon drawable is read from Common.gameIcon once, at construction.
        iv_game_icon.setImageDrawable(Common.gameIcon);
        setInnerListener(new FloatInnerListener() {
            @Override
            public void down(MotionEvent touch) {
                downX = touch.getRawX();
                downY = touch.getRawY();
            }

            @Override
            public void up(MotionEvent touch) {
                // A move outside the back and close buttons, or any shift in position, resets downX to 0, so
                // the release counts as a drag and is ignored.
                if (downX == 0) {
                    return;
                }
                if (isInViewRect(touch, iv_back_game)) {
                    ApkUtils.openOtherApp(iv_game_icon.getContext(), Common.packageName);
                    mCallback.closeFloat();
                } else if (isInViewRect(touch, iv_close)) {
                    mCallback.closeFloat();
                }
            }

            @Override
            public void move(MotionEvent touch) {
                if (!isInViewRect(touch, iv_back_game) && !isInViewRect(touch, iv_close)) {
                    downX = 0;
                    downY = 0;
                }
                if (isMove(touch)) {
                    downX = 0;
                    downY = 0;
                    return;
                }
            }
        });
    }

    float downX = 0, downY = 0;

    private boolean isMove(MotionEvent event) {
        // Exact float coordinates are compared, so even a one-pixel shift between down and move
        // counts as a drag.
        return downX == 0 || event == null || downX != event.getRawX() || downY != event.getRawY();
    }

    /**
     * Hit test in screen coordinates: the view's on-screen origin plus its width and height give
     * the rect, which is tested against the event's raw point.
     */
    private boolean isInViewRect(MotionEvent event, View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        RectF rectF = new RectF(x, y, x + targetView.getWidth(), y + targetView.getHeight());
        return rectF.contains(event.getRawX(), event.getRawY());
    }

    @Override
    public void rotationY(boolean isNearestLeft) {
        // Rotating the whole view 180 degrees about Y mirrors it toward the right edge; rotating
        // the icon by the same amount again leaves the icon itself unmirrored.
        if (isNearestLeft) {
            setRotationY(0);
            iv_game_icon.setRotationY(0);
        } else {
            setRotationY(180);
            iv_game_icon.setRotationY(180);
        }
    }

    interface FloatCallback {
        void closeFloat();
    }

}

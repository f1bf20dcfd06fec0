/*
 * Turns the magnet float into a "back to game" button that shows a game icon and can open an app
 * by package name. It hooks the base view's down, move and up events. A press counts as a tap only
 * if the finger lifts at exactly the raw point where it went down, inside the back-game area.
 * Tapping the back-game area opens the stored package if there is one; tapping close does not.
 * Either way the float is hidden and put back at its first position.
 */
package com.valvonor.bizhewan.sdkextend.backfloat;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.ApkUtils;

public class BackEnFloatingView extends BackFloatingMagnetView {
    private ImageView iv_back_game;
    private ImageView iv_game_icon;
    private ImageView iv_close;

    private String packageName;

    /**
     * Raw screen point of the last press; 0 in downX means the press was cancelled by movement.
     */
    float downX = 0;
    float downY = 0;

    public BackEnFloatingView(Context context) {
        this(context, R.layout.floating_back_game_layout);
    }

    /**
     * The layout is inflated into this view itself, so the lookups below find its children.
     */
    public BackEnFloatingView(Context context, int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        iv_close = findViewById(R.id.iv_close);
        iv_game_icon = findViewById(R.id.iv_game_icon);
        iv_back_game = findViewById(R.id.iv_back_game);

        // The base onTouchEvent calls these after its own handling: down after recording the start
        // point, move after moving the view, up after starting the snap to the edge.
        setBackFloatInnerListener(new BackFloatInnerListener() {
            @Override
            public void down(MotionEvent event) {
                downX = event.getRawX();
                downY = event.getRawY();


            }

            @Override
            public void up(MotionEvent event) {
                // A press that was cancelled during movement does nothing on release, so dragging
                // the float never opens the game or hides it.
                if (downX == 0) return;
                if (isInViewRect(event, iv_back_game)) {
                    if (packageName != null && packageName.length() > 0) {
                        ApkUtils.openOtherApp(iv_game_icon.getContext(), packageName);
                    }
                    // Hiding and resetting happen even when no package is set.
                    setVisibility(GONE);
                    moveViewToFirstPosition();
                } else if (isInViewRect(event, iv_close)) {
                    setVisibility(GONE);
                    moveViewToFirstPosition();
                }
            }

            @Override
            public void move(MotionEvent event) {
                // Any change of raw position cancels the tap, even one pixel. For example, down at
                // (100,200) then move to (101,200) clears downX, so the later up is ignored.
                if (!isInViewRect(event, iv_back_game)) {
                    downX = 0;
                    downY = 0;
                }
                if (isMove(event)) {
                    downX = 0;
                    downY = 0;
                }
            }
        });
    }

    public void setIconImage(int resId) {
        iv_game_icon.setImageResource(resId);
    }

    public void setViewData(Drawable logo, String packageName) {
        iv_game_icon.setImageDrawable(logo);
        this.packageName = packageName;
    }

    /**
     * Counts as movement when the press was already cancelled or there is no event, so such states
     * never turn back into a tap.
     */
    private boolean isMove(MotionEvent event) {
        if (downX == 0) return true;
        if (event == null) return true;

        float upX = event.getRawX();
        float upY = event.getRawY();
        return !(downX == upX && downY == upY);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds; the right and bottom edges
     * fall outside, as RectF.contains defines.
     */
    private boolean isInViewRect(MotionEvent event, View view) {
        boolean result = false;
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        int width = view.getWidth();
        int height = view.getHeight();
        RectF rect = new RectF(position[0], position[1], position[0] + width, position[1] + height);
        if (rect.contains(event.getRawX(), event.getRawY())) {
            result = true;
        }
        return result;
    }
}

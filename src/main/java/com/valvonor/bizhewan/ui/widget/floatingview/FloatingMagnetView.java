/*
 * A FrameLayout that follows the finger within its parent and, on release, glides to the nearer
 * side edge through MoveAnimator, which steps its position on the main thread. Each gesture's
 * ACTION_DOWN records the start point and refreshes the parent-based bounds that moves and glides
 * are clamped to. During a drag DeleteFloatingListener is told to show and hide the strip and when
 * the view's bottom enters or leaves it; on release MagnetViewListener gets a hide or a click. A
 * turn to landscape saves the current Y, and the next glide back in portrait restores it.
 */
package com.valvonor.bizhewan.ui.widget.floatingview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.ui.widget.floatingview.utils.SystemUtils;

/**
 * Draggable floating view. On release it glides to the nearer side edge. While it is dragged the
 * delete strip at the bottom of the parent is shown; dropping the view on the strip hides it
 * (MagnetViewListener.onHide). A short press is a click.
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * In milliseconds. A press released within this time counts as a click.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;

    private MagnetViewListener mMagnetViewListener;
    private DeleteFloatingListener mDeleteFloatingListener;
    /**
     * Height of the delete strip in pixels, counted from the parent's bottom.
     */
    private int mDeleteFloatingHeight;

    /**
     * Parent width minus this view's width, the largest X at which the view is fully inside.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;

    /**
     * Start of the current gesture: the finger's screen position and the view's X and Y at
     * ACTION_DOWN; moves add the finger's travel to the view's start.
     */
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;

    protected MoveAnimator mMoveAnimator;
    /**
     * Y before the screen turned to landscape, restored when it turns back.
     */
    private float mPortraitY;
    /**
     * Side found by the last isNearestLeft call; onConfigurationChanged reuses it so the view
     * glides back to the same side after a rotation.
     */
    private boolean isNearestLeft = true;
    /**
     * Set on the first move that reaches updateDeleteState, which needs a DeleteFloatingListener;
     * without one it stays false, so no drop counts as on the strip.
     */
    private boolean isDragging = false;
    private boolean isInDeleteArea = false;

    public FloatingMagnetView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingMagnetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMoveAnimator = new MoveAnimator();
        // Read once here; drags and glides never go above this Y.
        mStatusBarHeight = SystemUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    public void setDeleteFloatingListener(DeleteFloatingListener deleteFloatingListener) {
        this.mDeleteFloatingListener = deleteFloatingListener;
    }

    public void setDeleteFloatingHeight(int deleteFloatingHeight) {
        this.mDeleteFloatingHeight = deleteFloatingHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are refreshed on every press, so a parent resized since the last gesture
                // is used from the first move; stopping the glide keeps it from moving the view
                // under the finger.
                changeOriginalTouchParams(event);
                updateSize();
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                updateDeleteState();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before endDrag clears both flags; a drop on the strip still starts the
                // glide to the edge, then onHide runs.
                boolean dropOnDelete = isDragging && isInDeleteArea;
                endDrag();
                clearPortraitY();
                moveToEdge();
                if (dropOnDelete) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onHide(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && isOnClickEvent()) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // Without a parent the last bounds stay in use.
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
    }

    private void updateViewPosition(MotionEvent event) {
        // Using screen coordinates keeps the offset independent of the view moving under the
        // finger; e.g. start X 100 and a finger 50 px to the right give X 150.
        float moveX = mOriginalX + event.getRawX() - mOriginalRawX;
        float moveY = mOriginalY + event.getRawY() - mOriginalRawY;
        // Kept inside the parent, below the status bar.
        moveX = Math.min(Math.max(0, moveX), mScreenWidth);
        // Example: parent 1920 high, view 200, status bar 60: Y stays between 60 and 1720.
        moveY = Math.min(Math.max(mStatusBarHeight, moveY), mScreenHeight - getHeight());
        setX(moveX);
        setY(moveY);
    }

    /**
     * Shows the strip once the drag starts, and reports the view's bottom entering (halfIn) or
     * leaving (halfOut) it.
     */
    private void updateDeleteState() {
        if (mDeleteFloatingListener == null) {
            return;
        }
        if (!isDragging) {
            isDragging = true;
            mDeleteFloatingListener.show();
        }
        // In the strip once the bottom edge passes the strip's top; with parent 1920 and strip 300
        // that is a bottom below 1620. A height of 0 or less turns the strip off.
        boolean inDeleteArea = mDeleteFloatingHeight > 0 && getY() + getHeight() > mScreenHeight - mDeleteFloatingHeight;
        if (inDeleteArea != isInDeleteArea) {
            isInDeleteArea = inDeleteArea;
            if (inDeleteArea) {
                mDeleteFloatingListener.halfIn();
            } else {
                mDeleteFloatingListener.halfOut();
            }
        }
    }

    /**
     * Closes the strip only if this gesture opened it, first sending halfOut if the view was still
     * inside so each halfIn gets a matching halfOut.
     */
    private void endDrag() {
        if (isDragging && mDeleteFloatingListener != null) {
            if (isInDeleteArea) {
                mDeleteFloatingListener.halfOut();
            }
            mDeleteFloatingListener.hide();
        }
        isDragging = false;
        isInDeleteArea = false;
    }

    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft(), false);
    }

    /**
     * Glides to the left or right edge, FloatingView.MARGIN_EDGE inside it, above the delete strip.
     */
    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        // Target X is MARGIN_EDGE from the chosen side; on the right it is measured back from
        // mScreenWidth, the largest X that keeps the view inside.
        float moveDistance = isLeft ? FloatingView.MARGIN_EDGE : mScreenWidth - FloatingView.MARGIN_EDGE;
        float y = getY();
        // A nonzero mPortraitY, saved on turning to landscape, replaces the current Y once and is
        // then cleared.
        if (!isLandscape && mPortraitY != 0) {
            y = mPortraitY;
            clearPortraitY();
        }
        // Target Y stays below the status bar and above the strip; parent 1920, view 200 and strip
        // 300 give a top limit of 1420.
        float maxY = mScreenHeight - getHeight() - Math.max(0, mDeleteFloatingHeight);
        mMoveAnimator.start(moveDistance, Math.min(Math.max(mStatusBarHeight, y), maxY));
    }

    private void clearPortraitY() {
        mPortraitY = 0;
    }

    protected boolean isNearestLeft() {
        // Compares the view's left edge, not its centre, with half of mScreenWidth; with
        // mScreenWidth 880, an X below 440 goes left.
        int middle = mScreenWidth / 2;
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() == null) {
            return;
        }
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Saved before the new orientation's layout moves the view, so the portrait Y can be
            // restored on the way back.
            mPortraitY = getY();
        }
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                updateSize();
                moveToEdge(isNearestLeft, isLandscape);
            }
        });
    }

    protected class MoveAnimator implements Runnable {
        /**
         * Main-looper handler, so every step runs on the UI thread where setX and setY are called.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            // Restarting resets the clock, so each new target gets a fresh 400 ms.
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops once the view is detached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // The glide lasts 400 ms; each frame covers this share of the remaining gap.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            // Example: 100 ms in with 200 px left, progress is 0.25 and the step is 50 px; each
            // step takes a share of what remains, so the motion slows toward the end.
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            // Reposts until progress reaches 1; that last step covers the whole remaining gap and
            // lands exactly on the target.
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            // Removes pending steps only; the view stays where the last step left it.
            handler.removeCallbacks(this);
        }
    }
}

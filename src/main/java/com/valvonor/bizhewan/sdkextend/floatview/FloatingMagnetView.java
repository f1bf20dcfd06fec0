/*
 * Base FrameLayout for a draggable floating view that snaps to the nearer side edge. On each touch
 * it records the start point and follows the finger vertically within the parent. On release it
 * picks left or right by comparing X with half the free width, and MoveAnimator eases the view
 * there on the main looper. The chosen side and position are written to Common.float_x and
 * float_y. Subclasses supply rotationY and the FloatInnerListener, which receives each down, up
 * and move after the base handling.
 */
package com.valvonor.bizhewan.sdkextend.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.valvonor.bizhewan.Common;
import com.valvonor.bizhewan.ui.widget.floatingview.utils.SystemUtils;

public abstract class FloatingMagnetView extends FrameLayout {

    protected MoveAnimator mMoveAnimator;
    /**
     * Parent width minus this view's width, i.e. the X of the right edge; updateSize refreshes it.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;

    private float mOriginalX;
    private float mOriginalY;
    private float mOriginalRawX;
    private float mOriginalRawY;

    /**
     * Y saved when the screen turns landscape and restored on the next portrait snap; 0 means
     * nothing is saved.
     */
    private float mPortraitY;
    private boolean isNearestLeft = true;
    EnFloatingView.FloatCallback mCallback;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = SystemUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // innerListener must be set before a touch arrives, since each handled action calls it
        // without a null check.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                innerListener.down(event);
                // Stopping the animator keeps a pending snap from pulling the view while the
                // finger drags it.
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_UP:
                clearPortraitY();
                moveToEdge();
                innerListener.up(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                innerListener.move(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateViewPosition(MotionEvent event) {
        // Only Y follows the finger, and X stays put until release. Example: a status bar of 60, a
        // parent 2000 tall and a view 200 tall keep newY within 60..1800.
        float newY = mOriginalY + event.getRawY() - mOriginalRawY;
        if (newY < mStatusBarHeight) {
            newY = mStatusBarHeight;
        }
        if (newY > mScreenHeight - getHeight()) {
            newY = mScreenHeight - getHeight();
        }
        setY(newY);
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
    }

    protected void updateSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft(), false);
    }

    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        rotationY(isLeft);


        // Stores getY() minus Common.screen_height, and for the right side an X that is 103 dp
        // plus one pixel short of Common.screen_width; FloatingView.show reads these values back.
        Common.float_y = (int) (getY() - Common.screen_height);
        if (isLeft) {
            Common.float_x = 0;
        } else {
            Common.float_x = Common.screen_width - SizeUtils.dp2px(103) - 1;
        }


        final float moveDistance = isLeft ? 0 : mScreenWidth;
        float y = getY();
        if (!isLandscape && mPortraitY != 0) {
            y = mPortraitY;
            clearPortraitY();
        }
        // Target Y is clamped to 0..(parent height minus view height).
        mMoveAnimator.start(moveDistance, Math.min(Math.max(0, y), mScreenHeight - getHeight()));
    }

    private void clearPortraitY() {
        mPortraitY = 0;
    }

    protected boolean isNearestLeft() {
        // Example: a parent 1080 wide and a view 300 wide give mScreenWidth 780 and middle 390, so
        // X 389 snaps left and X 390 snaps right.
        int middle = mScreenWidth / 2;
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }

    public void setCallBack(EnFloatingView.FloatCallback mCallback) {
        this.mCallback = mCallback;
    }

    private FloatInnerListener innerListener;

    protected void setInnerListener(FloatInnerListener listener) {
        this.innerListener = listener;
    }

    protected class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops once the root view has no parent, so a detached view does not keep reposting
            // frames.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each frame closes a share of the remaining gap equal to elapsed time over 400 ms,
            // capped at 1. At 200 ms a 100 px gap shrinks by 50, and at 400 ms the view lands
            // exactly on target.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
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
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        markPortraitY(isLandscape);
        final boolean landscape = isLandscape;
        ((ViewGroup) getParent()).post(() -> {
            updateSize();
            moveToEdge(isNearestLeft, landscape);
        });
    }

    private void markPortraitY(boolean isLandscape) {
        if (isLandscape) {
            mPortraitY = getY();
        }
    }

    public abstract void rotationY(boolean isNearestLeft);
}

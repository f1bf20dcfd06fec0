/*
 * A FrameLayout float that the user drags vertically. When released it animates horizontally to
 * the nearer side edge, clamped inside the parent. A down and up within 100 ms is reported as a
 * click to the magnet listener, and each down, move and up is also passed to the inner listener.
 * The position at the very first touch is kept so subclasses can reset the float there. Around
 * orientation changes, the Y position taken when entering landscape is restored on the next
 * portrait snap. All motion runs through MoveAnimator on the main looper, and a new touch stops
 * it.
 */
package com.valvonor.bizhewan.sdkextend.backfloat;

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
import com.valvonor.bizhewan.utils.DisplayUtils;

public class BackFloatingMagnetView extends FrameLayout {
    private BackMagnetViewListener mMagnetViewListener;
    /**
     * onTouchEvent calls this on every down, move and up, so it must be set before the view
     * receives touches.
     */
    private BackFloatInnerListener innerListener;

    private static final int TOUCH_TIME_THRESHOLD = 100;

    /**
     * Holds the parent's width minus this view's width, so it is the largest X the float can take.
     * It is refreshed on each touch down and after a configuration change.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;

    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;

    /**
     * The first-touch position is captured once per view instance and never updated after that.
     */
    private boolean isFirst = false;
    private float mFirstOriginalX;
    private float mFirstOriginalY;

    protected MoveAnimator mMoveAnimator;

    /**
     * Y value before the screen orientation changes
     */
    private float mPortraitY;

    private boolean isNearestLeft = true;
    private long mLastTouchDownTime;

    public BackFloatingMagnetView(@NonNull Context context) {
        this(context, null);
    }

    public BackFloatingMagnetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackFloatingMagnetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setBackMagnetViewListener(BackMagnetViewListener listener) {
        mMagnetViewListener = listener;
    }

    public void setBackFloatInnerListener(BackFloatInnerListener listener) {
        innerListener = listener;
    }

    private void init() {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = SystemUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point and the sizes are recorded before the inner listener runs, and
                // the snap animation is stopped so the finger takes over the view.
                changeOriginalTouchParams(event);
                updateSize();
                innerListener.down(event);

                mMoveAnimator.stop(); // 终止moveToEdge的运动
                break;
            case MotionEvent.ACTION_MOVE:
                // Only Y follows the finger; X changes only through the snap animation.
                updateViewPosition(event);

                innerListener.move(event);
                break;
            case MotionEvent.ACTION_UP:
                clearPortraitY();
                moveToEdge(); // 移动到边缘执行的moveToEdge的运动

                // A click is judged only by time, not distance; for example, down at 1000 ms and
                // up at 1080 ms gives 80 < 100, so even a quick drag counts as a click.
                if (isOnClickEvent()) {  // 点击事件
                    dealClickEvent();
                }
                innerListener.up(event);
                break;
            default:
                break;
        }
        return true;
    }


    protected void dealClickEvent() {
        if (null != mMagnetViewListener) {
            mMagnetViewListener.onClick(this);
        }
    }

    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    private void updateViewPosition(MotionEvent event) {
        // For example, a start Y of 300 and a finger moving from raw Y 500 to 650 gives 450. That
        // value is then clamped between the status bar height and the parent height minus the view
        // height minus 50 dp.
        float moveY = mOriginalY + event.getRawY() - mOriginalRawY;
        if (moveY < mStatusBarHeight) {
            moveY = mStatusBarHeight;
        }

        if (moveY > mScreenHeight - (getHeight() + DisplayUtils.dp2px(50))) {
            moveY = mScreenHeight - (getHeight() + DisplayUtils.dp2px(50));
        }
        setY(moveY);
    }

    /**
     * The animator is stopped first so a pending frame cannot move the view away from the restored
     * point; before any touch, the stored point is (0,0).
     */
    protected void moveViewToFirstPosition() {
        mMoveAnimator.stop();
        setX(mFirstOriginalX);
        setY(mFirstOriginalY);
    }


    private void changeOriginalTouchParams(MotionEvent event) {
        if (!isFirst) {
            isFirst = true;
            mFirstOriginalX = getX();
            mFirstOriginalY = getY();
        }
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (null != parent) {
            // For example, a parent 1080 px wide and a view 150 px wide give 930, so isNearestLeft
            // splits at 465.
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft(), false);
    }

    /**
     * Move to the edge of the screen according to the center.
     *
     * @param isLeft
     * @param isLandscape
     */
    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        // The target X is MARGIN_EDGE from the left, or MARGIN_EDGE short of the largest X.
        final float moveDistance = isLeft ? BackFloatingView.MARGIN_EDGE : mScreenWidth - BackFloatingView.MARGIN_EDGE;

        float y = getY();
        if (!isLandscape) {
            // A Y of 0 means nothing was saved; otherwise the Y taken before landscape is used
            // once and then cleared.
            if (mPortraitY != 0) {
                y = mPortraitY;
                clearPortraitY();
            }
        }
        // The target Y is kept between 0 and the parent height minus the view height.
        mMoveAnimator.start(moveDistance, Math.min(Math.max(0, y), mScreenHeight - getHeight()));
    }

    private void clearPortraitY() {
        mPortraitY = 0;
    }

    protected boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        // The result is cached so that onConfigurationChanged snaps back to the same side.
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }

    /**
     * Only notifies the listener; the view does not detach itself.
     */
    public void onRemove() {
        if (null != mMagnetViewListener) {
            mMagnetViewListener.onRemove(this);
        }
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getParent() == null) return;
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        markPortraitY(isLandscape);
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                updateSize();
                moveToEdge(isNearestLeft, isLandscape);
            }
        });
    }

    private void markPortraitY(boolean isLandscape) {
        if (isLandscape) {
            mPortraitY = getY();
        }
    }

    /**
     * Moves the view toward a target over about 400 ms by reposting itself on the main looper, one
     * step per run.
     */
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
            // Stops the loop once the view's root is no longer attached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // progress is elapsed time over 400 ms, capped at 1, and each step covers that
            // fraction of the remaining distance. For example, at 100 ms with 200 px left it moves
            // 50 px. From 400 ms on, progress is 1, so the view lands exactly on the target and no
            // further run is posted.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Removes any pending run, which ends the animation where the view currently is.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }
    }
}

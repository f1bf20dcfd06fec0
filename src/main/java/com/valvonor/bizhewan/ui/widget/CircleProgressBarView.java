/*
 * A circular progress view: a light full ring with an arc on top of it that starts at 12 o'clock
 * and grows clockwise. Both strokes are 3 dp wide. setMax and setProgress store a value and
 * invalidate the view. onDraw fits the largest square that fits inside the padding, centres it,
 * and insets it by half a stroke so the ring's edge is not cut off. Progress starts at 0 of 100.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvonor.bizhewan.R;

/**
 * 圆形下载进度条：灰色底环上画一段从 12 点钟方向顺时针走的进度弧
 */
public class CircleProgressBarView extends View {

    private Paint mBgPaint;
    private Paint mProgressPaint;
    private RectF mArcRect = new RectF();
    private int mMax = 100;
    private int mProgress = 0;

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp, which is 9 px at density 3.0. Both paints use this width, so the half-stroke inset
        // in onDraw fits both rings.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(getResources().getColor(R.color.white_f0));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc has round ends.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(getResources().getColor(R.color.blue_common));
    }

    public void setMax(int max) {
        // A max of 0 or less would divide by zero in onDraw.
        if (max > 0) {
            // A new maximum does not clamp the current progress again. That happens on the next
            // setProgress call.
            mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so a late or oversized report never draws past a full ring.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        // For example, with a width of 200, a height of 120, no padding and a 3 px stroke: size is
        // 120, left is 40, top is 0, and the arc's rect is (41.5, 1.5, 158.5, 118.5).
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mArcRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mArcRect, 0, 360, false, mBgPaint);
        // In drawArc, 0 degrees points to 3 o'clock and angles grow clockwise, so -90 starts at 12
        // o'clock. 25 of 100 sweeps 90 degrees, ending at 3 o'clock. Multiplying by 360f first
        // keeps the division in float.
        canvas.drawArc(mArcRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }
}

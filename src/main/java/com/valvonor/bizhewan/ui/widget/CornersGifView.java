/*
 * An ImageView that clips everything it draws to a rounded rectangle with a 6 dp corner radius.
 * onSizeChanged rebuilds the path from the view's full size. onDraw clips to that path around the
 * ImageView drawing, so static images, animated frames and set bitmaps all get the corners. The
 * clip follows the view's bounds, not its padding.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（也用来显示 gif）：绘制时按固定圆角裁剪，所以静态图、gif 帧和 setImageBitmap 的图都带圆角
 */
public class CornersGifView extends ImageView {

    private static final int CORNER_DP = 6;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public CornersGifView(Context context) {
        this(context, null);
    }

    public CornersGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6 dp, which is 18 px at density 3.0. It is computed once, so the radius stays fixed for
        // the life of the view.
        mRadius = CORNER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        // Reset so the outline for the old size does not stay in the path.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the clip to this view's own content. The background is drawn
        // before onDraw, so it is not rounded.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

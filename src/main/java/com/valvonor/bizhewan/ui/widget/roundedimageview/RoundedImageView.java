/*
 * Clips the normal ImageView drawing to a rounded rectangle with an 8dp corner radius. When the
 * border colour has any alpha, it also strokes a 2dp outline along the same path. The dp sizes are
 * converted to pixels once in the constructor. onDraw rebuilds the path from the current size on
 * every draw, so it follows size changes without a size callback.
 */
package com.valvonor.bizhewan.ui.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按固定圆角裁剪绘制；setBorderColor 设置了不透明的颜色时沿圆角边缘画一圈描边（如头像框）。
 */
public class RoundedImageView extends ImageView {

    private static final int CORNER_DP = 8;
    private static final int BORDER_DP = 2;

    private float mCornerRadius;
    private float mBorderWidth;
    /**
     * Starts transparent, so there is no border until setBorderColor gets a colour with nonzero
     * alpha.
     */
    private int mBorderColor = Color.TRANSPARENT;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mCornerRadius = CORNER_DP * density;
        mBorderWidth = BORDER_DP * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * A transparent colour removes the border.
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean hasBorder = Color.alpha(mBorderColor) != 0;
        // A stroke is centred on its path, so the path is pulled in by half the stroke width to
        // keep the whole border inside the view: at density 3 the border is 6px and the inset 3px.
        float inset = hasBorder ? mBorderWidth / 2 : 0;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        // save and restoreToCount limit the clip to the image drawing, so the border drawn
        // afterwards is not clipped away.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (hasBorder) {
            mBorderPaint.setColor(mBorderColor);
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }
}

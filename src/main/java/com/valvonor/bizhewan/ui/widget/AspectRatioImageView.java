/*
 * Sizes an ImageView to the full available width and derives its height from a height-to-width
 * ratio. That ratio comes from XML or from the setters; when it is not positive, the drawable's
 * own intrinsic proportions are used instead. The ratio is capped by a maximum, 20 by default, in
 * the two-argument setter. Ratio changes take effect only on the next measure pass, because the
 * setters do not request a layout.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valvonor.bizhewan.R;

/**
 * @About 图片等比例拉伸（添加最大拉伸系数）
 */

public class AspectRatioImageView extends ImageView {
    /**
     * Height divided by width; a value of zero or below means the drawable's own proportions are
     * used.
     */
    private double h2wRatio = 0;
    private double mMaxH2WRatio = 20;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 1 of the styleable array supplies the ratio (default 0) and index 0 supplies the
        // cap (default 20).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        h2wRatio = typedArray.getFloat(1, 0);
        mMaxH2WRatio = typedArray.getFloat(0, 20);
        typedArray.recycle();
    }

    public void setImageH2WRatio(int width, int height) {
        if (width > 0 && height > 0) {
            // For example, width 400 and height 300 give 0.75, while a 10x500 image gives 50,
            // which is then clamped to a cap of 20.
            h2wRatio = (height + 0.0) / (width + 0.0);
            h2wRatio = Math.min(h2wRatio, mMaxH2WRatio);
        }
    }

    public void setImageH2WRatio(int width, int height, double maxH2WRatio) {
        if (width > 0 && height > 0) {
            h2wRatio = (height + 0.0) / (width + 0.0);
        }
        // Clamping applies to whatever ratio is current, even when width or height was not
        // positive; a cap of zero or below turns clamping off.
        if (h2wRatio > maxH2WRatio && maxH2WRatio > 0) {
            h2wRatio = maxH2WRatio;
        }
    }

    /**
     * Sets the ratio directly, with no cap applied.
     */
    public void setRatio(double ratio) {
        h2wRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int sourceWidth;
        int sourceHeight;
        int setWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        if (h2wRatio > 0) {
            // Only the width spec's size is used and the height spec is ignored; for example,
            // width 1080 with ratio 0.5 gives a height of 540.
            setMeasuredDimension(setWidth, (int) (setWidth * h2wRatio));
        } else {
            if (drawable != null) {
                sourceWidth = drawable.getIntrinsicWidth();
                sourceHeight = drawable.getIntrinsicHeight();
                if (sourceWidth > 0) {
                    // Keeps the drawable's proportions using integer math: a 200x100 drawable at
                    // width 1080 gives 100*1080/200 = 540.
                    setMeasuredDimension(setWidth, sourceHeight * setWidth / sourceWidth);
                } else {
                    // A drawable with no intrinsic width (reported as -1) falls back to normal
                    // ImageView measuring.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}

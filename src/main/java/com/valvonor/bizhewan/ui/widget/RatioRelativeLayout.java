/*
 * Forces the height to match the background's aspect ratio at the given width, then lets
 * RelativeLayout measure its children within that exact height. When the width is unspecified, or
 * the background lacks a positive intrinsic size, the parent's height spec passes through
 * unchanged.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按背景图宽高比确定高度的 RelativeLayout：宽度由父布局决定，高度 = 宽度 * 背景图高 / 背景图宽，
 * 背景图被完整显示不变形。没有背景图（或背景没有固有尺寸，如纯色）时与普通 RelativeLayout 一样。
 */
public class RatioRelativeLayout extends RelativeLayout {

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (background != null && background.getIntrinsicWidth() > 0 && background.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Example: a 750x300 background at width 1080 gives height 432.
            int height = width * background.getIntrinsicHeight() / background.getIntrinsicWidth();
            // EXACTLY overrides whatever height was requested, wrap_content or fixed; integer
            // division rounds down, so 1080 * 301 / 750 gives 433.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

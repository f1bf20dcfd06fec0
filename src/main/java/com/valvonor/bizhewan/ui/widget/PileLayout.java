/*
 * Lays visible children out in one row, each shifted left so it overlaps the one before by 8 dp.
 * Measure and layout apply the same overlap, so the measured width fits the row; GONE children
 * take no space and do not count toward the overlap.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 叠放布局：子 View 在一行里从左到右排开，每个都压住前一个的右侧一部分（如专题里叠在一起的游戏图标）
 */
public class PileLayout extends ViewGroup {

    private static final int OVERLAP_DP = 8;

    /**
     * Pixel overlap between neighbours; at density 2 the 8 dp become 16 px.
     */
    private int mOverlap;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOverlap = (int) (OVERLAP_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild ignores margins, so any margin in the children's params has no effect
            // here or in onLayout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Only children after the first lose the overlap; three 40 px icons with a 16 px
            // overlap give 40 + 24 + 24 = 88 px.
            width += child.getMeasuredWidth() - (shown > 0 ? mOverlap : 0);
            height = Math.max(height, child.getMeasuredHeight());
            shown++;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All children share the top padding as their top edge, so shorter ones line up at the top
        // rather than centred.
        int x = getPaddingLeft();
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (shown > 0) {
                x -= mOverlap;
            }
            // Later children are drawn after earlier ones, so each icon covers its left neighbour.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            shown++;
        }
    }
}

/*
 * Caps its own height. When maxHeight is positive, onMeasure swaps the incoming height spec for an
 * AT_MOST spec of that size, so the view wraps its content up to the cap and scrolls beyond it.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.core.widget.NestedScrollView;

//可限制最大高度的NestedScrollView
public class MaxHeightNestedScrollView extends NestedScrollView {

    /**
     * In pixels; zero or below means no cap.
     */
    private int maxHeight = -1;

    public MaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxHeightDensity(int maxHeight) {
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // Converts dp to pixels and truncates, so 200 at density 2.75 gives 550.
        this.maxHeight = (int) (density * maxHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The parent's own height limit is discarded here, so a cap larger than the space
            // offered is not reduced to fit it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

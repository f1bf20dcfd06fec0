/*
 * Caps a RecyclerView's height by rewriting the height measure spec before the normal measure
 * runs. The cap is read once from android:maxHeight in the constructor. It can be changed later
 * through setMaxHeight, which asks for a new layout.
 */
package com.valvonor.bizhewan.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可限制最大高度的 RecyclerView。最大高度取自布局里的 android:maxHeight，或 setMaxHeight（px）；
 * 0 或以下表示不限制。
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // The attribute array has one entry, so android:maxHeight is at index 0; when the
        // attribute is absent the default 0 leaves the height uncapped.
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // The new cap only takes effect on a measure pass, so one is requested here.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightSpec);
            // An unspecified or larger parent limit is replaced by the cap; content shorter than
            // the cap keeps its own height.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                // Example with cap 600: a parent EXACTLY 1000 becomes AT_MOST 600, while AT_MOST
                // 400 or EXACTLY 400 stays as it is because 400 is under the cap.
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

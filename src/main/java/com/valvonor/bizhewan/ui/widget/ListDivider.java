/*
 * Draws a horizontal divider of fixed dp height and colour under each RecyclerView item, and
 * leaves out the one under the last item unless asked. getItemOffsets reserves the bottom gap, and
 * onDraw paints a rectangle into that same gap; both use the adapter's last position to decide.
 */
package com.valvonor.bizhewan.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.utils.DisplayUtils;

public class ListDivider extends RecyclerView.ItemDecoration {
    private int mHeight; //分隔线高度
    private Paint mPaint;  //画笔
    private boolean mIsLast;

    /**
     * 0.5 dp divider with none under the last item; the getLast variants keep that one.
     */
    public static ListDivider get(int color) {
        return new ListDivider(0.5f, color, false);
    }

    public static ListDivider get(float height, int color) {
        return new ListDivider(height, color, false);
    }

    public static ListDivider getLast(int color) {
        return new ListDivider(0.5f, color, true);
    }

    public static ListDivider getLast(float height, int color) {
        return new ListDivider(height, color, true);
    }

    /**
     * 初始化
     *
     * @param isLast 是否给最后一个item也设置，这样能保证每个条目下面都有分割线
     */
    public ListDivider(float height, int color, boolean isLast) {
        // Converted from dp once; the int cast drops any fraction.
        this.mHeight = (int) DisplayUtils.dp2px(height);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.FILL);
        // color is a colour resource id, resolved against the application context.
        this.mPaint.setColor(ContextCompat.getColor(MyApplication.getApp(), color));
        this.mIsLast = isLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last adapter position gets no gap unless mIsLast is set.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1
                && !mIsLast) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int maxCount = parent.getAdapter().getItemCount() - 1;  // 最后一条的索引

        final int offsetLeft = parent.getPaddingLeft();
        // Spans the parent's width inside its horizontal padding.
        final int offsetRight = parent.getMeasuredWidth() - parent.getPaddingRight();
        int offsetTop, offsetBottom;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, inside the gap reserved by getItemOffsets.
            offsetTop = child.getBottom() + params.bottomMargin;
            offsetBottom = offsetTop + mHeight;
            // 不是最后一条，或者最后一条设置了isLast，都进行绘制
            if (!(params.getViewLayoutPosition() == maxCount && !mIsLast)) {
                c.drawRect(offsetLeft, offsetTop, offsetRight, offsetBottom, mPaint);
            } else {
                // A zero-height rectangle, so nothing visible is drawn for the last item.
                c.drawRect(offsetLeft, offsetTop, offsetRight, offsetTop, mPaint);
            }
        }
    }
}

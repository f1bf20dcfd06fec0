/*
 * Reserves a gap of dividerHeight px after every item but the last: below the item in a vertical
 * list, to its right otherwise. onDraw paints each gap with a solid colour. getItemOffsets and
 * onDraw test the orientation and isLast the same way, so each painted bar lands in a reserved
 * gap. Any orientation value other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.valvonor.bizhewan.ui.widget.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：纵向列表在每个条目下方画一条横线，横向列表在每个条目右侧画一条竖线，最后一个条目不画。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param dividerHeight line thickness in px
     * @param dividerColor  line colour (a colour value, not a resource id)
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        // FILL makes drawRect paint the whole bar rather than only its outline.
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // An item is last when its adapter position equals the item count minus one; with no
        // adapter nothing is last.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            // The last item gets no gap, so nothing follows the final row or column.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn for the items on screen; item
        // decorations draw under the item views, so a child reaching into the gap covers the line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Example for a vertical list: child bottom 200, bottom margin 8 and height 2 give
                // a bar from y 208 to 210 across the list between its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // In a horizontal list the bar starts after the child's right margin and spans the
                // list between its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}

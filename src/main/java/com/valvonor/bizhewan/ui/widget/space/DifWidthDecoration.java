/*
 * Reserves a gap of dividerHeight px below every item but the last in getItemOffsets. onDraw fills
 * that gap with a line in the line_common_two colour. Each line starts mBlankWidth px right of the
 * list's left padding and ends at its right padding. Both passes use isLast, so a line is drawn
 * exactly where a gap was reserved.
 */
package com.valvonor.bizhewan.ui.widget.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

/**
 * 纵向列表的分割线，左侧留出 blankWidth 的空白（例如让线从头像右边开始），最后一个条目不画。
 */
public class DifWidthDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;
    private final Paint mPaint;
    /**
     * 0 until setBlankWidth is called, which gives a line across the full padded width. The value
     * is read on every draw, and setting it does not itself redraw the list.
     */
    private int mBlankWidth;

    /**
     * @param dividerHeight line thickness in px
     */
    public DifWidthDecoration(Context context, int dividerHeight) {
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.line_common_two));
    }

    /**
     * Blank on the left of each line, in px.
     */
    public void setBlankWidth(int blankWidth) {
        mBlankWidth = blankWidth;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The last item is the one whose adapter position equals the item count minus one; with no
        // adapter nothing counts as last, so every item gets a gap.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // The line starts below the child's bottom margin, where the gap from getItemOffsets
            // begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft() + mBlankWidth, top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
        }
    }
}

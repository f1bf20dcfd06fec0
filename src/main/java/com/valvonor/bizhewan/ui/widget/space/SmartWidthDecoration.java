/*
 * Reserves a gap after every item but the last and draws the given Drawable into it: below each
 * item in a vertical list, to its right otherwise. The gap size comes from thickness(), which both
 * passes call, so the drawn bar and the reserved space agree. mBlankWidth px is cut from both ends
 * of each line, inside the list's padding. One Drawable serves every line, with its bounds moved
 * before each draw.
 */
package com.valvonor.bizhewan.ui.widget.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用 Drawable 画的分割线，两端各留 blankWidth 的空白，最后一个条目不画。
 * The line thickness is the drawable's intrinsic height (width for a horizontal list), 1px if it
 * has none.
 */
public class SmartWidthDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Drawable mDivider;
    /**
     * 0 until setBlankWidth is called. The value is read on every draw, and setting it does not
     * itself redraw the list.
     */
    private int mBlankWidth;

    public SmartWidthDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    /**
     * Blank at both ends of each line, in px.
     */
    public void setBlankWidth(int blankWidth) {
        mBlankWidth = blankWidth;
    }

    private int thickness() {
        // A ColorDrawable has no intrinsic size and reports -1, so its line becomes 1px; a
        // drawable whose size is 2px gives a 2px line.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // An item is last when its adapter position equals the item count minus one; with no
        // adapter nothing is last, so every item gets a gap.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                // Example: list width 1080, no padding, blank 30, child bottom 200 with no margin
                // and thickness 2 give bounds (30, 200, 1050, 202).
                mDivider.setBounds(parent.getPaddingLeft() + mBlankWidth, top,
                        parent.getWidth() - parent.getPaddingRight() - mBlankWidth, top + thickness());
            } else {
                int left = child.getRight() + params.rightMargin;
                // In a horizontal list the same blank is cut from the top and bottom ends, and the
                // bar is thickness() px wide after the child's right margin.
                mDivider.setBounds(left, parent.getPaddingTop() + mBlankWidth,
                        left + thickness(), parent.getHeight() - parent.getPaddingBottom() - mBlankWidth);
            }
            // The Drawable paints inside the bounds just set, so the same object draws each line
            // in turn.
            mDivider.draw(c);
        }
    }
}

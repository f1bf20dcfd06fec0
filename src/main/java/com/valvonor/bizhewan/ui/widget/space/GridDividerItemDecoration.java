/*
 * Spaces grid cells by setting each item's offsets from its column and row. The span count comes
 * from a GridLayoutManager, and is 1 for any other layout manager. Only offsets are set and
 * nothing is drawn, so the gaps show whatever is behind the items.
 */
package com.valvonor.bizhewan.ui.widget.space;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间留出 space（px），外边缘不留。每列分到的左右留白相加相等，所以各列等宽。
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public GridDividerItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no spacing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // The column comes from the position alone, treating every item as one span wide.
        int column = position % spanCount;
        // Example with 3 columns and space 21: lefts 0, 7, 14 and rights 14, 7, 0, so every gap
        // between columns is 21 and every column loses 14.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        // Items in the first row (positions below spanCount) get no top gap; every later row gets
        // space above it.
        outRect.top = position >= spanCount ? mSpace : 0;
    }
}

/*
 * Builds a horizontally scrolling SnappyRecyclerView from code. The setters only store the
 * adapter, the card spacing and the snap method in fields, and each returns the builder so calls
 * can be chained. build() then creates the list with a horizontal LinearLayoutManager, a
 * decoration that applies the stored spacing to every card, the adapter and one snap helper. The
 * adapter and snap method are read only in build(). The spacing Rect is read by the decoration on
 * each layout pass, so a later setItemMarginDp call changes the spacing of lists already built
 * once they lay out again.
 */
package com.valvonor.bizhewan.ui.mine.credit.recyclerviewpagerlib;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 在代码里创建横向吸附卡片列表（SnappyRecyclerView）。
 * Snap methods: SNAP_PAGE (0) moves one card per swipe, SNAP_FREE (1) flings freely and then
 * centres the nearest card.
 */
public class SnappingSwipingViewBuilder {

    public static final int SNAP_PAGE = 0;
    public static final int SNAP_FREE = 1;

    private final Context mContext;
    private RecyclerView.Adapter mAdapter;
    /**
     * Held in pixels and starts at all zeros, so cards touch until setItemMarginDp is called.
     */
    private final Rect mItemMargin = new Rect();
    /**
     * build() gives page snapping for any value other than SNAP_FREE, not only for SNAP_PAGE.
     */
    private int mSnapMethod = SNAP_PAGE;

    public SnappingSwipingViewBuilder(Context context) {
        mContext = context;
    }

    public SnappingSwipingViewBuilder setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        return this;
    }

    /**
     * Space around every card, in dp.
     */
    public SnappingSwipingViewBuilder setItemMarginDp(int left, int top, int right, int bottom) {
        // For example, density 2.0 turns (8, 0, 8, 0) dp into (16, 0, 16, 0) px. The int cast
        // truncates, so 3 dp at density 1.5 gives 4 px, not 4.5.
        float density = mContext.getResources().getDisplayMetrics().density;
        mItemMargin.set((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
        return this;
    }

    public SnappingSwipingViewBuilder setSnapMethod(int snapMethod) {
        mSnapMethod = snapMethod;
        return this;
    }

    public SnappyRecyclerView build() {
        SnappyRecyclerView recyclerView = new SnappyRecyclerView(mContext);
        // Fills the parent's width, and its height follows the cards.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every card gets the same four offsets, so the gap between two neighbouring cards
                // is left plus right.
                outRect.set(mItemMargin);
            }
        });
        recyclerView.setAdapter(mAdapter);
        if (mSnapMethod == SNAP_FREE) {
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
        } else {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
        return recyclerView;
    }
}

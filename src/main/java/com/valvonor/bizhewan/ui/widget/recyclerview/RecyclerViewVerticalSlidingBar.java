/*
 * Draws a vertical scroll indicator for a RecyclerView shown elsewhere. bindRecyclerView stores
 * the list and makes its scroll and layout changes invalidate this view. onDraw reads the list's
 * scroll range, extent and offset to size and place a rounded thumb over a rounded track. Before a
 * list is bound, only the track is drawn. The two Paint objects and the RectF are reused on every
 * draw, so onDraw allocates nothing.
 */
package com.valvonor.bizhewan.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

/**
 * 竖直滚动条：画一条轨道和一个滑块，滑块的长度和位置跟随绑定的 RecyclerView 的滚动。
 * 列表不需要滚动时不画滑块。
 */
public class RecyclerViewVerticalSlidingBar extends View {

    private RecyclerView mRecyclerView;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RecyclerViewVerticalSlidingBar(Context context) {
        this(context, null);
    }

    public RecyclerViewVerticalSlidingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewVerticalSlidingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(getResources().getColor(R.color.white_f0));
        mThumbPaint.setColor(getResources().getColor(R.color.text_gray_c6));
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Each scroll step redraws the thumb at the new offset.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
        // Item changes alter the scroll range without a scroll event.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> invalidate());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width as corner radius turns both ends of the track and the thumb into
        // semicircles.
        float radius = getWidth() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mRecyclerView == null) {
            return;
        }
        int range = mRecyclerView.computeVerticalScrollRange();
        int extent = mRecyclerView.computeVerticalScrollExtent();
        int offset = mRecyclerView.computeVerticalScrollOffset();
        // When range is at most extent, all content fits and no thumb is drawn; together with the
        // range check this also keeps range and range minus extent above zero for the divisions
        // below.
        if (range <= extent || range <= 0) {
            return;
        }
        // Example: view height 300, range 2000, extent 500, offset 750 gives a thumb 300*500/2000
        // = 75 tall with top (300-75)*750/1500 = 112.5; offset 0 puts it at the top and offset
        // 1500 (range minus extent) at the bottom.
        float thumbHeight = getHeight() * (float) extent / range;
        float thumbTop = (getHeight() - thumbHeight) * offset / (range - extent);
        mRect.set(0, thumbTop, getWidth(), thumbTop + thumbHeight);
        canvas.drawRoundRect(mRect, radius, radius, mThumbPaint);
    }
}

/*
 * A horizontal card list that reports which card is selected once scrolling stops. When the scroll
 * state turns idle, it takes the attached child whose centre is nearest the list's horizontal
 * centre. It calls the listener only if that adapter position differs from the one it remembers.
 * setLastIndex lets the owner update that memory, for example after scrolling from code. The
 * remembered index starts at 0, so settling on the first card at start reports nothing.
 */
package com.valvonor.bizhewan.ui.mine.credit.recyclerviewpagerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向卡片列表：滑动停下后，居中的卡片即为选中项，选中项变化时回调 OnItemSelectLitener。
 */
public class SnappyRecyclerView extends RecyclerView {

    public interface OnItemSelectLitener {
        void onItemSelect(int index);
    }

    private OnItemSelectLitener mOnItemSelectLitener;
    private int mLastIndex = 0;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemSelectLitener(OnItemSelectLitener onItemSelectLitener) {
        mOnItemSelectLitener = onItemSelectLitener;
    }

    /**
     * Marks index as already selected, so scrolling there from code does not report it back.
     */
    public void setLastIndex(int index) {
        mLastIndex = index;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Dragging and settling states return here, so one swipe gives at most one callback, and
        // only after it has fully settled.
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        int index = findCenterPosition();
        // The new index is remembered even when no listener is set, so a listener added later
        // hears only of later changes.
        if (index != NO_POSITION && index != mLastIndex) {
            mLastIndex = index;
            if (mOnItemSelectLitener != null) {
                mOnItemSelectLitener.onItemSelect(index);
            }
        }
    }

    /**
     * Scans only the attached children. For example, with a width of 1080 the centre is 540, and a
     * child spanning 300..780 has its centre at 540 and a distance of 0. On a tie the earlier
     * child wins, because only a strictly smaller distance replaces the choice. With no children
     * attached this returns NO_POSITION, which onScrollStateChanged ignores.
     */
    private int findCenterPosition() {
        float center = getWidth() / 2f;
        int position = NO_POSITION;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            if (distance < minDistance) {
                minDistance = distance;
                position = getChildAdapterPosition(child);
            }
        }
        return position;
    }
}

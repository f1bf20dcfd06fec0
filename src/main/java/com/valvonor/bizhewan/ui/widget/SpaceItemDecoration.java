/*
 * Adds a fixed gap on one chosen side of every RecyclerView item, optionally skipping the first
 * adapter item. The constructors set the gap size, the side and the first-item rule.
 * getItemOffsets then applies them each time the list measures a child.
 */
package com.valvonor.bizhewan.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /*项目距离顶部*/
    public static final int ITEM_DIRECTION_TOP = 1;
    //项目居离左侧的距离
    public static final int ITEM_DIRECTION_LEFT = 2;
    //项目居离右侧的距离
    public static final int ITEM_DIRECTION_RIGHT = 3;
    //项目居离底部的距离
    public static final int ITEM_DIRECTION_BOTTOM = 4;

    /**
     * When false, the item at adapter position 0 gets no extra offset, so the list starts flush on
     * that side.
     */
    private boolean isShowTop = false;//是否显示Top间距 是否显示第一条Item间距  默认是false不显示

    //间距大小
    private int space = 0;
    //item的方向，默认左边距
    private int direction = ITEM_DIRECTION_LEFT;

    /**
     * A type of zero or below keeps the left side; a positive value outside the four constants is
     * stored but matches no case, so no offset is set.
     */
    public SpaceItemDecoration(int space, int type) {
        this.space = space;
        if (type > 0) {
            direction = type;
        }
    }

    public SpaceItemDecoration(int space, int type, boolean isShowTop) {
        this.space = space;
        this.isShowTop = isShowTop;
        if (type > 0) {
            direction = type;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Position 0 with isShowTop false leaves outRect as the superclass set it; a child with no
        // adapter position reports -1 and takes the else branch.
        if (parent.getChildAdapterPosition(view) == 0 && !isShowTop) {
        } else {
            // Only one side is written; e.g. space 16 with ITEM_DIRECTION_BOTTOM gives bottom 16
            // and leaves the other three sides unchanged.
            switch (direction) {
                case ITEM_DIRECTION_TOP:
                    //距离顶部距离
                    outRect.top = space;
                    break;
                case ITEM_DIRECTION_LEFT:
                    //距离左边距离
                    outRect.left = space;
                    break;
                case ITEM_DIRECTION_RIGHT:
                    //距离右边距离
                    outRect.right = space;
                    break;
                case ITEM_DIRECTION_BOTTOM:
                    //距离底部距离
                    outRect.bottom = space;
                    break;
            }
        }
    }
}

/*
 * Tab bar variant whose tabs keep their own text width and whose selected title grows from 15sp to
 * 18sp, on top of the base colour and bold change. Both overrides are hooks the base class calls,
 * one while building the tabs and one on every selection change, so the sizes follow taps and page
 * swipes alike.
 */
package com.valvonor.bizhewan.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部频道标签栏（首页、社区、我的）：标签按文字宽度排开，选中的标签字号放大加粗，
 * 标题 TextView 可由调用方加图标（如“关注”的下拉箭头）。
 */
public class SlidingIconTabLayout extends SlidingTabLayout {

    private static final int TEXT_SIZE_SP = 15;
    private static final int SELECTED_TEXT_SIZE_SP = 18;

    public SlidingIconTabLayout(Context context) {
        this(context, null);
    }

    public SlidingIconTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingIconTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LinearLayout.LayoutParams createTabLayoutParams() {
        // No weight, unlike the base class, so leftover width is not shared out among the tabs.
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void updateTabSelection(int position) {
        super.updateTabSelection(position);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? SELECTED_TEXT_SIZE_SP : TEXT_SIZE_SP);
            }
        }
    }
}

/*
 * Capsule variant of the tab bar: it turns the indicator off, swaps in white-on-blue and
 * dark-on-grey colours, and gives every tab a rounded GradientDrawable whose fill
 * updateTabSelection recolours on each selection change.
 */
package com.valvonor.bizhewan.ui.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

/**
 * 胶囊样式的标签栏（排行榜分类）：标签之间留间距，每个标签有圆角底色，选中的标签蓝底白字，没有指示条。
 */
public class SlidingTabLayoutWithPadding extends SlidingTabLayout {

    private int mSelectedBgColor;
    private int mUnselectedBgColor;

    public SlidingTabLayoutWithPadding(Context context) {
        this(context, null);
    }

    public SlidingTabLayoutWithPadding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayoutWithPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after the base constructor has filled in its defaults; the tabs are not built until
        // setViewPager, so these values are the ones applied.
        mShowIndicator = false;
        mSelectedBgColor = getResources().getColor(R.color.blue_common);
        mUnselectedBgColor = getResources().getColor(R.color.white_f5);
        mSelectedColor = getResources().getColor(R.color.white);
        mUnselectedColor = getResources().getColor(R.color.text_content_5f);
    }

    /**
     * Rebuilds the tabs with their backgrounds, the same as notifyDataSetChanged.
     */
    public void notifyDataSetChangedWithBg() {
        notifyDataSetChanged();
    }

    @Override
    protected View createTabView(int position, CharSequence title) {
        View tab = super.createTabView(position, title);
        // A fresh drawable per tab, so colouring one tab's background in updateTabSelection leaves
        // the others alone.
        GradientDrawable bg = new GradientDrawable();
        // Far more than half the 28dp height, so the ends come out as full semicircles.
        bg.setCornerRadius(100 * mDensity);
        tab.setBackground(bg);
        return tab;
    }

    @Override
    protected LinearLayout.LayoutParams createTabLayoutParams() {
        // Fixed 28dp height centred in the bar, no weight, and a 10dp gap after every tab, the
        // last one included.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (28 * mDensity));
        params.gravity = android.view.Gravity.CENTER_VERTICAL;
        params.rightMargin = (int) (10 * mDensity);
        return params;
    }

    @Override
    protected void updateTabSelection(int position) {
        super.updateTabSelection(position);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null && title.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) title.getBackground()).setColor(i == position ? mSelectedBgColor : mUnselectedBgColor);
            }
        }
    }
}

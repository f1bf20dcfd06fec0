/*
 * Extends SlidingTabLayout so each tab is a vertical stack of a 40dp icon above a one-line title,
 * with the indicator turned off and selection shown only by alpha. The two-argument setViewPager
 * stores the follow list before it hands the pager to the base class, so the list is already in
 * place when createTabView looks up entries by tab position. updateTabSelection then sets full
 * alpha on the selected tab and half alpha on all the others.
 */
package com.valvonor.bizhewan.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注对象标签栏：每个标签是关注对象的头像/游戏图标加名称，选中的标签不透明，其余半透明。
 * Persons get a round picture, games and the rest a rounded square.
 */
public class CustomIconTabLayout extends SlidingTabLayout {

    /**
     * Alpha for every tab except the selected one, which gets 1.
     */
    private static final float UNSELECTED_ALPHA = 0.5f;

    private List<FollowObjectBean> mFollowList = new ArrayList<>();

    public CustomIconTabLayout(Context context) {
        this(context, null);
    }

    public CustomIconTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIconTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the base class's indicator, because updateTabSelection shows selection through
        // alpha instead.
        mShowIndicator = false;
    }

    /**
     * The list gives each tab its picture; the pager's adapter still decides how many tabs there
     * are.
     */
    public void setViewPager(ViewPager viewPager, List<FollowObjectBean> followList) {
        // A null list becomes an empty one, so tabs are still built, just without pictures.
        mFollowList = followList == null ? new ArrayList<>() : followList;
        setViewPager(viewPager);
    }

    @Override
    protected View createTabView(int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // Sizes are dp values multiplied by mDensity and truncated to int: at density 2.75, 8dp
        // becomes 22px and 40dp becomes 110px.
        int padding = (int) (8 * mDensity);
        tab.setPadding(padding, 0, padding, 0);

        int iconSize = (int) (40 * mDensity);
        ImageView iv_icon = new ImageView(getContext());
        tab.addView(iv_icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        // A tab past the end of the list, or with a null entry, gets an empty icon view but still
        // shows its title.
        FollowObjectBean bean = position < mFollowList.size() ? mFollowList.get(position) : null;
        if (bean != null) {
            // Persons get a circular crop; every other follow type gets an 8dp corner radius.
            if (bean.getFollow_type() == FollowObjectBean.PERSON_TYPE) {
                GlideUtil.loadCircleImg(getContext(), bean.getIcon(), iv_icon);
            } else {
                GlideUtil.loadCornerImg(getContext(), bean.getIcon(), (int) (8 * mDensity), iv_icon);
            }
        }

        TextView tv_title = new TextView(getContext());
        tv_title.setText(title);
        tv_title.setSingleLine();
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_title.setTextColor(getResources().getColor(R.color.text_common));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (4 * mDensity);
        tab.addView(tv_title, titleParams);
        return tab;
    }

    @Override
    protected LinearLayout.LayoutParams createTabLayoutParams() {
        // Each tab is only as wide as its content and takes the full height of the strip.
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void updateTabSelection(int position) {
        // Goes over every tab child, so a position outside the range leaves all tabs at half
        // alpha.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }
}

/*
 * Horizontal tab bar tied to a ViewPager: setViewPager registers this view as the pager's page
 * listener and builds one title TextView per adapter page inside a single horizontal LinearLayout.
 * Page events drive the state: onPageScrolled stores the page and fraction that both scrollToTab
 * and onDraw interpolate from, while onPageSelected and tab clicks set mCurrentTab and restyle the
 * titles through updateTabSelection. Subclasses change the look through the createTabView,
 * createTabLayoutParams and updateTabSelection hooks and the protected colour and indicator
 * fields.
 */
package com.valvonor.bizhewan.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.tablayout.listener.OnTabSelectListener;

/**
 * 与 ViewPager 绑定的标签栏：每页一个标签（标题取 PagerAdapter.getPageTitle），选中的标签加粗变色，
 * 下方的指示条跟随翻页滑动。标签放不下时可横向滚动。点击标签切换页面并回调 OnTabSelectListener。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole child of the scroll view; its children are the tabs in page order, so a child index
     * equals a page position.
     */
    protected LinearLayout mTabsContainer;
    protected ViewPager mViewPager;
    private OnTabSelectListener mListener;

    /**
     * Selected page, kept in step with the pager by onPageSelected and setCurrentTab; only title
     * colours and typeface depend on it, while the indicator follows mScrollPosition.
     */
    protected int mCurrentTab;
    /**
     * Page the pager is scrolled from and how far towards the next one, for the indicator.
     */
    private int mScrollPosition;
    private float mScrollOffset;

    protected float mDensity;
    protected int mSelectedColor;
    protected int mUnselectedColor;
    protected boolean mShowIndicator = true;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private float mIndicatorWidth;
    private float mIndicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the tab container stretch to the bar's width when the tabs are narrower, so
        // weighted tab params can share out the spare room.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mSelectedColor = getResources().getColor(R.color.text_common);
        mUnselectedColor = getResources().getColor(R.color.text_gray_8e);
        mIndicatorPaint.setColor(getResources().getColor(R.color.blue_common));
        // The indicator is a 16dp by 3dp bar; at density 2 that is 32 by 6 pixels.
        mIndicatorWidth = 16 * mDensity;
        mIndicatorHeight = 3 * mDensity;
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing first keeps a repeated call from registering this view twice and getting every
        // page event twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter; call it after the adapter's pages or titles
     * change.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so a call with no pager or no adapter leaves the bar empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = createTabView(i, adapter.getPageTitle(i));
            final int position = i;
            // Each listener captures its own copy of the index, so a tap reports the page its tab
            // was built for.
            tab.setOnClickListener(v -> onTabClick(position));
            mTabsContainer.addView(tab, createTabLayoutParams());
        }
        // Clamped so a stale pager item still names a real tab: current item 5 with 3 pages gives
        // tab 2; with no pages it is 0.
        mCurrentTab = count == 0 ? 0 : Math.min(mViewPager.getCurrentItem(), count - 1);
        mScrollPosition = mCurrentTab;
        mScrollOffset = 0;
        updateTabSelection(mCurrentTab);
        invalidate();
    }

    protected View createTabView(int position, CharSequence title) {
        TextView tv_tab_title = new TextView(getContext());
        tv_tab_title.setText(title);
        tv_tab_title.setGravity(Gravity.CENTER);
        tv_tab_title.setSingleLine();
        tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * mDensity);
        tv_tab_title.setPadding(padding, 0, padding, 0);
        return tv_tab_title;
    }

    /**
     * Tabs keep at least their own width and share any room left over, so a few tabs fill the
     * bar and many tabs scroll.
     */
    protected LinearLayout.LayoutParams createTabLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
    }

    protected void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) {
                boolean selected = i == position;
                title.setTextColor(selected ? mSelectedColor : mUnselectedColor);
                title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    private void onTabClick(int position) {
        if (mViewPager == null) {
            return;
        }
        // A tap on the page already shown counts as a reselect and leaves the pager alone.
        if (mViewPager.getCurrentItem() != position) {
            // The pager moves first, so the listener already sees the new current item.
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        if (mViewPager != null) {
            // Moving the pager also fires onPageSelected, which sets the same tab again; the
            // update below covers the case without a pager.
            mViewPager.setCurrentItem(position);
        }
        updateTabSelection(position);
        invalidate();
    }

    /**
     * The title of the tab at position, or null when there is no such tab.
     */
    public TextView getTitleView(int position) {
        View tab = mTabsContainer.getChildAt(position);
        return tab instanceof TextView ? (TextView) tab : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a drag or settle; position is the page on the left and
        // positionOffset the fraction from 0 to 1 towards the next one.
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        scrollToTab(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Keeps the tab being scrolled to in the middle of the bar.
     */
    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // The tab's centre moves towards the next tab's centre by the offset: centres 100 and 200
        // at offset 0.25 give 125; a 300px bar then scrolls to -25, which the scroll view clamps
        // to 0.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(position + 1);
        if (next != null) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowIndicator || isInEditMode()) {
            return;
        }
        // Uses the scroll position rather than mCurrentTab, so the bar slides between tabs during
        // a swipe instead of jumping when the page is selected.
        View tab = mTabsContainer.getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mScrollPosition + 1);
        // At the last page there is no next tab, so the bar stays centred under it.
        if (next != null && mScrollOffset > 0) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * mScrollOffset;
        }
        // The bar sits on the bottom edge inside the padding, with a corner radius of half its
        // height, so its ends are round.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidth / 2, bottom - mIndicatorHeight, center + mIndicatorWidth / 2, bottom);
        canvas.drawRoundRect(mIndicatorRect, mIndicatorHeight / 2, mIndicatorHeight / 2, mIndicatorPaint);
    }
}

/*
 * Dot indicator for a ViewPager: setViewPager registers it as a page listener, and the pager's
 * events store a page and fraction that onDraw turns into the position of one highlighted dot
 * sliding over a fixed row of grey dots. The dot count is read from the adapter at every draw, so
 * a changed page count shows on the next redraw.
 */
package com.valvonor.bizhewan.ui.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;

/**
 * 圆点页码指示器：每页一个小圆点居中排成一行，当前页的圆点高亮，翻页时高亮点跟着滑动。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mScrollPosition;
    private float mScrollOffset;
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A 3dp radius and 8dp gap put dot centres 14dp apart.
        mRadius = 3 * density;
        mGap = 8 * density;
        mNormalPaint.setColor(getResources().getColor(R.color.text_gray_c6));
        mSelectedPaint.setColor(getResources().getColor(R.color.blue_common));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Starts at the pager's current page so the highlight is right before any scroll event
        // arrives.
        mScrollPosition = viewPager.getCurrentItem();
        mScrollOffset = 0;
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is worked out, one dot diameter plus vertical padding; the width comes
        // from the layout.
        int wanted = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        // Centres the row: at radius 6, gap 16 and 3 dots the row is 68px wide, so in a 200px view
        // the centres are 72, 100 and 128.
        float step = 2 * mRadius + mGap;
        float totalWidth = count * 2 * mRadius + (count - 1) * mGap;
        float startX = (getWidth() - totalWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mNormalPaint);
        }
        // Page plus fraction places the highlight between dots: page 0 at offset 0.5 lands at 86,
        // half a step past the first dot.
        canvas.drawCircle(startX + (mScrollPosition + mScrollOffset) * step, cy, mRadius, mSelectedPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mScrollPosition = position;
        // Clears any leftover fraction so the highlight sits exactly on the selected dot.
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

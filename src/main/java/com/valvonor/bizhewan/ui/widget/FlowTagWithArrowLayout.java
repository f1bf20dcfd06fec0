/*
 * Flow layout for tags that shows at most a set number of lines and, when the tags need more than
 * one line, places a child tagged "arrow" at the end of the last line used. onMeasure works out
 * each child's offset and whether it is shown into mLefts, mTops and mShown, and onLayout only
 * reads them, so layout relies on the measure pass before it. If the arrow is needed but missing,
 * measuring asks the caller through HandleArrowCallback in a posted task; once added, the arrow's
 * measured width replaces the shared static arrowWidth. mExpanded is only stored here for callers
 * to read.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带展开/收起箭头的流式标签布局（搜索历史）。标签只显示 currMaxLineCount 行，放不下的隐藏；
 * 标签多于一行时通过 HandleArrowCallback 让调用方添加一个 tag 为 "arrow" 的箭头 View，
 * 箭头放在最后一个可见行的末尾。
 */
public class FlowTagWithArrowLayout extends FlowTagLayout {

    /**
     * Width the arrow takes on a line, margins included. Callers read it to cap tag widths
     * before any arrow exists, so it starts at a default and follows the measured arrow.
     */
    public static int arrowWidth;

    private static final String ARROW_TAG = "arrow";

    /**
     * Kept at least 1 by setCurrMaxLineCount; it sizes lineHeights in onMeasure, so it bounds the
     * lines a measure pass can fill.
     */
    private int mCurrMaxLineCount = 1;
    private boolean mExpanded = false;
    /**
     * Set while a request to add the arrow is posted, so several measure passes before it runs
     * post only one request.
     */
    private boolean mArrowRequested = false;
    private HandleArrowCallback mHandleArrowCallback;

    /**
     * Per-child offsets inside the padding, filled by onMeasure and indexed by child position.
     */
    private int[] mLefts = new int[0];
    private int[] mTops = new int[0];
    private boolean[] mShown = new boolean[0];

    public interface HandleArrowCallback {
        void handleArrow();
    }

    public FlowTagWithArrowLayout(Context context) {
        this(context, null);
    }

    public FlowTagWithArrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagWithArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The static default is set once, from the first instance's density, and is replaced as
        // soon as any arrow is measured.
        if (arrowWidth == 0) {
            arrowWidth = (int) (30 * context.getResources().getDisplayMetrics().density);
        }
    }

    public void setmHandleArrowCallback(HandleArrowCallback handleArrowCallback) {
        mHandleArrowCallback = handleArrowCallback;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void setCurrMaxLineCount(int currMaxLineCount) {
        // Values below 1 are raised to 1; requestLayout makes measure run again so the shown tags
        // follow the new limit.
        mCurrMaxLineCount = Math.max(1, currMaxLineCount);
        requestLayout();
    }

    private boolean isArrow(View child) {
        return ARROW_TAG.equals(child.getTag());
    }

    private int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        View arrow = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // Since arrowWidth is static, a measured arrow sets the reserve used by every
            // instance; the arrow itself is left out of both passes below.
            if (isArrow(child)) {
                arrow = child;
                arrowWidth = outerWidth(child);
            }
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        // First pass without a line limit: the arrow is needed only when the tags take more
        // than one line.
        int lines = 1;
        // Example: inner width 300 and tags of 100 px each: the fourth tag gives 400 > 300, so
        // lines becomes 2 and the arrow is needed.
        int x = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isArrow(child)) {
                continue;
            }
            int w = outerWidth(child);
            if (x > 0 && x + w > maxW) {
                lines++;
                x = 0;
            }
            x += w;
        }
        boolean needArrow = lines > 1;

        // Second pass: place tags within the line limit, keeping room for the arrow on the last
        // allowed line.
        mLefts = new int[count];
        mTops = new int[count];
        mShown = new boolean[count];
        int[] lineOf = new int[count];
        int[] lineHeights = new int[mCurrMaxLineCount];
        int line = 0;
        x = 0;
        boolean full = false;
        // Once a tag fails to fit on the last allowed line, full ends the loop, so later tags stay
        // hidden even if narrower ones would fit.
        for (int i = 0; i < count && !full; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isArrow(child)) {
                continue;
            }
            int w = outerWidth(child);
            // Example: limit 1 line, width 300, arrowWidth 30, tags of 100 px: the third tag needs
            // 200 + 100 + 30 = 330 > 300, so two tags are shown and the arrow sits at 200.
            int reserve = needArrow && line == mCurrMaxLineCount - 1 ? arrowWidth : 0;
            if (x > 0 && x + w + reserve > maxW) {
                if (line + 1 >= mCurrMaxLineCount) {
                    full = true;
                    continue;
                }
                line++;
                x = 0;
            }
            mShown[i] = true;
            mLefts[i] = x;
            lineOf[i] = line;
            lineHeights[line] = Math.max(lineHeights[line], outerHeight(child));
            x += w;
        }
        int arrowIndex = arrow == null ? -1 : indexOfChild(arrow);
        if (arrowIndex >= 0 && needArrow) {
            // The arrow moves to a new line only while one is still allowed; otherwise its left is
            // clamped to maxW - arrowWidth so it stays inside the row.
            if (x > 0 && x + arrowWidth > maxW && line + 1 < mCurrMaxLineCount) {
                line++;
                x = 0;
            }
            mShown[arrowIndex] = true;
            mLefts[arrowIndex] = Math.max(0, Math.min(x, maxW - arrowWidth));
            lineOf[arrowIndex] = line;
            lineHeights[line] = Math.max(lineHeights[line], outerHeight(arrow));
        }
        // Lines stack by their tallest child, each top being the sum of heights above; with no
        // shown tags one empty line remains and the height is just padding.
        int usedLines = line + 1;
        int[] lineTops = new int[usedLines];
        int totalHeight = 0;
        for (int i = 0; i < usedLines; i++) {
            lineTops[i] = totalHeight;
            totalHeight += lineHeights[i];
        }
        for (int i = 0; i < count; i++) {
            if (mShown[i]) {
                mTops[i] = lineTops[lineOf[i]];
            }
        }

        if (needArrow && arrow == null && !mArrowRequested && mHandleArrowCallback != null) {
            // The callback adds a view, which must not happen inside a measure pass.
            mArrowRequested = true;
            post(() -> {
                mArrowRequested = false;
                // The arrow may have been added before this runs, so the callback fires only if it
                // is still missing.
                if (findArrow() == null && mHandleArrowCallback != null) {
                    mHandleArrowCallback.handleArrow();
                }
            });
        }

        // Under an unspecified width the measured width is the end of the last line plus padding;
        // otherwise the given size is used as it is, whatever the mode.
        int width = maxW == Integer.MAX_VALUE ? x + getPaddingLeft() + getPaddingRight() : widthSize;
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private View findArrow() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isArrow(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added since the last measure have no entry in the arrays and count as not
            // shown until measure runs again.
            if (i >= mShown.length || !mShown[i]) {
                // Tags past the line limit get an empty box, so they are not drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + mLefts[i] + lp.leftMargin;
            int top = getPaddingTop() + mTops[i] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}

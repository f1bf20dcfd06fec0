/*
 * A RecyclerView that shows a separate placeholder view when its adapter has no items. The
 * placeholder is inflated and styled from XML attributes in the constructor. It is then measured,
 * laid out and drawn by hand in onMeasure, onLayout and onDraw, rather than being added as a
 * child. While the list is empty, the placeholder's measured size becomes this view's size;
 * otherwise normal RecyclerView measuring applies. An adapter must be set before the first measure
 * or draw, because both read getAdapter().getItemCount().
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

/**
 * @About 【空数据View组件】
 */

public class EmptyRecyclerView extends RecyclerView {
    /**
     * The placeholder is never attached as a child, so it gets no parent, no input events and no
     * automatic layout; this class drives its measure, layout and draw itself.
     */
    private View emptyView;
    private TextView tv_empty;
    private ImageView iv_empty;


    public EmptyRecyclerView(Context context) {
        super(context);
        initEmptyView(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmptyView(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEmptyView(context, attrs);
    }

    private void initEmptyView(Context context, AttributeSet attrs) {
        // Without attributes, as with the code-only constructor, no placeholder is created; the
        // view then acts as a plain RecyclerView and the setters change nothing.
        if (attrs == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(context);
        emptyView = inflater.inflate(R.layout.layout_empty_view, null);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerView);
        tv_empty = emptyView.findViewById(R.id.tv_empty);
        iv_empty = emptyView.findViewById(R.id.iv_empty);
        // Attribute indices are 0 for the icon, 4 the text, 1 the icon width percent (default
        // 0.5), 3 the text top margin, 7 the text size, 5 the text color, 2 the icon dimension
        // ratio and 8 the icon vertical bias.
        int empty_icon_rid = attributes.getResourceId(0, -1);
        String empty_text = attributes.getString(4);
        float iv_width_percent = attributes.getFloat(1, 0.5f);
        float iv_margin_top = attributes.getDimension(3, 0);
        float textSize = attributes.getDimension(7, -1);
        int textColor_id = attributes.getResourceId(5, -1);
        String dimensionRatio = attributes.getString(2);
        float vertical_bias = attributes.getFloat(8, -1);
        attributes.recycle();
        if (!TextUtils.isEmpty(empty_text))
            tv_empty.setText(empty_text);
        if (empty_icon_rid > 0)
            iv_empty.setImageResource(empty_icon_rid);
        // The top margin goes on the text, not on the icon.
        if (iv_margin_top > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_empty.getLayoutParams();
            layoutParams.topMargin = (int) iv_margin_top;
            tv_empty.setLayoutParams(layoutParams);
        }
        // The cast requires the icon's parent in the placeholder layout to be a ConstraintLayout.
        // The width percent is set every time, to 0.5 when the attribute is absent.
        ConstraintLayout.LayoutParams icon_layoutParams = (ConstraintLayout.LayoutParams) iv_empty.getLayoutParams();
        icon_layoutParams.matchConstraintPercentWidth = iv_width_percent;
        if (!TextUtils.isEmpty(dimensionRatio))
            icon_layoutParams.dimensionRatio = dimensionRatio;
        // A bias of zero or below, including the -1 default, keeps the layout's own bias, so a
        // bias of exactly 0 cannot be set this way.
        if (vertical_bias > 0)
            icon_layoutParams.verticalBias = vertical_bias;
        iv_empty.setLayoutParams(icon_layoutParams);
        // Color and size use -1 defaults, so only positive values are applied; the text size is
        // taken as raw pixels.
        if (textColor_id > 0)
            tv_empty.setTextColor(getResources().getColor(textColor_id));
        if (textSize > 0)
            tv_empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The placeholder is laid out whenever this view is, because no parent does it.
        if (emptyView != null)
            emptyView.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        View emptyView = this.emptyView;
        // In edit mode the placeholder is measured even when the list has items. For example, an
        // empty adapter with a placeholder measuring 1080x600 makes this view 1080x600.
        if (null != emptyView && getAdapter().getItemCount() == 0
                || isInEditMode()) {
            emptyView.measure(widthSpec, heightSpec);
            setMeasuredDimension(emptyView.getMeasuredWidth(), emptyView.getMeasuredHeight());
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The placeholder is drawn after the list content on the same canvas, and only while it is
        // VISIBLE, so setEmptyVisibility can hide it without removing it.
        if (getAdapter().getItemCount() == 0 || isInEditMode()) {
            if (emptyView != null && emptyView.getVisibility() == VISIBLE) {
                emptyView.draw(canvas);
            }

        }

    }

    public void setEmptyText(String text) {
        if (tv_empty != null)
            tv_empty.setText(text);
    }

    public void setEmptyVisibility(int visibility) {
        if (emptyView != null)
            emptyView.setVisibility(visibility);
        // Invalidates even when no placeholder exists, so a redraw is requested either way.
        invalidate();
    }
}

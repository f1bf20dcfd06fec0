/*
 * Builds a horizontal row from XML attributes: a title, an optional description, an optional
 * leading image and a trailing arrow. All of them come from one inflated layout, added as the only
 * child at full width. initView decides each child's visibility once from the attributes supplied.
 * The setters afterwards change only text, except setDot, which restyles the description into a
 * count badge. The child views are kept in fields so later calls reach the same inflated views.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;

public class UserHorizontalItemView extends ConstraintLayout {
    private TextView tv_desc;
    private TextView tv_title;
    private ImageView iv_header;
    private ImageView iv_arrow;

    public UserHorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserHorizontalItemView);
        String desc = ta.getString(0);
        String title = ta.getString(3);
        int src = ta.getResourceId(1, -1);
        // The arrow is shown when the attribute is absent.
        boolean showArrow = ta.getBoolean(2, true);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_user_item, null);
        tv_title = root.findViewById(R.id.tv_title);
        tv_desc = root.findViewById(R.id.tv_desc);
        iv_header = root.findViewById(R.id.iv_header);
        iv_arrow = root.findViewById(R.id.iv_arrow);

        // A missing or empty description hides the view with GONE so it takes no space; setDesc
        // later changes only the text, so such a row stays hidden unless setDot is called.
        if (TextUtils.isEmpty(desc)) {
            tv_desc.setVisibility(GONE);
        } else {
            tv_desc.setVisibility(VISIBLE);
        }
        // The default -1 means no image attribute hides the header with GONE.
        if (src > 0) {
            iv_header.setVisibility(VISIBLE);
            iv_header.setImageResource(src);
        } else {
            iv_header.setVisibility(GONE);
        }
        if (showArrow) {
            iv_arrow.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            iv_arrow.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }

        ta.recycle();
        // Width fills the parent while height wraps the inflated row.
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Exposes the header image so callers can set or load images into it directly.
     */
    public ImageView getIvHeader(){
        return iv_header;
    }

    public void setDesc(String desc) {
        if (tv_desc != null) {
            tv_desc.setText(desc);
        }
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Sets the count as 9sp white text on the ic_red_msg_bg background and forces the view
     * visible, overriding the GONE set when no description attribute was given; a count of 0 still
     * shows "0".
     */
    public void setDot(int count) {
        if (tv_desc != null) {
            tv_desc.setBackgroundResource(R.drawable.ic_red_msg_bg);
            tv_desc.setTextColor(ColorUtils.getColor(R.color.white));
            tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tv_desc.setText(String.valueOf(count));
            tv_desc.setVisibility(VISIBLE);
        }

    }
}

/*
 * Compound view that inflates a two-line layout, a top value over a bottom label, and styles both
 * lines from XML attributes once in the constructor. After that only the top line can be changed,
 * through the setTopText overloads.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class MineCenterItemView extends LinearLayout {

    private TextView tv_top;
    private TextView tv_bottom;

    public MineCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    //初始化
    private void initView(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MineCenterItemView);
        //set top params
        String top_text = mTypedArray.getString(4);
        int top_color = mTypedArray.getResourceId(5, -1);
        float top_size = mTypedArray.getDimension(6, -1);
        //set bottom params
        String bottom_text = mTypedArray.getString(0);
        int bottom_color = mTypedArray.getResourceId(1, -1);
        float bottom_size = mTypedArray.getDimension(2, -1);
        //set all text params
        int all_text_color = mTypedArray.getResourceId(3, -1);
        // A shared text color, when set, takes precedence over both per-line colors.
        if (all_text_color > 0) {
            top_color = all_text_color;
            bottom_color = all_text_color;
        }
        //实例化xml 布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout_ attributes are not applied; addView
        // then gives it LinearLayout's default wrap-content params.
        View topView = inflater.inflate(R.layout.layout_mine_center_item, null);
        tv_top = topView.findViewById(R.id.tv_mine_center_num);
        tv_bottom = topView.findViewById(R.id.tv_mine_center_name);
        //文字参数设置
        if (all_text_color > 0) {
            tv_top.setTextColor(getResources().getColor(all_text_color));
            tv_bottom.setTextColor(getResources().getColor(all_text_color));
        }
        // A value of -1 from the reads above means the attribute was absent, so only positive IDs
        // and sizes override the layout's own styling.
        if (top_color > 0) {
            tv_top.setTextColor(getResources().getColor(top_color));
        }
        if (bottom_color > 0) {
            tv_bottom.setTextColor(getResources().getColor(bottom_color));
        }
        if (top_size > 0) {
            // getDimension already returns pixels, so the size is applied in pixel units to avoid
            // scaling it twice.
            tv_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, top_size);
        }
        if (bottom_size > 0) {
            tv_bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottom_size);
        }
        // Empty or missing text keeps whatever the inflated layout shows.
        if (!TextUtils.isEmpty(top_text)) {
            tv_top.setText(top_text);
        }
        if (!TextUtils.isEmpty(bottom_text)) {
            tv_bottom.setText(bottom_text);
        }
        mTypedArray.recycle();
        setGravity(Gravity.CENTER);
        addView(topView);
    }


    public void setTopText(String text) {
        if (tv_top != null) {
            tv_top.setText(text);
        }
    }

    /**
     * Sets the typeface on every call. The int-only overload always passes bold, while the String
     * overload keeps whatever typeface is current.
     */
    public void setTopText(int num, Typeface typeface) {
        if (tv_top != null) {
            tv_top.setTypeface(typeface);
            tv_top.setText(String.valueOf(num));
        }
    }

    public void setTopText(int num) {
        Typeface typeface = Typeface.DEFAULT_BOLD;
        setTopText(num, typeface);
    }

}

/*
 * Builds a card from XML attributes. It reads an icon, title, description and style from the
 * TransactionCardView styleable and inflates a horizontal or vertical layout. It fills that
 * layout's views, then adds it as a child sized to fill this LinearLayout. There is only a
 * two-argument constructor, so an AttributeSet is always needed to create one.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class TransactionCardView extends LinearLayout {
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvDesc;

    public TransactionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TransactionCardView);
        // The default -1 together with the later icon > 0 check keeps the layout's own image when
        // no icon attribute is set.
        int icon = ta.getResourceId(1, -1);
        String title = ta.getString(3);
        String desc = ta.getString(0);
        int style = ta.getInt(2, 0);
        View view=null;
        // Style 1 picks the horizontal layout; a missing attribute (default 0) or any other value
        // picks the vertical one.
        if (style==1){
            // Inflated with a null parent, so the root's layout params from XML are not applied;
            // addView below supplies MATCH_PARENT for both sides instead.
            view = LayoutInflater.from(context).inflate(R.layout.transaction_big_card_horizontal_layout,null);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.transaction_big_card_vertical_layout,null);
        }

        tvTitle=view.findViewById(R.id.tv_card_title);
        ivIcon=view.findViewById(R.id.iv_card_icon);
        tvDesc=view.findViewById(R.id.tv_card_desc);

        if (icon > 0){
            ivIcon.setImageResource(icon);
        }
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(desc)){
            tvDesc.setText(desc);
        }

        // Recycled only after every attribute is read; the TypedArray must not be touched after
        // this call.
        ta.recycle();
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

    }
}

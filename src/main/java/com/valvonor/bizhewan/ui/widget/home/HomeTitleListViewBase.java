/*
 * Base FrameLayout for home sections. Every constructor chains to the three-argument one, so
 * initView() runs exactly once. It inflates layout_home_title_listview into this view and exposes
 * the title, subtitle and RecyclerView to subclasses. Initial texts may come from the
 * HomeTitleListView styleable attributes; subclasses overwrite them with data and forward title
 * clicks to titleOnClickListener.
 */
package com.valvonor.bizhewan.ui.widget.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

public class HomeTitleListViewBase extends FrameLayout {

    protected TextView tv_title;
    protected TextView tv_sub_title;
    protected RecyclerView rv_content;
    protected TitleOnClickListener titleOnClickListener;

    public void setTitleOnClickListener(TitleOnClickListener titleOnClickListener) {
        this.titleOnClickListener = titleOnClickListener;
    }

    public HomeTitleListViewBase(Context context) {
        this(context, null);
    }

    public HomeTitleListViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleListViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        TypedArray obtainAttrs = context.obtainStyledAttributes(attrs, R.styleable.HomeTitleListView);
        // 样式属性: 下标1为标题，下标0为副标题
        String tvTitle = obtainAttrs.getString(1);
        String tvSubTitle = obtainAttrs.getString(0);
        // The values are already copied into strings, so the TypedArray can be released before
        // inflating.
        obtainAttrs.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this view and the
        // returned view is this, which the lookups then search.
        View view = inflater.inflate(R.layout.layout_home_title_listview, this, true);
        tv_title = view.findViewById(R.id.tv_title);
        tv_sub_title = view.findViewById(R.id.tv_sub_title);
        rv_content = view.findViewById(R.id.rv_content);

        // Null when the attribute is absent; in that case the layout's own text is kept.
        if (tvTitle != null) {
            tv_title.setText(tvTitle);
        }
        if (tvSubTitle != null) {
            tv_sub_title.setText(tvSubTitle);
        }
    }

    public interface TitleOnClickListener {
        void onClick();
    }

}

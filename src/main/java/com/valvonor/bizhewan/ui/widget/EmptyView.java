/*
 * Builds a centred vertical stack entirely in code: an image, then a horizontal row holding the
 * text and a small icon to its right, then a login button. The public setters only change the
 * content or visibility of those four child views, so they can be called in any order after
 * construction. The right icon and the button start hidden and appear only when a caller asks for
 * them. Tapping the button opens the login screen with this view's context.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.user.LoginActivity;

/**
 * 空数据/未登录提示：上方图片，下方文字（文字右侧可带一个小图标），再下方一个“去登录”按钮。
 * 子 View 在代码里创建，不需要布局文件。
 */
public class EmptyView extends LinearLayout {

    /**
     * All four child views are created by initView, which every constructor reaches through the
     * three-argument one, so the setters can use them without null checks.
     */
    private ImageView iv_empty;
    private TextView tv_empty;
    private ImageView iv_text_right;
    private TextView tv_login;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes below are given in dp and turned into pixels with this factor; at density 3 the 12
        // dp gap above the text row becomes 36 px.
        float density = getResources().getDisplayMetrics().density;

        iv_empty = new ImageView(context);
        addView(iv_empty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The text and its icon share their own horizontal row so the icon stays vertically
        // centred beside the text while the outer layout keeps stacking vertically.
        LinearLayout ll_text = new LinearLayout(context);
        ll_text.setOrientation(HORIZONTAL);
        ll_text.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams textRowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textRowParams.topMargin = (int) (12 * density);
        addView(ll_text, textRowParams);

        tv_empty = new TextView(context);
        tv_empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_empty.setTextColor(getResources().getColor(R.color.text_gray_8e));
        ll_text.addView(tv_empty);

        iv_text_right = new ImageView(context);
        iv_text_right.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = (int) (4 * density);
        ll_text.addView(iv_text_right, rightParams);

        tv_login = new TextView(context);
        tv_login.setText("去登录");
        tv_login.setGravity(Gravity.CENTER);
        tv_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_login.setTextColor(getResources().getColor(R.color.white));
        tv_login.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
        int padH = (int) (30 * density);
        int padV = (int) (8 * density);
        tv_login.setPadding(padH, padV, padH, padV);
        tv_login.setVisibility(GONE);
        LayoutParams loginParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loginParams.topMargin = (int) (16 * density);
        addView(tv_login, loginParams);
        tv_login.setOnClickListener(v -> LoginActivity.goLoginActivity(getContext()));
    }

    /**
     * 设置提示图片
     */
    public void setLoading(int resId) {
        // Despite the name, this only sets the image above the text; it starts no animation.
        iv_empty.setImageResource(resId);
    }

    public void setEmptyText(String text) {
        tv_empty.setText(text);
    }

    /**
     * Setting the icon also shows it; setTextRightVisibility hides it again.
     */
    public void setTextRightDrawable(int resId) {
        iv_text_right.setImageResource(resId);
        iv_text_right.setVisibility(VISIBLE);
    }

    /**
     * Passing VISIBLE before any setTextRightDrawable call shows an ImageView with no image, which
     * takes only its 4 dp left margin.
     */
    public void setTextRightVisibility(int visibility) {
        iv_text_right.setVisibility(visibility);
    }

    public void setLoginButtonVisibility(int visibility) {
        tv_login.setVisibility(visibility);
    }
}

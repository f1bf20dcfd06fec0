/*
 * Floating icon with a message badge, inflated from a named layout into this FrameLayout. The
 * constructor caches the icon's declared width and height. setMsg shows or hides the badge
 * depending on whether text is given. onTouchUp acts only while the badge has text, and places the
 * icon and the badge on opposite sides according to the screen edge. getMsgWidth measures the
 * badge without constraints, so it returns a width even before layout. Configuration changes go to
 * an optional ConfigurationChangedCallBack.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class GameFloatingView extends FrameLayout {

    private ImageView icon;
    private TextView tv_msg_count;
    /**
     * Read from the layout params rather than measured, so they can be MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2) if the layout uses those.
     */
    private int iconWidth;
    private int iconHeight;

    private ConfigurationChangedCallBack configurationChangedCallBack;


    public GameFloatingView(Context context) {
        this(context, ResourceUtil.getLayoutResIDByName(context, "view_bzsdk_floating"));
    }

    public GameFloatingView(Context context, int resid) {
        // attrs is null, so no XML attributes reach this view.
        super(context, null);
        inflate(context, resid, this);
        icon = findViewById(ResourceUtil.getIdResIDByName(context, "icon"));
        tv_msg_count = findViewById(ResourceUtil.getIdResIDByName(context, "tv_msg_count"));
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        iconWidth = layoutParams.width;
        iconHeight = layoutParams.height;
        LogUtils.e("floatview  iconWidth width:" + iconWidth + "height:" + iconHeight);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != configurationChangedCallBack) {
            configurationChangedCallBack.onConfigurationChanged(newConfig);
        }
    }

    public void setConfigurationChangedCallBack(ConfigurationChangedCallBack configurationChangedCallBack) {
        this.configurationChangedCallBack = configurationChangedCallBack;
    }

    public void setFloatIcon(int resid) {
        icon.setImageResource(resid);
    }

    public void setRedMsgVisibility(int visibility) {
        tv_msg_count.setVisibility(visibility);
    }

    public void setViewAlpha(float alpha) {
        icon.setAlpha(alpha);
    }

    public float getViewAlpha() {
        return icon.getAlpha();
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getMsgWidth() {
        // UNSPECIFIED specs let the badge take the full width of its current text, so a longer
        // count string gives a larger result.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv_msg_count.measure(w, h);
        return tv_msg_count.getMeasuredWidth();
    }

    public void setMsg(String msg) {
        // Null and empty both hide the badge with GONE and store empty text, which makes hasText
        // return false.
        if (TextUtils.isEmpty(msg)) {
            tv_msg_count.setVisibility(GONE);
            msg = "";
        } else {
            tv_msg_count.setVisibility(VISIBLE);
        }
        tv_msg_count.setText(msg);
    }

    public void onTouchUp(boolean isLeft) {
        if (hasText()) {
            if (!isLeft) {
                //在右
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(icon.getLayoutParams());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                icon.setLayoutParams(layoutParams);

                // The badge is aligned to the side opposite the icon.
                RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(tv_msg_count.getLayoutParams());
                msgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_msg_count.setLayoutParams(msgParams);

            } else {
                //在左
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(icon.getLayoutParams());
                // Mirror case: the icon goes left and the badge goes right.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                icon.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(tv_msg_count.getLayoutParams());
                msgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_msg_count.setLayoutParams(msgParams);
            }
        }
    }

    /**
     * An empty string counts as no text.
     */
    public boolean hasText() {
        return !TextUtils.isEmpty(tv_msg_count.getText().toString());
    }
}

package com.valvonor.bizhewan.ui.widget.floatingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

/**
 * 客服浮窗，显示未读消息数
 */
@SuppressLint("ViewConstructor")
public class EnFloatingView extends FloatingMagnetView {
    private final ImageView mIcon;
    private TextView tv_kefu_msg_count;

    public EnFloatingView(Context context) {
        this(context, R.layout.kefu_en_floating_view);
    }

    /**
     * The layout must contain the ids icon and tv_kefu_msg_count.
     */
    public EnFloatingView(Context context, int layoutId) {
        super(context, null);
        LayoutInflater.from(context).inflate(layoutId, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        tv_kefu_msg_count = (TextView) findViewById(R.id.tv_kefu_msg_count);
    }

    public void setIconImage(int res) {
        mIcon.setImageResource(res);
    }

    /**
     * Counts above 99 show "99+", e.g. 150 gives "99+". Zero or a negative count hides the badge,
     * but its text is still updated.
     */
    public void setMsgCount(int msgCount) {
        String msg;
        if (msgCount > 99) {
            msg = 99 + "+";
        } else {
            msg = msgCount + "";
        }
        tv_kefu_msg_count.setText(msg);
        if (msgCount > 0) {
            tv_kefu_msg_count.setVisibility(VISIBLE);
        } else {
            tv_kefu_msg_count.setVisibility(GONE);
        }
    }


    /**
     * Returns the badge text, e.g. "99+", not the raw count. A hidden badge still returns its last
     * text, such as "0".
     */
    public String getMsgTextCount() {
        if (tv_kefu_msg_count.getText() != null) {
            return tv_kefu_msg_count.getText().toString();
        }
        return null;
    }
}

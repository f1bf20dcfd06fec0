package com.valvonor.bizhewan.ui.widget.floatingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

/**
 * 自定义删除浮窗
 */
@SuppressLint("ViewConstructor")
public class DeleteEnFloatingView extends FrameLayout {
    private TextView tv_delete_float;
    private RelativeLayout rl_delete_container;
    private int deleteContainerHeight;


    public DeleteEnFloatingView(Context context) {
        this(context, R.layout.kefu_delete_floating_view);
    }

    /**
     * The inflated layout must contain tv_delete_float and rl_delete_container. Otherwise
     * getLayoutParams is called on null and throws.
     */
    public DeleteEnFloatingView(Context context, int layoutId) {
        super(context, null);
        LayoutInflater.from(context).inflate(layoutId, this);
        tv_delete_float = (TextView) findViewById(R.id.tv_delete_float);
        rl_delete_container = (RelativeLayout) findViewById(R.id.rl_delete_container);
        ViewGroup.LayoutParams layoutParams = rl_delete_container.getLayoutParams();
        // This is the height declared in the layout params, not a measured size. It is a pixel
        // value only if the layout fixes it; MATCH_PARENT reads as -1 and WRAP_CONTENT as -2.
        deleteContainerHeight = layoutParams.height;
        Log.e("krj", "rl_delete_container height:" + layoutParams.height);
    }


    public void setDeleteText(String text) {
        tv_delete_float.setText(text);
    }

    public void setRlDeleteContainerBg(int bg) {
        rl_delete_container.setBackgroundResource(bg);
    }

    public int getDeleteContainerHeight() {
        return deleteContainerHeight;
    }
}

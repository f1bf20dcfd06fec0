/*
 * Compound view showing an icon above a label, with a badge that works in two modes: a sized text
 * count or a bare 6dp dot. The first time showDot shrinks the badge, it saves the badge's layout
 * size. setMsgCount puts that size back before writing a number, so the two modes can be switched
 * in any order.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.DisplayUtils;

public class MineMiddleItemView extends LinearLayout {

    private TextView tv_bottom;
    private ImageView img_top;
    private TextView tvDot;
    /**
     * True while the badge is dot-sized; countWidth and countHeight then hold the size to restore.
     */
    private boolean dotShrunk;
    private int countWidth;
    private int countHeight;

    public MineMiddleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    //初始化
    private void initView(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MineMiddleItemView);
        //set top image
        int top_image_id = mTypedArray.getResourceId(1, -1);
        //set bottom params
        String bottom_text = mTypedArray.getString(0);

        // 实例化xml 布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View topView = inflater.inflate(R.layout.layout_mine_middle_item, null);
        tv_bottom = topView.findViewById(R.id.tv_mine_middle_name);
        img_top = topView.findViewById(R.id.img_mine_middle_icon);
        tvDot = topView.findViewById(R.id.tv_msg_count);

        // 文字参数设置
        if (!TextUtils.isEmpty(bottom_text)) {
            tv_bottom.setText(bottom_text);
        }
        if (top_image_id > 0) {
            img_top.setImageResource(top_image_id);
        }
        mTypedArray.recycle();
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(topView);
    }


    public void setBottomText(String text) {
        if (tv_bottom != null) {
            tv_bottom.setText(text);
        }
    }

    public void setTopIcon(int res) {
        if (img_top != null) {
            img_top.setImageResource(res);
        }
    }

    /**
     * 设置显示消息数量
     *
     * @param count 消息数量
     */
    public void setMsgCount(int count) {
        if (tvDot != null) {
            // The size is restored before the text is set, so a number never lands in the 6dp dot.
            restoreCountSize();
            tvDot.setVisibility(VISIBLE);
            // Zero hides the badge; 1 to 98 show the number, while 99 and above show 99+. Negative
            // counts are shown as written.
            if (count == 0) {
                tvDot.setVisibility(GONE);
            } else if (count < 99) {
                tvDot.setText(String.valueOf(count));
            } else {
                tvDot.setText("99+");
            }
        }
    }

    /**
     * 显示只有一个红点的情况
     */
    public void showDot() {
        // Shrinks the badge to a 6dp square. setMsgCount restores the original size.
        ViewGroup.LayoutParams layoutParams = tvDot.getLayoutParams();
        // Only the first shrink stores the size, so calling showDot twice does not overwrite the
        // real size with 6dp.
        if (!dotShrunk) {
            countWidth = layoutParams.width;
            countHeight = layoutParams.height;
            dotShrunk = true;
        }
        layoutParams.width = DisplayUtils.dp2px(6);
        layoutParams.height = DisplayUtils.dp2px(6);
        tvDot.setLayoutParams(layoutParams);
        tvDot.setVisibility(VISIBLE);
    }

    /**
     * 清除提示
     */
    public void clearDot() {
        // Hides the badge without restoring its size; the next setMsgCount does that.
        tvDot.setVisibility(GONE);
        tvDot.setText("0");
    }

    private void restoreCountSize() {
        if (dotShrunk) {
            ViewGroup.LayoutParams lp = tvDot.getLayoutParams();
            lp.width = countWidth;
            lp.height = countHeight;
            tvDot.setLayoutParams(lp);
            dotShrunk = false;
        }
    }

}

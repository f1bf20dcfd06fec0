/*
 * Shows a bottom-anchored, full-width dialog whose content comes from a layout resource, by
 * default the float-ball coupon tip, and wires two views so that both only dismiss it. A subclass
 * can pass another layout through the protected constructor. That layout must contain views with
 * the ids iv_close and tv_confirm, or findViewById returns null and onCreate throws.
 */
package com.valvonor.bizhewan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvonor.bizhewan.R;

/**
 * 底部提示：该代金券需要在游戏内的悬浮球里领取。关闭图标和“知道了”都只关闭弹窗。
 */
public class GameFloatBallCouponDialog extends Dialog {
    /**
     * Fixed at construction and inflated in onCreate, so a subclass swaps the content without
     * overriding onCreate.
     */
    private final int layoutRes;

    public GameFloatBallCouponDialog(Context context) {
        this(context, R.layout.dialog_game_float_ball_coupon);
    }

    /** The same bottom tip with another text, e.g. for a gift. */
    protected GameFloatBallCouponDialog(Context context, int layoutRes) {
        super(context, R.style.bottom_dialog_style);
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // The window is adjusted after setContentView. It spans the screen width, sits at the
        // bottom and sizes its height to the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * A modal notice for a game coupon that shows its amount, title and subtitle from a
 * GameCouponInfokBean and has a single OK button. The bean is read only in onCreate, so
 * setGameCouponInfokBean must be called before the dialog is first shown; without a bean the
 * layout's own text stays. The dialog cannot be cancelled with the back key or an outside touch,
 * so the OK button is its only way out, and it then reports through the optional
 * DialogBtnCallback.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameCouponInfokBean;

public class TopCouponTipsDialog extends Dialog {
    private TextView titleTv, tv_coupon_money, tv_content, tv_content2, tv_ok;
    private GameCouponInfokBean gameCouponInfokBean;
    private String tips;
    private DialogBtnCallback callback;

    public void setCallback(DialogBtnCallback callback) {
        this.callback = callback;
    }

    public TopCouponTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public TopCouponTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected TopCouponTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setGameCouponInfokBean(GameCouponInfokBean gameCouponInfokBean) {
        this.gameCouponInfokBean = gameCouponInfokBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_top_coupon_tips);
        // With both off, the dialog closes only from the OK handler.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        titleTv = findViewById(R.id.tv_title);
        tv_coupon_money = findViewById(R.id.tv_coupon_money);
        tv_content = findViewById(R.id.tv_content);
        tv_content2 = findViewById(R.id.tv_content2);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog or screen without this one still on top.
                dismiss();
                if (null != callback) {
                    callback.onOkClick();
                }
            }
        });

        if (null != gameCouponInfokBean) {
            // The amount is prefixed with the yuan sign; for example, a getMoney value of 10 is
            // shown as "¥10".
            tv_coupon_money.setText("¥" + gameCouponInfokBean.getMoney());
            tv_content.setText(gameCouponInfokBean.getTitle());
            tv_content2.setText(gameCouponInfokBean.getSub_title());
        }
    }

    /**
     * Called after the OK button has dismissed the dialog.
     */
    public interface DialogBtnCallback {
        void onOkClick();
    }
}

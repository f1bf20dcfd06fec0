/*
 * Offers, in a dialog anchored to the bottom and spanning the full width, a choice between closing
 * and going to the month card purchase screen. The close icon and the cancel text both just
 * dismiss the dialog. The buy text dismisses it and then starts MonthCardGoodsActivity through
 * that class's static launcher. The dialog receives no data from its caller and sets no text on
 * its views.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardGoodsActivity;

public class GameMonthCardGiftDialog extends Dialog {

    private ImageView iv_close;
    private TextView tv_title;
    private TextView tv_buy;
    private TextView tv_cancel;

    public GameMonthCardGiftDialog(@NonNull Context context) {
        super(context,R.style.bottom_dialog_style);
    }

    public GameMonthCardGiftDialog(@NonNull Context context, int themeResId) {
        super(context,R.style.bottom_dialog_style);
    }

    protected GameMonthCardGiftDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context,R.style.bottom_dialog_style);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_month_card_gift);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); //底部显示
        // The attributes are edited and then written back with setAttributes so the window applies
        // them. The result is full width, content height, and anchored to the bottom.
        WindowManager.LayoutParams wl = window.getAttributes();//设置窗口宽度为充满全屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_buy = findViewById(R.id.tv_buy);
        tv_cancel = findViewById(R.id.tv_cancel);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Cancel behaves exactly like the close icon: dismiss only, with no callback.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the purchase screen starts, so it does not remain
                // on screen when the user navigates back. The launch uses the dialog's own
                // context.
                dismiss();
                MonthCardGoodsActivity.goMonthCardBuyActivity(getContext());
            }
        });
    }



}

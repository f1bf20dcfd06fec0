/*
 * Modal tips dialog with a fixed layout, optional content text and a single OK button. Back
 * presses and outside taps are disabled, so OK is the only way to close it. OK dismisses the
 * dialog and then notifies the DialogBtnCallback, which AddWishGameActivity uses to remember that
 * the tips were seen.
 */
package com.valvonor.bizhewan.ui.mine.wish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class AddWishGameTipsDialog extends Dialog {

    private TextView titleTv, tv_content, tv_ok;
    private String tips;
    private DialogBtnCallback callback;

    public interface DialogBtnCallback{
        public void onOkClick();
    }

    public void setCallback(DialogBtnCallback callback) {
        this.callback = callback;
    }

    /**
     * Every constructor applies the common_no_title_dialog style.
     */
    public AddWishGameTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public AddWishGameTipsDialog(Context context, int themeResId) {
        super(context,R.style.common_no_title_dialog);
    }

    protected AddWishGameTipsDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context,R.style.common_no_title_dialog);
    }

    /**
     * Works before or after the views exist: the text is kept in tips and applied in onCreate, or
     * set at once if tv_content is already bound.
     */
    public void setTips(String tips) {
        this.tips = tips;
        if (tv_content != null) {
            tv_content.setText(tips);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_wish_game_tips);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        if (tips != null) {
            tv_content.setText(tips);
        }
        tv_ok = findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs; with no callback set, OK only closes
                // it.
                dismiss();
                if (callback != null) {
                    callback.onOkClick();
                }
            }
        });
    }
}

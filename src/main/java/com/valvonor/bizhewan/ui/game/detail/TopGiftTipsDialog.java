/*
 * A modal notice for a game gift with a text message and a single OK button. setTips works before
 * or after creation: it stores the text and updates the view when it exists, and onCreate shows
 * text stored earlier. Back and outside touches are disabled, so OK is the only way to close it;
 * it dismisses the dialog and then calls the optional DialogBtnCallback.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class TopGiftTipsDialog extends Dialog {
    private TextView titleTv, tv_content, tv_ok;
    private String tips;
    private DialogBtnCallback callback;

    public void setCallback(DialogBtnCallback callback) {
        this.callback = callback;
    }

    public TopGiftTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public TopGiftTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected TopGiftTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    /**
     * tv_content is null until onCreate runs, so text set earlier is applied there instead.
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
        setContentView(R.layout.dialog_top_gift_tips);
        // Back and outside touches are disabled, so only the OK button closes the dialog.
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
                // Dismiss runs first, so the callback sees the dialog already closing.
                dismiss();
                if (null != callback) {
                    callback.onOkClick();
                }
            }
        });
    }

    public interface DialogBtnCallback {
        void onOkClick();
    }
}

/*
 * Shows a one-button notice dialog whose body text can be set with setMsg. Pressing the button
 * closes the dialog and then runs the optional ClickCallBack. The message is read only in
 * onCreate, so it must be set before the dialog is first shown.
 */
package com.valvonor.bizhewan.ui.game.detail.unlock.apply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class ApplyDiscountDisableAutoDialog extends Dialog {

    private TextView titleTv;
    private TextView tv_content;
    private TextView tv_ok;
    private ClickCallBack clickCallBack;
    private String msg;

    public interface ClickCallBack {
        void onOk();
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public ApplyDiscountDisableAutoDialog(Context context) {
        // Every constructor applies the same no-title style, whatever theme, cancelable or
        // cancel-listener arguments are passed.
        super(context, R.style.common_no_title_dialog);
    }

    public ApplyDiscountDisableAutoDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ApplyDiscountDisableAutoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_discount_disable_auto);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. With no callback set, the
                // button only closes the dialog.
                dismiss();
                if (clickCallBack != null) {
                    clickCallBack.onOk();
                }
            }
        });


        // A null message keeps the text from the layout.
        if (msg != null) {
            tv_content.setText(msg);
        }
    }
}

/*
 * A non-cancelable two-button dialog that only forwards taps: OK calls onOk and cancel calls
 * onClose on the registered callback. Neither button closes the dialog itself, so the callback
 * must dismiss it.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class WithdrawNoAccountDialog extends Dialog {

    private TextView titleTv;

    private Button btn_cancel;
    private Button btn_in;
    /**
     * Read at click time, so it can be set at any point before a tap; with none set, both buttons
     * do nothing.
     */
    private WithdrawNoAccountCallback callback;

    public void setCallback(WithdrawNoAccountCallback callback) {
        this.callback = callback;
    }

    public interface WithdrawNoAccountCallback {
        void onClose();

        void onOk();
    }

    public WithdrawNoAccountDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public WithdrawNoAccountDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected WithdrawNoAccountDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_no_account);
        titleTv = (TextView) findViewById(R.id.tv_title);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_in = (Button) findViewById(R.id.btn_in);

        // Back presses and outside touches cannot close it, so the two buttons, through the
        // callback, are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOk();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }
}

/*
 * Shows a withdrawal-success message with an OK text that dismisses it. The message is applied in
 * onCreate, which runs on first show, so setMsg must come before show, as WithdrawActivity does
 * it. A null message leaves the layout's own text.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class WithdrawSuccessDialog extends Dialog {
    private TextView titleTv;
    private TextView tv_content;
    private TextView tv_ok;

    private String msg;

    public WithdrawSuccessDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public WithdrawSuccessDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected WithdrawSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_success);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Skipping null keeps the layout's default text instead of blanking the content.
        if(msg!=null){
            tv_content.setText(msg);
        }
    }
}

/*
 * A pay-success dialog using the shared no-title style: onCreate inflates dialog_pay_success,
 * looks up its title and OK views, and makes the OK view dismiss the dialog. The view fields stay
 * null until the dialog is first created by show or create.
 */
package com.valvonor.bizhewan.ui.game.pay.repository;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class PaySuccessDialog extends Dialog{

    private TextView titleTv;
    private TextView tv_ok;

    public PaySuccessDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public PaySuccessDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected PaySuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        titleTv = findViewById(R.id.tv_title);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking OK only dismisses the dialog; no result is reported back to whoever
                // showed it.
                dismiss();
            }
        });
    }
}

/*
 * Shows the confirmation that HomeCouponDialog opens after a coupon is received. It inflates its
 * layout in onCreate and closes when the OK button is tapped.
 */
package com.valvonor.bizhewan.ui.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class HomeReceiveCouponSuccDialog extends Dialog {

    public HomeReceiveCouponSuccDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public HomeReceiveCouponSuccDialog(Context context, int theme) {
        super(context, R.style.common_no_title_dialog);
    }

    protected HomeReceiveCouponSuccDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    private TextView titleTv;
    private TextView tv_content;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, so the views found below exist only after the dialog's
        // first show.
        setContentView(R.layout.dialog_home_receive_coupon_succ);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // The OK button only dismisses; this dialog stores nothing and notifies no listener.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

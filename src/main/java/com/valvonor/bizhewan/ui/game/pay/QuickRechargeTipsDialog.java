/*
 * Shows a one-button recharge notice that can be closed only through its OK button, not by back or
 * by tapping outside.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.preferences.CommonPreferences;

public class QuickRechargeTipsDialog extends Dialog {
    private TextView tv_ok;

    public QuickRechargeTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public QuickRechargeTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected QuickRechargeTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_recharge_tips);

        tv_ok = findViewById(R.id.tv_ok);

        setCanceledOnTouchOutside(false);//点击外部不可关闭
        setCancelable(false);//back键不可关闭
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the string "1" in CommonPreferences before dismissing, recording that
                // this notice has been acknowledged.
                CommonPreferences.getInstance().putHaveShowQuickRechargeTipsDialog("1");
                dismiss();
            }
        });
    }
}

/*
 * Shows a no-title dialog with the fixed title "充值提示", an optional HTML-formatted message, and an
 * OK button that closes it. All three constructors apply the common_no_title_dialog style and do
 * not use their other arguments. onCreate reads tips only once, so setTips must be called before
 * the dialog is first shown; a later call does not change the displayed text.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;

public class AccountFailHelpDialog extends Dialog {

    private TextView titleTv,tv_content,tv_ok;
    private String tips;

    public AccountFailHelpDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public AccountFailHelpDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected AccountFailHelpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }
    public void setTips(String tips){
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_fail_hlep);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTv.setText("充值提示");
        // With no tips set, tv_content keeps whatever text the layout gives it.
        if(tips != null) {
            // Html.fromHtml parses markup in the tip, so tags such as line breaks or bold render
            // as styled text instead of showing literally.
            tv_content.setText(Html.fromHtml(tips));
        }
    }
}

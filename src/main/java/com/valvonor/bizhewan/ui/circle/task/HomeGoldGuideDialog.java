/*
 * Promotes the gold task page in a dialog that the back button and outside taps cannot close, so
 * only its two buttons end it. The main button notifies the callback, then either sends a
 * logged-out user to LoginActivity, leaving this dialog open, or opens TaskActivity and dismisses.
 * The cancel button notifies the callback, dismisses, and follows up with a
 * CloseGoldGuideTipsDialog.
 */
package com.valvonor.bizhewan.ui.circle.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

public class HomeGoldGuideDialog extends Dialog {
    private TextView titleTv;
    private Button btn_cancel;
    private Button btn_in;

    private HomeGoldGuideDialogCallback callback;

    public void setCallback(HomeGoldGuideDialogCallback callback) {
        this.callback = callback;
    }

    public HomeGoldGuideDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public HomeGoldGuideDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected HomeGoldGuideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_gold_guide);

        titleTv = findViewById(R.id.tv_title);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_in = findViewById(R.id.btn_in);

        // With both flags false, the back button and outside taps are ignored, so the dialog
        // closes only from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback fires before the login check, so it runs on both branches.
                    callback.onOk();
                }
                // On this branch the dialog is not dismissed, so it stays open beneath the login
                // screen.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                } else {
                    TaskActivity.goTaskActivity(getContext());
                    HomeGoldGuideDialog.this.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
                HomeGoldGuideDialog.this.dismiss();
                // Shown without setMsg, so the tips dialog keeps its layout's default text. It
                // uses this dialog's context, which is still valid after dismiss.
                new CloseGoldGuideTipsDialog(getContext()).show();
            }
        });

        // The title mixes plain text with a font tag, so it goes through Html.fromHtml to color
        // part of the line.
        titleTv.setText(Html.fromHtml("哇！发现您有<font color='#F85f55'>100</font>金币可领"));
    }

    public interface HomeGoldGuideDialogCallback {
        void onOk();

        void onClose();
    }
}

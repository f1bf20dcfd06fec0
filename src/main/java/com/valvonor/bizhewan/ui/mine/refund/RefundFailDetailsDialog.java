/*
 * Dialog showing a title and a reason text, with an OK button that closes it. The setters store
 * their values and also write them to the views once those exist, and onCreate applies any stored
 * values. Because of this, title and content may be set before or after the dialog is shown. A
 * null or empty value leaves the text from the layout.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;

public class RefundFailDetailsDialog extends Dialog {
    private String title;
    private String content;

    /**
     * Every constructor applies the common_no_title_dialog style.
     */
    public RefundFailDetailsDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public RefundFailDetailsDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected RefundFailDetailsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    /**
     * titleTv stays null until onCreate has run, so an early title is only stored here.
     */
    public void setTitle(String title) {
        this.title = title;
        if(titleTv != null && title != null && title.length() > 0) {
            titleTv.setText(title);
        }
    }

    /**
     * Works like setTitle: tv_reason stays null before onCreate, so early content is only stored
     * here.
     */
    public void setContent(String content) {
        this.content = content;
        if(tv_reason != null && content != null && content.length() > 0) {
            tv_reason.setText(content);
        }
    }



    private TextView titleTv;
    private TextView tv_reason;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refund_fail_details);

        titleTv = findViewById(R.id.tv_title);
        tv_reason = findViewById(R.id.tv_reason);
        btn_ok = findViewById(R.id.btn_ok);
        // Any tap on OK just closes the dialog.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies title and content that were set before the dialog was created.
        if(title != null && title.length() > 0) {
            titleTv.setText(title);
        }
        if(content != null && content.length() > 0) {
            tv_reason.setText(content);
        }
    }

    public interface ClickCallback {
        /**
         * 同意消息提示
         */
        void okClick();
    }

}

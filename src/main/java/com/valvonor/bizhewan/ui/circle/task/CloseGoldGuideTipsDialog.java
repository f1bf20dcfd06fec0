/*
 * Shows a one-button notice dialog whose body text can be replaced before display. onCreate reads
 * msg only once, so setMsg must be called before the dialog is first shown, and a later call does
 * not change the visible text. Pressing OK dismisses the dialog and then notifies the optional
 * ClickCallback. HomeGoldGuideDialog shows it without calling setMsg.
 */
package com.valvonor.bizhewan.ui.circle.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class CloseGoldGuideTipsDialog extends Dialog {
    private TextView titleTv;
    private TextView tv_content;
    private Button btn_ok;
    private String msg;

    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public CloseGoldGuideTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public CloseGoldGuideTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected CloseGoldGuideTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_gold_guide_tips);

        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the callback runs with this dialog already closing.
                CloseGoldGuideTipsDialog.this.dismiss();
                // The callback is optional; with none set, OK only dismisses.
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });


        // A null msg, the default when setMsg is never called, leaves the text defined in the
        // layout.
        if (msg != null) {
            tv_content.setText(msg);
        }
    }

    public interface ClickCallback {
        void okClick();
    }
}

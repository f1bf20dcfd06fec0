/*
 * Shows a one-button notice dialog whose body is built from an HTML string, so markup such as font
 * colors in msg is rendered as styled text. msg is read only in onCreate, so setMsg takes effect
 * only if called before the dialog is first shown. Pressing OK dismisses the dialog and then calls
 * the optional ClickCallback.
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

public class FinishGoldGuideTipsDialog extends Dialog {
    private TextView titleTv;
    private TextView tv_content;
    private Button btn_ok;
    private String msg;

    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public FinishGoldGuideTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public FinishGoldGuideTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected FinishGoldGuideTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finish_gold_guide_tips);

        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, matching CloseGoldGuideTipsDialog, so the callback
                // runs after this dialog has started closing.
                FinishGoldGuideTipsDialog.this.dismiss();
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });


        // Without a message, the layout's own text is kept.
        if (msg != null) {
            // Html.fromHtml parses msg as markup, so a literal '<' or '&' in the message would be
            // read as HTML rather than shown as typed.
            tv_content.setText(Html.fromHtml(msg));
        }
    }

    public interface ClickCallback {
        void okClick();
    }
}

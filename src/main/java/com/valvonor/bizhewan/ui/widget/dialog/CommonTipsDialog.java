/*
 * Shows a two-button confirmation dialog with a message and reports the button taps to a
 * BtnClickCallback. Content must be set before the dialog is first shown, because onCreate is the
 * only place it reaches the view. The callback is read at click time, so it can be set or replaced
 * later.
 */
package com.valvonor.bizhewan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class CommonTipsDialog extends Dialog{
    private TextView tv_cancel, tv_ok;
    private String content;
    private BtnClickCallback btnClickCallback;
    private TextView tv_content;

    public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommonTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public CommonTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected CommonTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_tips);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_content = findViewById(R.id.tv_content);
        // A null content leaves the layout's own text in place.
        if (content != null) {
            tv_content.setText(content);
        }
        // Neither button dismisses the dialog itself; the callback must close it if that is
        // wanted, and with no callback set a tap does nothing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickCallback!=null){
                    btnClickCallback.onCancel();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickCallback!=null){
                    btnClickCallback.onOk();
                }
            }
        });
    }

    /**
     * Receives the cancel and confirm taps, one method per button.
     */
    public interface BtnClickCallback{
        void onCancel();
        void onOk();
    }
}

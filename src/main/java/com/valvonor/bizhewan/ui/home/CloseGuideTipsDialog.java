/*
 * Single-button tips dialog that shows the text given to setMsg. Its OK button closes the dialog
 * and then calls the ClickCallback. onCreate copies msg into the content view only once, so setMsg
 * has to be called before the dialog is first shown.
 */
package com.valvonor.bizhewan.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;

public class CloseGuideTipsDialog extends Dialog {
    private TextView titleTv, tv_content;
    private Button btn_ok;
    private String msg;
    /**
     * Optional; when null, OK only closes the dialog.
     */
    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public CloseGuideTipsDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public CloseGuideTipsDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected CloseGuideTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_guide_tips);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the callback runs while the
                // dialog is already closing.
                dismiss();
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });
        // Without a message, the content text from the layout stays as it is.
        if (msg != null) {
            tv_content.setText(msg);
        }
    }

    public interface ClickCallback {
        void okClick();
    }
}

/*
 * Shows a one-button failure message for the scanner; the button just dismisses the dialog. The
 * text can be set before or after the dialog's view exists. setTips always stores the text, and
 * writes it to the view only once onCreate has built it. onCreate then applies any text stored
 * before the first show.
 */
package com.valvonor.bizhewan.ui.mine.friend;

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

/**
 * 提示失败
 */
public class ScanNoResDialog extends Dialog {

    private TextView tv_title;
    private Button btn_ok;

    public ScanNoResDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    /**
     * Every constructor applies the common_no_title_dialog style whatever its other arguments are.
     */
    public ScanNoResDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ScanNoResDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_no_res);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies text stored by setTips before the first show. If that text is empty, the
        // layout's own title stays.
        if (tips != null && tips.length() > 0) {
            tv_title.setText(tips);
        }
    }


    private String tips;

    /**
     * A null or empty message shows the built-in default text only when the view already exists.
     * Before onCreate, only the value is stored.
     */
    public void setTips(String msg) {
        tips = msg;
        if (tv_title != null) {
            if (msg != null && msg.length() > 0) {
                tv_title.setText(msg);
            } else {
                tv_title.setText("无法识别玩家信息，请确保二维码正确");
            }
        }
    }
}

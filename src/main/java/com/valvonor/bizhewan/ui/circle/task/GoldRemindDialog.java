/*
 * Asks the user to switch a gold reminder on or off. remindStatus, which must be set before the
 * dialog is created, chooses the main button's label and background. The main and cancel buttons
 * report onOk or onClose to the optional callback and then dismiss. The close icon and taps
 * outside the dialog dismiss it without any callback.
 */
package com.valvonor.bizhewan.ui.circle.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

/**
 * 圈子--金币类型任务 金币提醒dialog
 */
public class GoldRemindDialog extends Dialog {
    private TextView titleTv;
    private TextView tv_content;
    private ImageView iv_close;
    private Button btn_cancel;
    private Button btn_in;

    /**
     * Read only in onCreate. The value 1 gives the 开启 (turn on) label and button background, and
     * any other value, including the default 0, gives 关闭 (turn off).
     */
    private int remindStatus;

    private GoldRemindDialogCallback callback;

    public void setCallback(GoldRemindDialogCallback callback) {
        this.callback = callback;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public GoldRemindDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public GoldRemindDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected GoldRemindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gold_remind);

        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        iv_close = findViewById(R.id.iv_close);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_in = findViewById(R.id.btn_in);

        // An outside tap dismisses the dialog without a callback, as the close icon does.
        setCanceledOnTouchOutside(true);
        if (remindStatus == 1) {
            btn_in.setBackgroundResource(R.drawable.gold_remind_btn_ok_bg);
            btn_in.setText("开启");
        } else {
            btn_in.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
            btn_in.setText("关闭");
        }

        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs before dismiss, the reverse of the OK handlers in the two
                // tips dialogs.
                if (callback != null) {
                    callback.onOk();
                }
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes silently: neither onOk nor onClose is called.
                GoldRemindDialog.this.dismiss();
            }
        });
    }

    public interface GoldRemindDialogCallback {
        void onOk();

        void onClose();
    }
}

/*
 * Shows a one-button result dialog whose message and button label come from setMsg. Both values
 * are stored and written at once if the views exist, or written by onCreate after the layout is
 * inflated, so calling setMsg before or after show gives the same result. Null or empty values
 * keep the layout's text. The button dismisses and then calls okClick when a callback is set.
 * onCreate also stops a touch outside the window from closing the dialog.
 */
package com.valvonor.bizhewan.ui.game.detail.unlock;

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

public class UnlockZheKouSuccDialog extends Dialog {
    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 标题 文字
     */
    private TextView titleTv;
    /**
     * 信息
     */
    private TextView tv_content;

    /**
     * 按钮
     */
    private Button btn_ok;

    // 3种同等情况

    public UnlockZheKouSuccDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public UnlockZheKouSuccDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected UnlockZheKouSuccDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    private String msg;
    /**
     * Label for the single button, kept so it survives until onCreate creates btn_ok.
     */
    private String btnText;

    /**
     * 初始化弹窗数据 信息
     */
    public void setMsg(String msg, String btnText) {
        this.msg = msg;
        this.btnText = btnText;
        if (tv_content != null && msg != null && msg.length() > 0) {
            tv_content.setText(msg);
        }
        if (btn_ok != null && btnText != null && btnText.length() > 0) {
            btn_ok.setText(btnText);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_zhekou_succ);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);
        // Set inside onCreate, which runs on the first show, so it overrides any earlier
        // setCanceledOnTouchOutside call a caller made.
        setCanceledOnTouchOutside(false);

        // 确定对应后执行
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs after dismiss, the same order the other unlock dialogs use.
                dismiss();
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });

        if (msg != null && msg.length() > 0) {
            tv_content.setText(msg);
        }
        if (btnText != null && btnText.length() > 0) {
            btn_ok.setText(btnText);
        }

    }


    /**
     * 弹框监听回调
     */
    public interface ClickCallback {
        /**
         * 确定
         */
        void okClick();

    }


}

/*
 * Shows a confirm-or-cancel dialog with a message, and reports only the confirm press to a
 * callback the caller supplies. setMsg keeps the text in a field. It writes the text to the
 * content view at once if the layout is already inflated; otherwise onCreate writes it after
 * inflating. So setMsg works both before and after the first show. Confirm dismisses and then
 * calls okClick, while cancel only dismisses. A null or empty message leaves the layout's own text
 * in place.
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

public class UnlockZheKouCanDialog extends Dialog {
    /**
     * May stay null; both buttons still dismiss the dialog in that case.
     */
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
    private Button btn_ok, btn_cancel;


    // 3种同等情况

    public UnlockZheKouCanDialog(@NonNull Context context) {
        // Each constructor applies the common_no_title_dialog style.
        super(context, R.style.common_no_title_dialog);
    }

    public UnlockZheKouCanDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected UnlockZheKouCanDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }


    private String msg;


    /**
     * 初始化弹窗数据 信息
     */
    public void setMsg(String msg) {
        this.msg = msg;
        // tv_content is only assigned in onCreate, so before the first show this guard skips the
        // view and onCreate applies the stored msg instead.
        if (tv_content != null && msg != null && msg.length() > 0) {
            tv_content.setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_zhekou_can);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);


        // 确定对应后执行
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when okClick runs.
                dismiss();
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });

        // 用户取消后
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (msg != null && msg.length() > 0) {
            tv_content.setText(msg);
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

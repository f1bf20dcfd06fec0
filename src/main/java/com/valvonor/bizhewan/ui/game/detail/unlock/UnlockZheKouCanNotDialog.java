/*
 * Shows a dialog with a confirm button and a contact button, and reports both presses to one
 * callback. setMsg stores the message and the contact label. It writes them to the views at once
 * if onCreate has already run; otherwise onCreate writes them after inflating the layout. Null or
 * empty values keep the layout's text. Confirm dismisses and then calls okClick. Contact leaves
 * the dialog open and passes the number set through setOpen_discount_need_qw to contactClick.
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
import com.valvonor.bizhewan.utils.DoubleClickCheck;

public class UnlockZheKouCanNotDialog extends Dialog {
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
    private Button btn_ok, btn_contact;

    // 3种同等情况

    public UnlockZheKouCanNotDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public UnlockZheKouCanNotDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected UnlockZheKouCanNotDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    /**
     * Not read by the dialog itself, only forwarded to contactClick; it stays 0 when the setter is
     * never called.
     */
    private int open_discount_need_qw;

    public void setOpen_discount_need_qw(int open_discount_need_qw) {
        this.open_discount_need_qw = open_discount_need_qw;
    }

    private String msg;
    private String contactText;

    /**
     * 初始化弹窗数据 信息
     */
    public void setMsg(String msg, String contactText) {
        this.msg = msg;
        this.contactText = contactText;
        // Both views are null until onCreate, so these guards let setMsg be called before show
        // without a crash, deferring the text to onCreate.
        if (tv_content != null && msg != null && msg.length() > 0) {
            tv_content.setText(msg);
        }
        if (btn_contact != null && contactText != null && contactText.length() > 0) {
            btn_contact.setText(contactText);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_zhekou_can_not);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);
        btn_contact = findViewById(R.id.btn_contact);


        // 确定对应后执行
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });

        // 点击联系按钮
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when no callback is set or when
                // DoubleClickCheck.isFastDoubleClick2 returns true.
                if (clickCallback == null) return;

                if (DoubleClickCheck.isFastDoubleClick2()) return;

                // Unlike confirm, contact does not dismiss, so the dialog stays on screen after
                // the callback returns.
                clickCallback.contactClick(open_discount_need_qw);
            }
        });

        if (msg != null && msg.length() > 0) {
            tv_content.setText(msg);
        }
        // Same rule as setMsg: a null or empty label keeps the button text from the layout.
        if (contactText != null && contactText.length() > 0) {
            btn_contact.setText(contactText);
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

        /**
         * 联系
         */
        void contactClick(int open_discount_need_qw);
    }


}

/*
 * Asks the user to confirm unbinding WeChat, and reports only a confirm tap back to the caller
 * through BtnClickCallback, which must be registered before show. Cancel and confirm both dismiss
 * the dialog, and tapping outside it does not close it. setMsg and setTitle may be called before
 * or after the views exist: each value is stored and then applied either at once or in onCreate.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class UnbindWechatTipsDialog extends Dialog {

    private TextView titleTv , tv_content;
    private String msg , title ;

    private Button btn_ok;
    private Button btn_cancel;

    private BtnClickCallback btnClickCallback;

    /**
     * If no callback is registered, the confirm button only dismisses the dialog.
     */
    public void setRegisterClickCallback(BtnClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    public interface BtnClickCallback {
        void okClick();
    }

    public UnbindWechatTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public UnbindWechatTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected UnbindWechatTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg){
        this.msg  =msg;
        // Before onCreate, tv_content is null, so the stored msg is applied later in onCreate
        // instead.
        if(tv_content != null && msg !=null && msg.length()>0){
            tv_content.setText(msg);
        }
    }

    public void setTitle(String title){
        this.title  =title;
        if(titleTv != null && title !=null && title.length()>0){
            titleTv.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unbind_wechat_tips);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        // A stored message is applied even when empty, while a title is applied only when
        // non-empty.
        if(msg != null){
            tv_content.setText(msg);
        }
        if(title != null && title.length()>0){
            titleTv.setText(title);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the unbind flow starts with
                // the dialog already closing.
                dismiss();
                if(btnClickCallback != null){
                    btnClickCallback.okClick();
                }
            }
        });
    }
}

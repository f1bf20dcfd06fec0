/*
 * Tells the user that a screenshot of the account was saved, with a title, a message and one OK
 * button. Text is stored and applied in onCreate or set directly once the views exist. OK
 * dismisses the dialog and then calls the optional callback. DownRegisterDialog reacts through an
 * OnDismissListener instead, so it sees the close whichever way it happens.
 */
package com.valvonor.bizhewan.ui.game.detail.register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

/**
 * @desc 注册账号截图保存提示框
 *
 */
public class RegisterAccountShotCutTipsDialog extends Dialog {

    private TextView titleTv;
    private Button btn_ok;
    private String title;
    private String msg;
    private TextView tv_content;
    private RegisterAccountShotCutCallback registerAccountShotCutCallback;

    /**
     * Optional; DownRegisterDialog does not set it.
     */
    public void setRegisterClickCallback(RegisterAccountShotCutCallback registerAccountShotCutCallback) {
        this.registerAccountShotCutCallback = registerAccountShotCutCallback;
    }

    public RegisterAccountShotCutTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }


    public RegisterAccountShotCutTipsDialog(Context context, int i) {
        super(context, R.style.common_no_title_dialog);

    }


    protected RegisterAccountShotCutTipsDialog(Context context, boolean b, OnCancelListener onCancelListener) {
        super(context, R.style.common_no_title_dialog);

    }

    /**
     * Before onCreate the view is null, so only the stored value is kept for onCreate to apply.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        if (tv_content != null && msg != null && msg.length() > 0) {
            this.tv_content.setText(msg);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleTv != null && title != null && title.length() > 0) {
            this.titleTv.setText(title);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_account_shotcut_tips);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        // Outside touches cannot dismiss it, so the dialog is normally closed by OK.
        setCanceledOnTouchOutside(false);

        // Unlike setMsg, this applies an empty message too, clearing the layout's default text.
        if (msg != null) {
            tv_content.setText(msg);
        }

        if (title != null && title.length() > 0) {
            this.titleTv.setText(title);
        }


        // Dismisses first, so any OnDismissListener runs before okClick.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAccountShotCutTipsDialog.this.dismiss();
                if(registerAccountShotCutCallback !=null){
                    registerAccountShotCutCallback.okClick();
                }
            }
        });

    }


    public interface RegisterAccountShotCutCallback {
        void okClick();
    }

}

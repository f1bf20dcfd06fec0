/*
 * Asks the user to confirm registering through a title, a message and two buttons. Cancel only
 * dismisses the dialog. Register dismisses it and then notifies RegisterClickCallback. setMsg and
 * setTitle store their values so onCreate can apply them when they are set before the first show.
 * After that, they update the views directly.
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
 * @desc 游戏下载注册提示弹框
 *
 */
public class DownRegisterTipsDialog extends Dialog {

    private TextView titleTv;
    private Button btn_register;
    private Button btn_cancel;
    private String title;
    private String msg;
    private TextView tv_content;
    private RegisterClickCallback registerClickCallback;

    /**
     * May be null, in which case the register button only closes the dialog.
     */
    public void setRegisterClickCallback(RegisterClickCallback registerClickCallback) {
        this.registerClickCallback = registerClickCallback;
    }

    public DownRegisterTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }


    public DownRegisterTipsDialog(Context context, int i) {
        super(context, R.style.common_no_title_dialog);

    }


    protected DownRegisterTipsDialog(Context context, boolean b, OnCancelListener onCancelListener) {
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
        setContentView(R.layout.dialog_down_register_tips);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownRegisterTipsDialog.this.dismiss();
            }
        });
        setCanceledOnTouchOutside(false);

        // Unlike setMsg, this applies an empty message too, clearing the layout's default text.
        if (msg != null) {
            tv_content.setText(msg);
        }

        if (title != null && title.length() > 0) {
            this.titleTv.setText(title);
        }


        // Dismisses before notifying, so the callback can open another dialog without this one in
        // the way.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownRegisterTipsDialog.this.dismiss();
                if(registerClickCallback !=null){
                    registerClickCallback.registerClick();
                }
            }
        });

    }


    /**
     * Fired only by the register button, not by cancel.
     */
    public interface RegisterClickCallback {
        void registerClick();
    }

}

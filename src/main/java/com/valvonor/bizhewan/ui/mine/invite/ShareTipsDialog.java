/*
 * Shows a modal notice whose confirm button stays locked behind a five-second countdown. onCreate
 * binds the layout views and starts a CountDownTimer that rewrites the button label every second,
 * then re-enables the button with a new background when time runs out. Either button dismisses the
 * dialog and then reports to the optional ClickBtnCallback. setTitle and setMsg push text into the
 * bound views.
 */
package com.valvonor.bizhewan.ui.mine.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class ShareTipsDialog extends Dialog {


    public static final long SMS_CODE_TICK_TIME = 1000;

    private ClickBtnCallback clickBtnCallback;
    private TextView tv_cancel;
    private String title,msg;
    private TextView titleTv, tv_sub_title, tv_content;
    private Button btn_ok;
    private String btn_text = "我已知晓";
    private CountDownTimer myTimer;
    /**
     * Countdown length in milliseconds; the first label divides it by 1000, so 5000 shows as 5s.
     */
    private int countdown = 5000;

    public ShareTipsDialog(Context context) {
        super(context,R.style.common_no_title_dialog);
    }

    public ShareTipsDialog(Context context, int THEME) {
        super(context,R.style.common_no_title_dialog);
    }

    protected ShareTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setClickBtnCallback(ClickBtnCallback clickBtnCallback) {
        this.clickBtnCallback = clickBtnCallback;
    }

    public void setMsg(String temp){
        msg=temp;
        // The text is kept, but it is written to the content view only after onCreate has bound
        // that view; null or empty text leaves the view unchanged.
        if (tv_content!=null&&msg!=null&&msg.length()>0) {
            tv_content.setText(msg);
        }
    }

    public void setTitle(String temp){
        title=temp;
        if (titleTv!=null&&title!=null&&title.length()>0){
            titleTv.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_tips);
        titleTv = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        // Back press and outside touches are both blocked, so the dialog closes only through one
        // of its two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btn_ok.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
        btn_ok.setText(btn_text + "(" + countdown / 1000 + "s)");
        myTimer = new CountDownTimer(countdown, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long l) {
                // onTick gets the milliseconds left, and integer division drops the partial
                // second; adding one makes 4990 ms show as 5s and 990 ms as 1s instead of 0s.
                long current = (l / 1000 +1);
                if (current > countdown) {
                    current = countdown;
                }
                btn_ok.setText(btn_text + "(" + current + "s)");
                btn_ok.setClickable(false);
                btn_ok.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
            }

            @Override
            public void onFinish() {
                btn_ok.setClickable(true);
                btn_ok.setText(btn_text);
                btn_ok.setBackgroundResource(R.drawable.identify_btn_ok_bg);
            }
        };
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and a null callback just
                // closes it.
                dismiss();
                if (clickBtnCallback != null) {
                    clickBtnCallback.onOkClick();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickBtnCallback != null) {
                    clickBtnCallback.onCancelClick();
                }            }
        });
        myTimer.start();
    }

    public interface ClickBtnCallback {

        void onCancelClick();

        void onOkClick();
    }
}

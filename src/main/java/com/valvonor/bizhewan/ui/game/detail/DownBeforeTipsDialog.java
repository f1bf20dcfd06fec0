/*
 * Shows a modal notice before a download, filled from an ApkInstallPopupText, with a confirm
 * button that stays locked until a countdown ends. setTips stores the texts, the button label, the
 * countdown length and the install type. onCreate reads them without a null check, so setTips with
 * a non-null value has to come before the dialog is shown. A CountDownTimer relabels the button
 * each second and unlocks it at the end. Pressing the button saves a per-user, per-type flag if
 * the checkbox is ticked, calls the OkClickCallback and dismisses.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.ApkInstallPopupText;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

public class DownBeforeTipsDialog extends Dialog {


    private TextView titleTv;
    private TextView tv_sub_title;

    private String title;
    private String msg;
    /**
     * Replaced by a non-empty button text from setTips, and shown with a seconds suffix while the
     * countdown runs.
     */
    private String btn_text = "我已知晓";

    public static final long SMS_CODE_TICK_TIME = 1 * 1000;
    /**
     * Lock time in milliseconds; setTips turns the seconds from the tips into milliseconds, so 5
     * becomes 5000. onCreate reads it once to build the timer.
     */
    private int countdown = 3 * 1000;
    private CountDownTimer myTimer;
    private Button btn_ok;

    private OkClickCallback okClickCallback;
    private ApkInstallPopupText tips;
    private int recharge_type;
    private CheckBox cb_know;
    private LinearLayout ll_cb_container;
    private TextView tv_do_not_remind;

    public DownBeforeTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public DownBeforeTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setOkClickCallback(OkClickCallback okClickCallback) {
        this.okClickCallback = okClickCallback;
    }

    protected DownBeforeTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The view is updated only once onCreate has found it, and only for a non-empty title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleTv != null && title != null && title.length() > 0) {
            titleTv.setText(title);
        }

    }

    /**
     * Before onCreate only the fields are set and onCreate copies them into the views; after it,
     * the new text shows at once. Empty strings keep the current text, and the checkbox is only
     * ever ticked here, never cleared.
     */
    public void setTips(int type, ApkInstallPopupText tips) {
        this.tips = tips;
        this.recharge_type = type;
        if (tips != null) {

            if (tips.getBtn_text() != null && tips.getBtn_text().length() > 0) {
                this.btn_text = tips.getBtn_text();
            }
            this.countdown = tips.getCountdown() * 1000;
            if (titleTv != null && tips.getTitle() != null && tips.getTitle().length() > 0) {
                titleTv.setText(tips.getTitle());
            }
            if (tv_sub_title != null && tips.getContent() != null && tips.getContent().length() > 0) {
                tv_sub_title.setText(tips.getContent());
            }

            if (tv_do_not_remind != null && tips.getDo_not_show() != null && tips.getDo_not_show().length() > 0) {
                tv_do_not_remind.setText(tips.getDo_not_show());
            }
            if (cb_know != null) {
                if (tips.getHad_recharge_this_type() == 1) {
                    cb_know.setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_before_tips);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        ll_cb_container = (LinearLayout) findViewById(R.id.ll_cb_container);
        cb_know = (CheckBox) findViewById(R.id.cb_know);
        tv_do_not_remind = (TextView) findViewById(R.id.tv_do_not_remind);
        // Back and outside touches cannot close the dialog, so the button is the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (tips.getTitle() != null && tips.getTitle().length() > 0) {
            titleTv.setText(tips.getTitle());
        }
        if (tips.getContent() != null && tips.getContent().length() > 0) {
            tv_sub_title.setText(tips.getContent());
        }
        if (tips.getDo_not_show() != null && tips.getDo_not_show().length() > 0) {
            tv_do_not_remind.setText(tips.getDo_not_show());
        }
        if (tips.getHad_recharge_this_type() == 1) {
            cb_know.setChecked(true);
        }
        // Starts with the locked background; onFinish swaps in the enabled one.
        btn_ok.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
        // countdown is in milliseconds; the label shows seconds
        btn_ok.setText(btn_text + "(" + countdown / 1000 + "s)");
        // Tapping anywhere on the row toggles the checkbox, not only the box itself.
        ll_cb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_know.toggle();
            }
        });

        myTimer = new CountDownTimer(countdown, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Rounds the remaining time up to whole seconds: 2999 ms gives 2 + 1 = 3 and 999
                // ms gives 1. A tick reporting the full 3000 ms would give 4, so the value is
                // clamped to the configured total.
                long dis = millisUntilFinished / 1000 + 1;
                if (dis > countdown / 1000) {
                    dis = countdown / 1000;
                }
                btn_ok.setText(btn_text + "(" + dis + "s)");
                // Each tick re-applies the locked state so the button stays unpressable until
                // onFinish.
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
                // The choice is saved under the current user and this install type before the
                // callback runs.
                if (cb_know.isChecked()) {
                    String userId = UserManager.getInstance().getCurrentUserId();
                    CommonPreferences.getInstance().putShowApkInstallPopupText(userId, recharge_type, "1");
                }
                if (okClickCallback != null) {
                    okClickCallback.okClick();
                }
                dismiss();
            }
        });

        myTimer.start();
    }

    /**
     * Called when the unlocked button is pressed, just before the dialog is dismissed.
     */
    public interface OkClickCallback {
        void okClick();
    }

}

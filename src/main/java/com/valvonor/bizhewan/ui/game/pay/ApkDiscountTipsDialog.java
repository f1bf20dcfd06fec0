/*
 * Shows a blocking discount-notice dialog whose confirm button stays disabled for a countdown
 * taken from the tips bean, which is three seconds by default. setTips and the other setters fill
 * fields that onCreate later pushes into the views. Setters called after creation also update the
 * views directly. The dialog cannot be closed by tapping outside or by pressing back, so the
 * countdown-gated button is its only exit. On confirm, a ticked checkbox stores an acknowledgement
 * in CommonPreferences, keyed by the current user id and the package id.
 */
package com.valvonor.bizhewan.ui.game.pay;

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
import com.valvonor.bizhewan.model.game.ChannelApkExplainBean;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

public class ApkDiscountTipsDialog extends Dialog {

    private int package_id;

    /**
     * 验证码计时时间
     */
    public static final long SMS_CODE_TICK_TIME = 1000;
    private TextView titleTv;
    private TextView tv_content;
    private TextView tv_sub_title;
    private TextView tv_up_or_down;
    private LinearLayout ll_cb_container;
    /**
     * 标题
     */
    private String title;

    private Button btn_ok;
    private ChannelApkExplainBean.DiscountIllustration tips;
    private CheckBox cb_know;
    private String msg;
    private String btn_text = "我已知晓";
    private CountDownTimer myTimer;
    /**
     * Countdown length in milliseconds; setTips overwrites it with the bean's seconds times 1000,
     * so 5 becomes 5000.
     */
    private int countdown = 3000;
    private RegisterClickCallback registerClickCallback;

    /**
     * When this is 1, onCreate ticks the acknowledgement checkbox in advance.
     */
    private int is_high_credit;
    /**
     * Tracks whether the second content block is expanded; it starts collapsed and the
     * tv_up_or_down handler flips it.
     */
    private boolean isOpen = false;


    public void setRegisterClickCallback(RegisterClickCallback registerClickCallback) {
        this.registerClickCallback = registerClickCallback;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (tv_content != null && msg != null && msg.length() > 0)
            tv_content.setText(msg);
    }


    public ApkDiscountTipsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public ApkDiscountTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ApkDiscountTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleTv != null && title != null && title.length() > 0)
            titleTv.setText(title);
    }

    /**
     * Must be called with a non-null value before the dialog is first shown, because onCreate
     * reads tips without a null check. An empty or null button text keeps the default label.
     */
    public void setTips(ChannelApkExplainBean.DiscountIllustration tips) {
        this.tips = tips;
        if (tips != null) {
            if (tips.getBtn_text() != null && tips.getBtn_text().length() > 0) {
                btn_text = tips.getBtn_text();
            }
            // Seconds from the bean become milliseconds here. A count of 0 makes CountDownTimer
            // finish at once, which enables the button immediately.
            countdown = tips.getCountdown() * 1000;
            if (titleTv != null && tips.getTitle() != null && tips.getTitle().length() > 0)
                titleTv.setText(tips.getTitle());
            if (tv_sub_title != null && tips.getContent1() != null && tips.getContent1().length() > 0)
                tv_sub_title.setText(tips.getContent1());
            if (tv_content != null && tips.getContent2() != null && tips.getContent2().length() > 0)
                tv_content.setText(tips.getContent2());
        }
    }

    public void setIs_high_credit(int is_high_credit) {
        this.is_high_credit = is_high_credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_discount_tips);

        titleTv = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_content = findViewById(R.id.tv_content);
        tv_up_or_down = findViewById(R.id.tv_up_or_down);
        btn_ok = findViewById(R.id.btn_ok);
        ll_cb_container = findViewById(R.id.ll_cb_container);
        cb_know = findViewById(R.id.cb_know);

        setCanceledOnTouchOutside(false);//点击外部不可关闭
        setCancelable(false);//back键不可关闭
        // The text is applied again here because setTips may have run before the views existed,
        // and its view writes were skipped then.
        if (tips.getTitle() != null && tips.getTitle().length() > 0)
            titleTv.setText(tips.getTitle());
        if (tips.getContent1() != null && tips.getContent1().length() > 0)
            tv_sub_title.setText(tips.getContent1());
        if (tips.getContent2() != null && tips.getContent2().length() > 0)
            tv_content.setText(tips.getContent2());
        if (is_high_credit == 1)
            cb_know.setChecked(true);

        btn_ok.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
        // The first label shows whole seconds, so 3000 / 1000 gives "(3s)" before the first tick
        // arrives.
        btn_ok.setText(btn_text + "(" + countdown / SMS_CODE_TICK_TIME + "s)");

        // Collapsed by default, which hides the second content block and shows the right arrow;
        // the toggle's starting text comes from the layout.
        if (!isOpen) {
            tv_content.setVisibility(View.GONE);
            tv_up_or_down.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, getContext().getResources().getDrawable(R.drawable.ic_baomi_arrow_right), null);

        }

        tv_up_or_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    isOpen = false;
                    tv_content.setVisibility(View.GONE);
                    tv_up_or_down.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getContext().getResources().getDrawable(R.drawable.ic_baomi_arrow_right), null);
                    tv_up_or_down.setText("展开查看");
                } else {
                    isOpen = true;
                    tv_content.setVisibility(View.VISIBLE);
                    tv_up_or_down.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getContext().getResources().getDrawable(R.drawable.ic_baomi_arrow_top), null);
                    tv_up_or_down.setText("点击收起");
                }
            }
        });

        // The whole row toggles the checkbox, so tapping its label counts as a tap on the box.
        ll_cb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_know.toggle();
            }
        });

        //倒计时逻辑
        myTimer = new CountDownTimer(countdown, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds the remaining time up, so 2400 ms shows 3s. The clamp stops a
                // tick at exactly the full duration from going past the starting value: 3000 ms
                // would give 4, which is held at 3.
                long tick = millisUntilFinished / SMS_CODE_TICK_TIME + 1;
                if (tick > countdown / SMS_CODE_TICK_TIME) {
                    tick = countdown / SMS_CODE_TICK_TIME;
                }
                btn_ok.setText(btn_text + "(" + tick + "s)");
                // The button is disabled again on every tick because setOnClickListener below
                // marks it clickable.
                btn_ok.setClickable(false);
                btn_ok.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
            }

            @Override
            public void onFinish() {
                // Only this step makes the button usable, switching it to the enabled background
                // and the plain label.
                btn_ok.setClickable(true);
                btn_ok.setText(btn_text);
                btn_ok.setBackgroundResource(R.drawable.identify_btn_ok_bg);
            }
        };
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the preference write then reads the checkbox
                // state that the view still holds.
                dismiss();
                if (cb_know.isChecked()) {
                    String currentUserId = UserManager.getInstance().getCurrentUserId();
                    CommonPreferences.getInstance().putApkDiscountTipsChecked(currentUserId, package_id);
                }

            }
        });
        // Started last, so the first tick's setClickable(false) comes after the listener
        // registration that turned clicking on.
        myTimer.start();
    }

    public interface RegisterClickCallback {
        void registerClick();
    }
}

/*
 * Displays a payment QR code with its amount and a two-minute countdown, while polling
 * GamePayRepository for the order's status. setUIData must supply the order number, type, image
 * URL and amount before the dialog is shown, since onCreate and each poll read them. Polling
 * starts one second after creation and repeats every two seconds. When a reply reports pay_status
 * 1, the dialog closes and the callback's onSuccess runs once. Any dismissal cancels the timer and
 * shuts the poll executor down, whether it comes from the close icon, the countdown ending or a
 * back press.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.CommonPayStatusResult;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.pay.repository.GamePayRepository;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QrcodePayDialog extends Dialog {
    /**
     * 验证码计时时间
     */
    public static final long SMS_CODE_TICK_TIME = 1000;
    private CountDownTimer myTimer;
    private QrCodePayCallback qrCodePayCallback;
    private ImageView iv_pay_qrcode;
    private ImageView iv_close;
    private TextView tv_qrcode_pay_money;
    private TextView tv_pay_deadline;//二维码过期时间

    private String orderNo;
    private int orderType;
    private String wxQrCodeUrl;
    private String realPayAmount;
    /**
     * Counted in seconds, not milliseconds; onCreate multiplies by 1000, so 120 gives a 120000 ms
     * timer.
     */
    private int countdown = 120;//倒计时 两分钟

    private ScheduledExecutorService pollExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Latches the first paid status so that later or overlapping replies cannot fire onSuccess a
     * second time.
     */
    private boolean haveGetStatus = false;
    private BaseActivity mActivity;

    public QrcodePayDialog(BaseActivity activity, int themeResId) {
        super(activity, R.style.common_no_title_dialog);
        this.mActivity = activity;
    }

    public QrcodePayDialog(BaseActivity activity) {
        this(activity, R.style.common_no_title_dialog);
    }

    protected QrcodePayDialog(BaseActivity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this(activity, R.style.common_no_title_dialog);
    }

    public void setUIData(String orderNo, int orderType, String wxQrCodeUrl, String realPayAmount) {
        this.orderNo = orderNo;
        this.orderType = orderType;
        this.wxQrCodeUrl = wxQrCodeUrl;
        this.realPayAmount = realPayAmount;
    }

    public void setQrCodePayCallback(QrCodePayCallback qrCodePayCallback) {
        this.qrCodePayCallback = qrCodePayCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode_pay);

        iv_pay_qrcode = findViewById(R.id.iv_pay_qrcode);
        tv_qrcode_pay_money = findViewById(R.id.tv_qrcode_pay_money);
        tv_pay_deadline = findViewById(R.id.tv_pay_deadline);
        iv_close = findViewById(R.id.iv_close);

        // A null URL leaves the image view empty, and the load outcomes are ignored.
        if (wxQrCodeUrl != null) {
            GlideUtil.loadImgNoDef(getContext(), wxQrCodeUrl, iv_pay_qrcode, new GlideUtil.OnImageLoadListener() {
                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onResourceReady() {

                }
            });
        }
        myTimer = new CountDownTimer(countdown * 1000, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 119400 ms shows 120s. The clamp holds the display
                // at 120 when exactly 120000 ms remain.
                long tick = millisUntilFinished / SMS_CODE_TICK_TIME + 1;
                if (tick > countdown) {
                    tick = countdown;
                }
                tv_pay_deadline.setText(tick + "s");
            }

            @Override
            public void onFinish() {
                //倒计时结束，关闭弹框
                stopPollExecutor();
                // The dismiss is skipped when the owning activity is finishing or destroyed, so
                // its window is not touched; polling has already stopped by this point.
                if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    dismiss();
                }

            }
        };
        myTimer.start();
        tv_qrcode_pay_money.setText(realPayAmount);
        // Outside taps do not close the dialog, but back still cancels it, and that also reaches
        // the dismiss listener.
        setCanceledOnTouchOutside(false);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This is the shared cleanup point for every dismissal path.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (myTimer != null) {
                    myTimer.cancel();
                }
                stopPollExecutor();
            }
        });
        startPollExecutor();
    }

    private void startPollExecutor() {
        pollExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                checkOrderStatus();
            }
        }, 1, 2, TimeUnit.SECONDS);
    }

    private void stopPollExecutor() {
        if (pollExecutorService != null) {
            pollExecutorService.shutdownNow();
        }
    }

    private void checkOrderStatus() {
        GamePayRepository.getInstance().checkOrderStatus(orderNo, orderType, new ResultCallback<CommonPayStatusResult>() {
            @Override
            public void onSuccess(CommonPayStatusResult result) {
                // Only pay_status 1 counts. If no callback is set, the latch flips but the dialog
                // stays open.
                if (result.getPay_status() == 1 && !haveGetStatus) {
                    haveGetStatus = true;
                    if (qrCodePayCallback != null) {
                        dismiss();
                        qrCodePayCallback.onSuccess();
                    }
                }
            }

            // Failures and errors are ignored, so polling continues until payment is seen or the
            // dialog closes.
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void handleError(int code, String msg) {

            }

        });
    }

    public interface QrCodePayCallback {
        void onSuccess();

        void onFailure();
    }
}

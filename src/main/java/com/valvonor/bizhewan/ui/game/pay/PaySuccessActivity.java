/*
 * Shows the payment-success screen and asks UserRepository for VIP customer-service info when it
 * opens. If the user may add the VIP contact and has not done so yet, a non-cancelable
 * AddVipKeFuDialog appears. The same request then repeats every two seconds until a reply says
 * adding is done or no longer possible. That reply dismisses the dialog, and the dialog's dismiss
 * listener stops polling. Leaving through back, the close icon or the order-record button is held
 * until the first request returns, which canFinish signals, and each exit posts
 * PayFinishEvent(true).
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.PayFinishEvent;
import com.valvonor.bizhewan.model.pay.VipKeFuInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.recharge.MyRechargeRecordActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值成功页面
 */
public class PaySuccessActivity extends BaseActivity {
    private Handler mHandler = new Handler();
    private TextView tv_pay_success_tips;
    private LinearLayout rl_top;
    private String successText;
    private AddVipKeFuDialog addVipKeFuDialog;
    private boolean canFinish = false; //是否能结束本页面，当getVipWechatEnterpriseKeFuPageInfo已经调用完成之后则为true
    private TextView tv_pay_again_btn;
    private TextView tv_open_btn;
    private TextView tv_go_order_btn;

    /**
     * Reuses the caller's intent, so its existing extras travel along and the pay-again button can
     * hand the same intent back to PayActivity.goPay.
     */
    public static void goPaySuccessActivity(Context context, String successText, Intent srcIntent) {
        srcIntent.putExtra("successText", successText);
        srcIntent.setClass(context, PaySuccessActivity.class);
        context.startActivity(srcIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        successText = getIntent().getStringExtra("successText");
        initView();
        addVipKeFuDialog = new AddVipKeFuDialog(this);
        addVipKeFuDialog.setCanceledOnTouchOutside(false);//点击外部不可关闭
        addVipKeFuDialog.setCancelable(false);//back键不可关闭
        // false marks the first load; only this call may open the dialog and start polling.
        loadData(false);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored until the first info request has returned.
                if (canFinish) {
                    EventBus.getDefault().post(new PayFinishEvent(true));
                    finish();
                }
            }
        });
        rl_top = findViewById(R.id.rl_top);
        tv_pay_success_tips = findViewById(R.id.tv_pay_success_tips);
        tv_pay_again_btn = findViewById(R.id.tv_pay_again_btn);
        tv_open_btn = findViewById(R.id.tv_open_btn);
        tv_go_order_btn = findViewById(R.id.tv_go_order_btn);

        if (successText != null) {
            tv_pay_success_tips.setText(successText);
        }
        tv_pay_again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIntent() still carries the original payment extras along with successText.
                PayActivity.goPay(mActivity, getIntent());
                finish();
            }
        });
        tv_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_go_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canFinish) {
                    EventBus.getDefault().post(new PayFinishEvent(true));
                    MyRechargeRecordActivity.goMyRechargeRecordActivity(PaySuccessActivity.this);
                    finish();
                } else {
                    ToastUtil.show("数据加载中");
                }
            }
        });
        // The top block is hidden and then shown 70 ms later through mHandler.
        rl_top.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_top.setVisibility(View.VISIBLE);
            }
        }, 70);
    }

    private void loadData(boolean isLoop) {
        UserRepository.getInstance().getVipWechatEnterpriseKeFuPageInfo(new ResultCallback<VipKeFuInfoBean>() {
            @Override
            public void onSuccess(VipKeFuInfoBean bean) {
                // Set on every success, even when bean is null, so any reply unlocks the exit
                // controls.
                canFinish = true;
                if (bean != null) {
                    // On a poll, the dialog closes once adding is impossible (can_add_vip is not
                    // 1) or already done (had_add_vip is 1). For example, a reply with both set to
                    // 1 shows the success toast and dismisses the dialog.
                    if (isLoop) {
                        if (bean.getCan_add_vip() != 1 || bean.getHad_add_vip() == 1) {
                            if (addVipKeFuDialog != null) {
                                ToastUtil.show("添加成功！");
                                addVipKeFuDialog.dismiss();
                            }
                        }
                    } else {
                        // On the first load, the dialog opens only when adding is allowed and not
                        // yet done.
                        if (bean.getCan_add_vip() == 1 && bean.getHad_add_vip() != 1) {
                            if (addVipKeFuDialog != null) {
                                addVipKeFuDialog.setVipKeFuInfo(bean);
                                // Tying the poll stop to dismissal means polling ends whenever the
                                // dialog is dismissed.
                                addVipKeFuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        stopPollExecutor();
                                    }
                                });
                                addVipKeFuDialog.show();
                                //开启轮询
                                startPollExecutor();
                            }
                        }

                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure also unlocks exiting, while handleError leaves canFinish unchanged.
                canFinish = true;
            }

            @Override
            public void handleError(int code, String msg) {

            }
        });
    }

    private ScheduledExecutorService pollExecutorService = Executors.newSingleThreadScheduledExecutor();

    private void startPollExecutor() {
        // The first poll runs one second after start and then every two seconds at a fixed rate,
        // on the executor's single thread.
        pollExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 1, 2, TimeUnit.SECONDS);
    }

    private void stopPollExecutor() {
        if (pollExecutorService != null) {
            pollExecutorService.shutdownNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling if the activity goes away while the dialog is still up.
        stopPollExecutor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key. The event is consumed either
        // way, so back does nothing while canFinish is false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (canFinish) {
                EventBus.getDefault().post(new PayFinishEvent(true));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Runs as a short-lived activity that either hands a channel id back to its caller or forwards
 * account and payment events to the attribution SDKs enabled by AppConfig flags. onCreate reads
 * the sdk_call_type extra. The channel request sets a JSON result and finishes at once, while any
 * other call posts reportByFromSdkType after 80 ms, and the page closes itself after 250 ms or 100
 * ms after a touch. Registration and payment first ask CommonRepository which platforms to report
 * to and with what amount, and each report made is acknowledged through reportTuiStatusCommon.
 * When that request fails or returns nothing, reportRegister or reportPay report by the local
 * flags alone, while login always goes straight to reportLogin.
 */
package com.valvonor.bizhewan.sdkextend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.UploadTuiInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.common.repository.CommonRepository;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DeviceInfo;
import com.valvonor.bizhewan.utils.LogUtils;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description sdk外接管理上报类
 *
 * 处理账号数据及支付等请求,从sdk调用进行处理
 */
public class HelpReportActivity extends BaseActivity {

    /**
     * Log tag passed to LogUtils by reportByFromSdkType.
     */
    private static final String TAG = "HelpReportActivity";

    /**
     * Intent extra key whose value picks the event; the four constants below are the values
     * reportByFromSdkType compares it with, and any other value, including a missing extra,
     * reports nothing.
     */
    private static final String SDK_REPORT_TYPE = "sdk_report_type";  // 上报类型
    private static final String SDK_REPORT_REGISTER = "sdk_report_register"; // 注册
    private static final String SDK_REPORT_LOGIN = "sdk_report_login"; // 登录
    private static final String SDK_REPORT_REGISTER_AND_LOGIN = "sdk_report_register_and_login"; // 注册并登录
    private static final String SDK_REPORT_PAY = "sdk_report_pay";  // 支付

    /**
     * Intent extra key checked first in onCreate; only the value SDK_CALL_CHANNEL_TYPE switches
     * the activity into the channel lookup, and anything else, null included, falls through to
     * event reporting.
     */
    private static final String SDK_CALL_TYPE = "sdk_call_type"; // 联盟调用方式类型
    private static final String SDK_CALL_CHANNEL_TYPE = "sdk_call_channel_type"; // 获取基质包内信息类型

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; the 80 ms report, the 250 ms close and every touch-triggered close
     * all run through this one handler.
     */
    private Handler mHandler = new Handler();

    /**
     * Root view of activity_help_report; its touch listener is what closes the page early.
     */
    private RelativeLayout my_root_view;

    /**
     * Starts the activity with no extras, so sdk_call_type and sdk_report_type are both null: the
     * channel branch is skipped, reportByFromSdkType matches no type and reports nothing, and the
     * page simply closes after 250 ms. Reporting needs an Intent that carries those extras.
     */
    public static void goHelpReportActivity(Context context) {
        // 打开上报页面,处理完成后自动关闭
        Intent intent = new Intent();
        intent.setClass(context, HelpReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * Given an empty body; the status and navigation bars are set up directly in onCreate instead,
     * transparent and hidden.
     */
    @Override
    protected void initImmersionBar() {
        // 不使用默认沉浸式设置
    }

    /**
     * Order matters here: the layout is set before initView looks up my_root_view, and DeviceInfo
     * is initialised before any report code is scheduled. The privacy block is wrapped so that a
     * failure there still lets the page report and close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_BAR).init();
        setContentView(R.layout.activity_help_report);
        DeviceInfo.getInstance().init(this);
        initView();

        try {
            // needAfterPolicyInit runs only when canPrivacyPopShow is true and haveNotifyInit is
            // false; if either read throws, it is skipped and the exception is only printed.
            boolean isPrivacyPopShow = CommonPreferences.getInstance().canPrivacyPopShow();
            boolean haveNotifyInit = MyApplication.getApp().haveNotifyInit;
            // 隐私状态允许且尚未完成相关初始化时，进行初始化
            if (isPrivacyPopShow && !haveNotifyInit) {
                MyApplication.getApp().needAfterPolicyInit(HelpReportActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lets a touch outside the activity window finish it, in addition to the touch listener on
        // the root view.
        setFinishOnTouchOutside(true);

        // Channel path example: if getInviteApkInfo returns {"channel_id":"abc","x":1}, only
        // channel_id is kept and the result extra is {"channel_id":"abc"}. A null or empty info
        // string, a missing or empty channel_id, or a JSON parse error all leave channel_info as
        // the empty string.
        String sdk_call_type = getIntent().getStringExtra(SDK_CALL_TYPE);
        if (SDK_CALL_CHANNEL_TYPE.equals(sdk_call_type)) {
            // 获取基包内渠道信息
            String channel_info = "";
            try {
                String jsonInfo = ApkUtils.getInviteApkInfo(HelpReportActivity.this);
                if (jsonInfo != null && jsonInfo.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonInfo);
                    if (jsonObject.has("channel_id")) {
                        String channel_id = jsonObject.getString("channel_id");
                        if (channel_id != null && channel_id.length() > 0) {
                            // Re-encodes instead of passing jsonInfo through, so the caller
                            // receives the channel id and no other keys from the package info.
                            Gson gson = new Gson();
                            Map<String, String> channel_info_map = new HashMap<String, String>();
                            channel_info_map.put("channel_id", channel_id);
                            channel_info = gson.toJson(channel_info_map);
                            LogUtils.i("channel_info:" + channel_info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent data = new Intent();
            data.putExtra("channel_info", channel_info);
            // RESULT_OK is returned together with the extra even when channel_info is empty.
            setResult(RESULT_OK, data);
            // The result reaches a caller only if it started this activity for a result; the 250
            // ms finish below is still posted after this call.
            finish();
        }else{
            // Posted at 80 ms, well ahead of the 250 ms close posted below on the same handler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 根据不同的上报类型进行调用
                    reportByFromSdkType();
                }
            }, 80);
        }
        // 250毫秒后自动关闭当前页面
        mHandler.postDelayed(new Runnable() {
            // Posted in both branches, so the channel path, which has already called finish,
            // reaches this call too.
            @Override
            public void run() {
                finish();
            }
        }, 250);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // my_root_view must exist in activity_help_report, since the listener is set on it without
        // a null check.
        my_root_view = findViewById(R.id.my_root_view);
        // Every event delivered to this listener posts another finish 100 ms later; returning
        // false leaves the event unconsumed, so the view's own touch handling still runs.
        my_root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸后100毫秒自动关闭页面
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
                return false;
            }
        });
    }

    /**
     * Dispatches on the sdk_report_type extra. Registration goes through the server-configured
     * path and login through the local one; for register-and-login, reportLogin runs right after
     * the register request is issued, without waiting for its callback. For payment, only pay_type
     * gets a default before upActionByServerInfo is called, and the other payment extras pass on
     * as read, possibly null.
     */
    private void reportByFromSdkType() {
        String sdk_report_type = getIntent().getStringExtra(SDK_REPORT_TYPE);
        LogUtils.i(TAG, "sdk_report_type:" + sdk_report_type);
        if (SDK_REPORT_REGISTER.equals(sdk_report_type)) {
            String uid = getIntent().getStringExtra("app_uid");
            LogUtils.i(TAG, "app_uid:" + uid);
            getCommonRegisterUploadMediumInfo(uid);
        } else if (SDK_REPORT_REGISTER_AND_LOGIN.equals(sdk_report_type)) {
            String uid = getIntent().getStringExtra("app_uid");
            LogUtils.i(TAG, "app_uid:" + uid);
            getCommonRegisterUploadMediumInfo(uid);
            reportLogin(uid);
        } else if (SDK_REPORT_LOGIN.equals(sdk_report_type)) {
            String uid = getIntent().getStringExtra("app_uid");
            LogUtils.i(TAG, "app_uid:" + uid);
            reportLogin(uid);
        } else if (SDK_REPORT_PAY.equals(sdk_report_type)) {
            // All payment extras are read as strings: is_zero and need_tui_upload are later
            // compared with "1", and real_pay_money_amount is parsed only on the canKuaiShouAction
            // path.
            String is_zero = getIntent().getStringExtra("is_zero");
            String need_tui_upload = getIntent().getStringExtra("need_tui_upload");
            String orderNo = getIntent().getStringExtra("orderNo");
            String payType = getIntent().getStringExtra("pay_type");
            String cp_money = getIntent().getStringExtra("cp_order_money");
            String discount = getIntent().getStringExtra("discount");
            String real_pay_money_amount = getIntent().getStringExtra("real_pay_money_amount");
            LogUtils.i(TAG, "is_zero:" + is_zero + "---need_tui_upload:" + need_tui_upload);
            LogUtils.i(TAG, "orderNo:" + orderNo + "---pay_type:" + payType);
            LogUtils.i(TAG, "cp_order_money:" + cp_money + "---discount:" + discount);
            LogUtils.i(TAG, "real_pay_money_amount:" + real_pay_money_amount);
            // Example: a null or "" pay_type becomes "myPlatform", and any non-empty value is kept
            // as given.
            if (payType == null || payType.length() <= 0) {
                payType = "myPlatform";
            }
            // 根据服务端返回的配置进行上报
            upActionByServerInfo(is_zero, need_tui_upload, orderNo, payType, real_pay_money_amount);
        }
    }

    // 上报注册行为
    private void reportRegister(String uid) {
        // Reports a registration to each SDK whose AppConfig flag is on, each with fixed
        // arguments; only Tracking receives the uid. Used when the server config for registration
        // fails or comes back empty. One try covers all calls, so an exception from one SDK skips
        // every call after it in this order.
        try {
            if (AppConfig.canBaiduAction) {
                JSONObject obj = new JSONObject();
                obj.put("register_type", "3");
                BaiduAction.logAction("REGISTER", obj);
            }
            if (AppConfig.canDouYinAction) {
                GameReportHelper.onEventRegister("3", true);
            }
            if (AppConfig.canTrackingAction) {
                Tracking.setRegisterWithAccountID(uid);
            }
            if (AppConfig.canKuaiShouAction) {
                TurboAgent.onRegister();
            }
            if (AppConfig.canUCAction) {
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("3").build());
            }
            if (AppConfig.canQiLinAction) {
                QiLinTrans.uploadTrans("register");
            }

            if (AppConfig.canGDTAction) {
                ActionUtils.onRegister("3", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报登录行为
    private void reportLogin(String uid) {
        // Login reaches BaiduAction, Tracking (with the uid) and QiLinTrans when their flags are
        // on. It never consults the server, and nothing acknowledges it through
        // reportTuiStatusCommon. As in reportRegister, an exception stops the remaining calls.
        try {
            if (AppConfig.canBaiduAction) {
                JSONObject obj = new JSONObject();
                obj.put("login_type", "3");
                BaiduAction.logAction("LOGIN", obj);
            }
            if (AppConfig.canDouYinAction) {

            }
            if (AppConfig.canTrackingAction) {
                Tracking.setLoginSuccessBusiness(uid);
            }
            if (AppConfig.canQiLinAction) {
                QiLinTrans.uploadTrans("login");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 渠道内部是否充值为零
    // 上报付费行为
    private void reportPay(String is_zero, String need_tui_upload, String order_no, String pay_type, String real_pay_money_amount) {
        // Local payment report used when the server gives no usable config. When is_zero is "1",
        // each enabled SDK reports only if need_tui_upload is also "1"; otherwise each enabled SDK
        // reports unconditionally. Every amount passed is 1, except on the canKuaiShouAction path,
        // which parses real_pay_money_amount. Example: is_zero "1" with need_tui_upload "0"
        // reports nothing; is_zero "0" with canTrackingAction on calls
        // Tracking.setPayment(order_no, pay_type, "CNY", 1).
        try {
            if ("1".equals(is_zero)) {
                if (AppConfig.canBaiduAction) {
                    if ("1".equals(need_tui_upload)) {
                        JSONObject obj = new JSONObject();
                        // In the zero branch BaiduAction is sent is_zero in place of pay_type.
                        obj.put("order_type", "game");
                        obj.put("is_zero", is_zero);
                        BaiduAction.logAction("PURCHASE", obj);
                    }
                }
                if (AppConfig.canDouYinAction) {
                    if ("1".equals(need_tui_upload)) {
                        float value = 1;
                        // In the zero branch GameReportHelper and Tracking receive the literal
                        // "myPlatform" as pay type, while ActionUtils below gets pay_type.
                        GameReportHelper.onEventPurchase("coin", "coin", order_no, 1, "myPlatform", "¥", true, (int) value);
                    }
                }
                if (AppConfig.canQiLinAction) {
                    if ("1".equals(need_tui_upload)) {
                        // This inner try means a QiLinTrans failure does not stop the Tracking,
                        // TurboAgent, GismSDK and ActionUtils reports that follow.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("bill_id", order_no);
                            object.put("money", 1.00);
                            QiLinTrans.uploadTrans("purchase", object);
                        } catch (Exception e) {
                        }
                    }
                }
                if (AppConfig.canTrackingAction) {
                    if ("1".equals(need_tui_upload)) {
                        Tracking.setPayment(order_no, "myPlatform", "CNY", 1);
                    }
                }

                if (AppConfig.canKuaiShouAction) {
                    if ("1".equals(need_tui_upload)) {
                        upKuaiShouPayAction(real_pay_money_amount);
                    }
                }

                if (AppConfig.canUCAction) {
                    if ("1".equals(need_tui_upload)) {
                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(1.00f).build());
                    }
                }

                if (AppConfig.canGDTAction) {
                    if ("1".equals(need_tui_upload)) {
                        ActionUtils.onPurchase("道具", "道具", order_no, 1, pay_type, "CNY", 1, true);
                    }
                }

            } else {
                // Non-zero branch: need_tui_upload is ignored, and the given pay_type goes to
                // every SDK call here that takes one.
                if (AppConfig.canBaiduAction) {
                    JSONObject obj = new JSONObject();
                    obj.put("order_type", "game");
                    obj.put("pay_type", pay_type);
                    BaiduAction.logAction("PURCHASE", obj);
                }
                if (AppConfig.canDouYinAction) {
                    float value = 1;
                    GameReportHelper.onEventPurchase("coin", "coin", order_no, 1, pay_type, "¥", true, (int) value);
                }

                if (AppConfig.canQiLinAction) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("bill_id", order_no);
                        object.put("money", 1.00);
                        QiLinTrans.uploadTrans("purchase", object);
                    } catch (Exception e) {
                    }

                }

                if (AppConfig.canTrackingAction) {
                    Tracking.setPayment(order_no, pay_type, "CNY", 1);
                }

                if (AppConfig.canKuaiShouAction) {
                    upKuaiShouPayAction(real_pay_money_amount);
                }

                if (AppConfig.canUCAction) {
                    GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(1.00f).build());
                }

                if (AppConfig.canGDTAction) {
                    ActionUtils.onPurchase("道具", "道具", order_no, 1, pay_type, "CNY", 1, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据服务端 信息上报
    private void upActionByServerInfo(final String is_zero, final String need_tui_upload, final String order_no, final String pay_type, final String real_pay_money_amount) {
        // Asks CommonRepository for this order's upload config, passing 2 as the second argument.
        // onFailure and a null or empty list both fall back to reportPay; otherwise only the
        // returned entries decide what is reported, and reportPay is not called at all.
        CommonRepository.getInstance().getUploadMediumInfo(order_no, 2, new ResultCallback<List<UploadTuiInfoBean>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 服务端数据获取失败时，按本地配置直接上报
                reportPay(is_zero, need_tui_upload, order_no, pay_type, real_pay_money_amount);
            }

            @Override
            public void onSuccess(List<UploadTuiInfoBean> model) {
                // Each non-null entry with need_upload 1 is routed by plt_type 0 to 6;
                // upload_platform_type 0 sends through that platform's own SDK and 1 through
                // Tracking, and plt_type 0 has only the Tracking route. Entries with other values
                // are skipped without notice. An entry whose required AppConfig flag is off is
                // neither reported nor acknowledged.
                if (model != null && model.size() > 0) {
                    int listSize = model.size();
                    for (int i = 0; i < listSize; i++) {
                        UploadTuiInfoBean baseTuiInfoBean = model.get(i);
                        if (baseTuiInfoBean != null) {

                            // Each entry has its own try, so a JSON error in one entry ends only
                            // that entry, and later entries still run.
                            try {
                                // 为0时，tracking 上报
                                if (0 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                // Tracking receives upload_money unscaled, e.g. 6.5
                                                // stays 6.5, and a value not above 0 becomes 1. Each
                                                // payment acknowledgement passes order_no, a null
                                                // uid and 1, once per reported entry, so two
                                                // reported entries acknowledge the same order twice.
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }
                                // 百度
                                if (1 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) { // 等于0时，自身上报
                                        if (AppConfig.canBaiduAction) {
                                            JSONObject obj = new JSONObject();
                                            obj.put("order_type", "game");
                                            obj.put("pay_type", pay_type);
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                // The Baidu amount is upload_money times 100,
                                                // truncated to int: 6.5 becomes 650 and 0.005
                                                // becomes 0. When upload_money is not above 0, 1 is
                                                // sent.
                                                obj.put("purchase_money", (int) (baseTuiInfoBean.getUpload_money() * 100));
                                            } else {
                                                obj.put("purchase_money", 1);
                                            }
                                            BaiduAction.logAction("PURCHASE", obj);
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        // Each platform's Tracking route repeats the plt_type 0
                                        // code, so a list with plt_type 0 and 1 both set to
                                        // upload_platform_type 1 sends two Tracking payments for
                                        // one order.
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }
                                // 抖音
                                if (2 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canDouYinAction) {
                                            // Unlike the other branches, the threshold here is
                                            // above 1 and the amount is not scaled: 6.5 is sent as
                                            // 6, while 0.5 or exactly 1 take the else branch and
                                            // send 1.
                                            if (baseTuiInfoBean.getUpload_money() > 1) {
                                                GameReportHelper.onEventPurchase("coin", "coin", order_no, 1, pay_type, "¥", true, (int) baseTuiInfoBean.getUpload_money());
                                            } else {
                                                float value = 1;
                                                GameReportHelper.onEventPurchase("coin", "coin", order_no, 1, pay_type, "¥", true, (int) value);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }
                                // 快手
                                if (3 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canKuaiShouAction) {

                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                // TurboAgent.onPay gets upload_money unchanged, or
                                                // 1.0 when it is not above 0.
                                                TurboAgent.onPay(baseTuiInfoBean.getUpload_money());
                                            } else {
                                                TurboAgent.onPay(1.0);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }
                                // UC
                                if (4 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canUCAction) {

                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                // GismSDK gets upload_money as the pay amount, or
                                                // 1.00f when it is not above 0.
                                                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(baseTuiInfoBean.getUpload_money()).build());
                                            } else {
                                                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(1.00f).build());
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }

                                // 奇麟
                                if (5 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canQiLinAction) {
                                            try {
                                                JSONObject object = new JSONObject();
                                                object.put("bill_id", order_no);
                                                // With a positive upload_money, money is an int of
                                                // hundredths, e.g. 6.5 gives 650; otherwise it is
                                                // the double 1.00, so the field's type depends on
                                                // the branch. The acknowledgement sits inside this
                                                // inner try, so it is skipped if uploadTrans throws.
                                                if (baseTuiInfoBean.getUpload_money() > 0) {
                                                    object.put("money", (int) (baseTuiInfoBean.getUpload_money() * 100));
                                                } else {
                                                    object.put("money", 1.00);
                                                }
                                                QiLinTrans.uploadTrans("purchase", object);
                                                CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                            } catch (Exception e) {
                                            }
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }

                                // 广点通
                                if (6 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canGDTAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                // ActionUtils gets the same scaled int as the Baidu
                                                // route, e.g. 6.5 gives 650, or 1 when upload_money
                                                // is not above 0.
                                                ActionUtils.onPurchase("道具", "道具", order_no, 1, pay_type, "CNY", (int) (baseTuiInfoBean.getUpload_money() * 100), true);
                                            } else {
                                                ActionUtils.onPurchase("道具", "道具", order_no, 1, pay_type, "CNY", 1, true);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            if (baseTuiInfoBean.getUpload_money() > 0) {
                                                Tracking.setPayment(order_no, pay_type, "CNY", baseTuiInfoBean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(order_no, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(order_no, null, 1);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A null or empty list is handled the same way as a failed request.
                    reportPay(is_zero, need_tui_upload, order_no, pay_type, real_pay_money_amount);
                }
            }

            @Override
            public void handleError(int errorCode, String errorMsg) {

            }
        });
    }

    // 根据服务端配置上报注册
    private void getCommonRegisterUploadMediumInfo(final String uid) {
        // Register counterpart of upActionByServerInfo: it queries CommonRepository with 1 as the
        // first argument and falls back to reportRegister on failure or on an empty list. Routing
        // follows the payment loop for plt_type 0 to 5, and there is no plt_type 6 branch here.
        // Each register acknowledgement passes a null order, the uid and 2.
        CommonRepository.getInstance().getCommonRegisterUploadMediumInfo(1, new ResultCallback<List<UploadTuiInfoBean>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 服务端数据获取失败时，按本地配置直接上报
                reportRegister(uid);
            }

            @Override
            public void onSuccess(List<UploadTuiInfoBean> model) {
                if (model != null && model.size() > 0) {
                    int listSize = model.size();
                    for (int i = 0; i < listSize; i++) {
                        UploadTuiInfoBean baseTuiInfoBean = model.get(i);
                        if (baseTuiInfoBean != null) {
                            try {
                                // plt_type 0 has only the Tracking route; upLoadRegisterByTracking
                                // checks canTrackingAction itself, so no flag is checked here.
                                if (0 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        upLoadRegisterByTracking(uid);
                                    }
                                }
                                // 百度
                                if (1 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) { // 等于0时，自身上报
                                        if (AppConfig.canBaiduAction) {
                                            if (AppConfig.canBaiduAction) {
                                                JSONObject obj = new JSONObject();
                                                obj.put("register_type", "3");
                                                BaiduAction.logAction("REGISTER", obj);
                                                CommonRepository.getInstance().reportTuiStatusCommon(null, uid, 2);
                                            }
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        upLoadRegisterByTracking(uid);
                                    }
                                }
                                // 抖音
                                if (2 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canDouYinAction) {
                                            GameReportHelper.onEventRegister("3", true);
                                            CommonRepository.getInstance().reportTuiStatusCommon(null, uid, 2);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        upLoadRegisterByTracking(uid);
                                    }
                                }
                                // 快手
                                if (3 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canKuaiShouAction) {
                                            TurboAgent.onRegister();
                                            CommonRepository.getInstance().reportTuiStatusCommon(null, uid, 2);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        upLoadRegisterByTracking(uid);
                                    }
                                }

                                // UC
                                if (4 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canUCAction) {
                                            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("3").build());
                                            CommonRepository.getInstance().reportTuiStatusCommon(null, uid, 2);
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        upLoadRegisterByTracking(uid);
                                    }
                                }

                                // 奇麟
                                if (5 == baseTuiInfoBean.getPlt_type() && baseTuiInfoBean.getNeed_upload() == 1) {
                                    if (baseTuiInfoBean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canQiLinAction) {
                                            // QiLinTrans failures are swallowed here, and a throw
                                            // also skips the acknowledgement.
                                            try {
                                                QiLinTrans.uploadTrans("register");
                                                CommonRepository.getInstance().reportTuiStatusCommon(null, uid, 2);
                                            } catch (Exception e) {
                                            }
                                        }
                                    } else if (baseTuiInfoBean.getUpload_platform_type() == 1) {
                                        upLoadRegisterByTracking(uid);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Same fallback as a failed request.
                    reportRegister(uid);
                }
            }

            @Override
            public void handleError(int errorCode, String errorMsg) {

            }
        });
    }

    // 当上报类型为TrackingSDK时使用
    private void upLoadRegisterByTracking(String uid) {
        // Shared by every upload_platform_type 1 register route; when canTrackingAction is off it
        // does nothing, not even the acknowledgement.
        if (AppConfig.canTrackingAction) {
            Tracking.setRegisterWithAccountID(uid);
            CommonRepository.getInstance().reportTuiStatusCommon(null, uid, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void reportActive() {

    }

    // 按实付金额上报快手付费，金额无效时按1上报
    private void upKuaiShouPayAction(String realPayMoneyAmount) {
        // Parses real_pay_money_amount as a float and reports it to TurboAgent. A value of zero or
        // below becomes 1, so "0" or "-3" report 1 while "6.5" reports 6.5; a null or non-numeric
        // string throws during parsing, the catch prints it, and nothing is reported.
        try {
            float value = 0F;
            value = Float.parseFloat(realPayMoneyAmount);
            value = value + 0F;
            if (value <= 0) {
                value = 1;
            }
            TurboAgent.onPay(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

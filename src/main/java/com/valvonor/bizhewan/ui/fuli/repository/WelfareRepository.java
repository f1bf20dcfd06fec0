/*
 * Holds the requests of the welfare screens: redemption codes, monthly-card (membership) info,
 * payment and orders, and the shared config. The single instance is reached through getInstance()
 * and keeps no state of its own. Each method builds a map of string form fields and hands it to
 * OkHttpClientManager.postAsyn with an HttpUrl endpoint. Results come back only through the
 * caller's ResultCallback, so every method returns right away. No call depends on another having
 * run first.
 */
package com.valvonor.bizhewan.ui.fuli.repository;

import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.model.fuli.ExchangeCodePageBean;
import com.valvonor.bizhewan.model.fuli.ExchangeResultBean;
import com.valvonor.bizhewan.model.fuli.MonthCardBuyPageInfoBean;
import com.valvonor.bizhewan.model.fuli.MonthCardInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 福利数据层
 */
public class WelfareRepository {

    /**
     * Marked volatile so the double-checked lock in getInstance() never hands another thread a
     * reference to an object that is only half built.
     */
    private static volatile WelfareRepository welfareRepository;

    private WelfareRepository() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static WelfareRepository getInstance() {
        if (welfareRepository == null) {
            synchronized (WelfareRepository.class) {
                if (welfareRepository == null) {
                    welfareRepository = new WelfareRepository();
                }
            }
        }
        return welfareRepository;
    }


    /**
     * 兑换码
     */
    public void getExchangeCodePageInfo(ResultCallback<ExchangeCodePageBean> callback) {
        // The map is empty, so the request sends no form fields of its own.
        HashMap<String, String> map = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_TAKE_CDK_INFO, callback, map);
    }

    /**
     * 兑换码提交
     *
     * @param code
     * @param callback
     */
    public void submitExchangeCode(String code, ResultCallback<ExchangeResultBean> callback) {
        Map<String, String> map = new HashMap<>();
        // The code goes to the server unchanged under the key cdk_code. A null code is stored as a
        // null value, because HashMap allows null values.
        map.put("cdk_code", code);
        OkHttpClientManager.postAsyn(HttpUrl.SUBMIT_EXCHANGE_CODE, callback, map);
    }

    /**
     * 会员中心
     */
    public void getMonthCardInfo(ResultCallback<MonthCardInfoBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_MONTH_CARD_INFO, callback, map);
    }

    /**
     * 会员支付
     */
    public void getPayInfo(ResultCallback<MonthCardBuyPageInfoBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_PAY_INFO, callback, map);
    }

    /**
     * 开通会员：获取支付金额
     */
    public void getPayMoney(int monthCardId, ResultCallback<MonthCardBuyPageInfoBean> callback) {
        Map<String, String> map = new HashMap<>();
        // The string concatenation turns the int id into text; for example, 12 becomes "12".
        map.put("month_card_id", "" + monthCardId);
        OkHttpClientManager.postAsyn(HttpUrl.GET_PAY_MONEY, callback, map);
    }

    /**
     * 创建会员订单
     */
    public void createMonthCardOrder(int monthCardId, String payType, String walletMoney, String payMoney, String deductionId, ResultCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("month_card_id", monthCardId + "");
        // Appending "" to a String argument that is null yields the text "null", so the field is
        // still sent rather than left out.
        map.put("pay_type", payType + "");
        map.put("wallet_money", walletMoney + "");
        map.put("pay_money", payMoney + "");
        map.put("deduction_id", deductionId + "");
        OkHttpClientManager.postAsyn(HttpUrl.CREATE_MONTH_CARD_ORDER, callback, map);
    }


    /**
     * 获取全局配置
     */
    public void getCommonConfig(ResultCallback<CommonConfigBean> callback) {
        Map<String, String> map = new HashMap<>();
        // Sends the AppConfig.SERVER_TRANSFER constant as ad_info with the config request.
        map.put("ad_info", AppConfig.SERVER_TRANSFER);
        OkHttpClientManager.postAsyn(HttpUrl.COMMON_CONFIG, callback, map);
    }


}

/*
 * Sends the wallet and withdrawal requests over one shared instance. Each method builds a map of
 * string form fields and passes it to OkHttpClientManager.postAsyn along with its endpoint
 * constant and the caller's callback. The parsed result or the failure goes back through that
 * callback, typed by the bean each method names. The class holds no state besides the singleton,
 * so calls can be made in any order.
 */
package com.valvonor.bizhewan.ui.mine.wallet.repository;

import com.valvonor.bizhewan.model.mine.PayConfigBean;
import com.valvonor.bizhewan.model.mine.WalletInfoBean;
import com.valvonor.bizhewan.model.mine.WalletMoneyRecordBean;
import com.valvonor.bizhewan.model.mine.WithdrawInfoBean;
import com.valvonor.bizhewan.model.mine.WithdrawRecordBean;
import com.valvonor.bizhewan.model.mine.WithdrawResultBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletRepository {

    /**
     * volatile makes sure a thread that sees a non-null reference also sees the finished
     * constructor, which the double-checked getInstance relies on.
     */
    private static volatile WalletRepository walletRepository;

    private WalletRepository() {
    }

    public static WalletRepository getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (walletRepository == null) {
            synchronized (WalletRepository.class) {
                if (walletRepository == null) {
                    walletRepository = new WalletRepository();
                }
            }
        }
        return walletRepository;
    }


    /**
     * 获取钱包界面信息
     *
     * @param callback
     */
    public void getWalletInfo(final ResultCallback<WalletInfoBean> callback) {
        // No form fields are sent; the endpoint alone decides the reply.
        Map<String, String> paramsMap = new HashMap();
        OkHttpClientManager.postAsyn(HttpUrl.GET_WALLET_INFO,
                callback,
                paramsMap);
    }


    /**
     * 获取 收入支出
     *
     * @param type     1 收入  2支出
     * @param page
     * @param callback
     */
    public void getWalletRecord(int type, int page, final ResultCallback<List<WalletMoneyRecordBean>> callback) {
        Map<String, String> paramsMap = new HashMap();
        // Numbers are turned into strings by joining them with an empty string, so type 2 and page
        // 3 are sent as {"type":"2","page":"3"}.
        paramsMap.put("type", "" + type);
        paramsMap.put("page", "" + page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_MONEY_LOG,
                callback,
                paramsMap);
    }


    /**
     * 生成充值订单
     *
     * @param payType
     * @param money
     * @param callback
     */
    public void rechargeWallet(String payType, String money, final ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap();
        // payType and money are already strings, but the join still turns a null into the text
        // "null" before it is sent.
        paramsMap.put("pay_type", "" + payType);
        paramsMap.put("money", "" + money);
        OkHttpClientManager.postAsyn(HttpUrl.RECHARGE_WALLET,
                callback,
                paramsMap);
    }


    /**
     * 获取提现信息
     *
     * @param callback
     */
    public void getWithdrawInfo(final ResultCallback<WithdrawInfoBean> callback) {
        Map<String, String> paramsMap = new HashMap();
        OkHttpClientManager.postAsyn(HttpUrl.GET_WITHDRAW_INFO,
                callback,
                paramsMap);
    }

    /**
     * 提现
     *
     * @param money
     * @param type
     * @param callback
     */
    public void getWithdrawResult(String money, int type, final ResultCallback<WithdrawResultBean> callback) {
        Map<String, String> paramsMap = new HashMap();
        // money is put in as given, with no conversion, while type is turned into a string.
        paramsMap.put("money", money);
        paramsMap.put("type", "" + type);
        OkHttpClientManager.postAsyn(HttpUrl.WITHDRAW,
                callback,
                paramsMap);
    }


    /**
     * 获取提现记录
     *
     * @param page
     * @param callback
     */
    public void getWithdrawRecord(int page, final ResultCallback<List<WithdrawRecordBean>> callback) {
        Map<String, String> paramsMap = new HashMap();
        // Only the page number is sent, as a decimal string, e.g. page 1 becomes "1".
        paramsMap.put("page", "" + page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_WITHDRAW_RECORD,
                callback,
                paramsMap);
    }


    /**
     * 钱包充值信息
     *
     * @param callback
     */
    public void getWalletRechargePayWay(final ResultCallback<PayConfigBean> callback) {
        Map<String, String> paramsMap = new HashMap();
        // No form fields are sent; the reply is parsed into a PayConfigBean.
        OkHttpClientManager.postAsyn(HttpUrl.GET_WALLET_RECHARGE_INFO,
                callback,
                paramsMap);
    }
}

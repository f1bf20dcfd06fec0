/*
 * Singleton gateway for game recharge requests. Each method builds a String form-parameter map and
 * hands it to OkHttpClientManager.postAsyn with the caller's ResultCallback, so results arrive
 * only through that callback. The methods share no state apart from the lazily created instance.
 * Order numbers used by rechargeByWallet and checkOrderStatus are passed in by the caller each
 * time; this class never stores them.
 */
package com.valvonor.bizhewan.ui.game.pay.repository;

import com.valvonor.bizhewan.model.pay.CommonPayStatusResult;
import com.valvonor.bizhewan.model.pay.RechargeInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GamePayRepository {
    /**
     * volatile so that a thread seeing a non-null reference in the unsynchronized first check also
     * sees a fully constructed object.
     */
    private static volatile GamePayRepository gamePayRepository;

    private GamePayRepository() {

    }

    /**
     * Double-checked locking: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static GamePayRepository getInstance() {
        if (gamePayRepository == null) {
            synchronized (GamePayRepository.class) {
                if (gamePayRepository == null) {
                    gamePayRepository = new GamePayRepository();
                }
            }
        }
        return gamePayRepository;
    }

    public void loadGameAccountHelp(int id, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Every map holds String values, so numbers are sent as decimal text; for example, id 42
        // becomes "42".
        params.put("id", id + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_ACCOUNT_HELP, callback, params);
    }

    public void loadRechargeInfo(int packageId, String account, ResultCallback<RechargeInfoBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId + "");
        params.put("account", account);
        OkHttpClientManager.postAsyn(HttpUrl.RECHARGE_INFO, callback, params);
    }

    /**
     * Unlike loadRechargeInfo, this call is keyed by source, package and gid rather than by
     * account, and it posts to its own endpoint.
     */
    public void loadRechargeInfoV1(String source, int packageId, int gid, ResultCallback<RechargeInfoBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("package_id", packageId + "");
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.RECHARGE_INFO_V1, callback, params);
    }

    /**
     * 创建充值订单
     *
     * @param packageId    包ID
     * @param account      游戏账号名称
     * @param money        总实付金额
     * @param payMoney     付款金额
     * @param rewardMoney  折扣金额
     * @param walletMoney  平台钱包支付金额
     * @param realMoney    第三方支付金额
     * @param couponId     代金券ID
     * @param rechargeType 充值类型
     * @param payType      支付方式
     * @param useCoupon    是否使用优惠券
     * @param couponMoney  优惠券抵扣金额
     * @param remark       备注留言
     * @param password     游戏账号密码
     * @param serverName   游戏区服名称
     * @param roleName     角色名称
     */
    public void createOrder(int packageId, String account, String money, String payMoney, String rewardMoney,
                            String walletMoney, String realMoney, String couponId, String rechargeType,
                            String payType, String useCoupon, String couponMoney, String remark,
                            String password, String serverName, String roleName, File[] files, String[] fileNames,
                            ResultCallback callback) {
        // Each argument is stored under its snake_case form key, and a null argument becomes a
        // null map value.
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId + "");
        params.put("account", account);
        params.put("money",
                money);
        params.put("pay_money",
                payMoney);
        params.put("reward_money",
                rewardMoney);
        params.put("wallet_money",
                walletMoney);
        params.put("real_money",
                realMoney);
        params.put("coupon_id", couponId);
        params.put("recharge_type", rechargeType);
        params.put("pay_type", payType);
        params.put("use_coupon", useCoupon);
        params.put("coupon_money",
                couponMoney);
        params.put("remark", remark);
        params.put("password", password);
        params.put("server_name", serverName);
        params.put("role_name", roleName);
        // This field is not supplied by the caller: it is "professional" when Utils.isDangerous()
        // returns true and "normal" otherwise.
        params.put("ali_sdk_version", Utils.isDangerous() ? "professional" : "normal");

        // This overload sends the files and fileNames together with params and declares
        // IOException; the exception is caught here, so it never reaches the caller and only its
        // stack trace is printed.
        try {
            OkHttpClientManager.postAsyn(HttpUrl.CREATE_CHARGE_ORDER, callback, files, fileNames, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 钱包支付
     */
    public void rechargeByWallet(String orderNo, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        OkHttpClientManager.postAsyn(HttpUrl.RECHARGE_BY_WALLET, callback, params);
    }

    /**
     * 查询订单状态
     */
    public void checkOrderStatus(String orderNo, int type, ResultCallback<CommonPayStatusResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        // type is sent as decimal text alongside the order number.
        params.put("type", type + "");
        OkHttpClientManager.postAsyn(HttpUrl.CHECK_ORDER_STATUS, callback, params);
    }
}

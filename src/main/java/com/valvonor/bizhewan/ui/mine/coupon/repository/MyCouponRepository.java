/*
 * Sends the requests for the "my coupons" screen through OkHttpClientManager.postAsyn and passes
 * results to the caller's ResultCallback. One lazily created instance is shared app-wide.
 */
package com.valvonor.bizhewan.ui.mine.coupon.repository;

import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponRepository {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile MyCouponRepository myCouponRepository;

    private MyCouponRepository() {
    }

    public static MyCouponRepository getInstance() {
        // Checked both outside and inside the lock, so later callers skip synchronization and only
        // one instance is ever created.
        if (myCouponRepository == null) {
            synchronized (MyCouponRepository.class) {
                if (myCouponRepository == null) {
                    myCouponRepository = new MyCouponRepository();
                }
            }
        }
        return myCouponRepository;
    }

    /**
     * 获取优惠券信息
     */
    public void getMyCouponCommon(int type, int page, ResultCallback<List<CouponBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);                                              //1：可使用  2：已使用 3: 已过期
        // Asynchronous: the coupon list reaches the callback, not the caller.
        OkHttpClientManager.postAsyn(HttpUrl.MY_COUPONS, callback, params);
    }


    /**
     * 获取优惠券规则
     *
     * @param callback
     */
    public void getMyCouponInstruction(ResultCallback<List<String>> callback) {
        Map<String, String> params = new HashMap<>();
        // Posts with an empty parameter map; the callback receives the rule texts as a list of
        // strings.
        OkHttpClientManager.postAsyn(HttpUrl.COUPON_INSTRUCTION, callback, params);
    }
}

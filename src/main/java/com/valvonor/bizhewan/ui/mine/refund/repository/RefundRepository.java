/*
 * Wraps the refund-related server calls. Each method builds a string parameter map and passes it
 * with an HttpUrl endpoint to OkHttpClientManager.postAsyn. Results arrive asynchronously through
 * the caller's ResultCallback. A single lazily created instance from getInstance is shared, and it
 * holds no other state, so the calls can be made in any order.
 */
package com.valvonor.bizhewan.ui.mine.refund.repository;

import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.model.mine.refund.RefundBean;
import com.valvonor.bizhewan.model.mine.refund.RefundRecordBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundRepository {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RefundRepository refundRepository;

    public static RefundRepository getInstance() {
        // The unlocked check skips synchronization once the instance exists.
        if (refundRepository == null) {
            synchronized (RefundRepository.class) {
                // The second check, inside the lock, makes sure that two threads that both passed
                // the first check still create only one instance.
                if (refundRepository == null) {
                    refundRepository = new RefundRepository();
                }
            }
        }
        return refundRepository;
    }

    private RefundRepository() {

    }

    public void getRefundInfo(int packageId, final ResultCallback<RefundBean> callback) {
        Map<String, String> param = new HashMap<>();
        // package_id is added only for positive ids, so 0 or a negative id sends a request without
        // that key.
        if (packageId > 0) {
            param.put("package_id", "" + packageId);
        }
        OkHttpClientManager.postAsyn(HttpUrl.GET_REFUND_INFO, callback, param);
    }

    /**
     * 加载可以退款账号
     *
     * @param packageId
     * @param callback
     */
    public void loadHistoryCanRefundAccount(int packageId, final ResultCallback<List<String>> callback) {
        Map<String, String> param = new HashMap<>();
        // Unlike getRefundInfo, package_id is always sent here, even when it is 0.
        param.put("package_id", "" + packageId);
        OkHttpClientManager.postAsyn(HttpUrl.GET_ACCOUNT_LIST_WITH_REFUND, callback, param);
    }

    public void getRechargedPackageListRecently(final ResultCallback<List<RecentGameBean>> callback) {
        HashMap<String, String> param = new HashMap<>();
        // The map stays empty, so this request carries no parameters.
        OkHttpClientManager.postAsyn(HttpUrl.GET_RECHARGED_PACKAGE_LIST_RECENTLY, callback, param);
    }

    /**
     * 申请退款
     *
     * @param packageId
     * @param account
     * @param money
     * @param reason
     * @param screenshots
     * @param imagePaths
     * @param callback
     */
    public void applyRefund(int packageId, String account, String money, String reason, File[] screenshots,
                            String[] imagePaths, final ResultCallback<String> callback) {
        Map<String, String> param = new HashMap<>();
        // The int id becomes a string by concatenation; account, money and reason are put into the
        // map exactly as passed.
        param.put("package_id", "" + packageId);
        param.put("account", account);
        param.put("money", money);
        param.put("reason", reason);
        try {
            // This overload sends the files and image paths along with the fields. An IOException
            // is only printed here, and this method does not notify the callback in that case.
            OkHttpClientManager.postAsyn(HttpUrl.APPLY_REFUND, callback, screenshots, imagePaths, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退款记录
     *
     * @param page
     * @param callback
     */
    public void getRefundRecord(int page, final ResultCallback<List<RefundRecordBean>> callback) {
        Map<String, String> param = new HashMap<>();
        // The page number is sent as a decimal string.
        param.put("page", "" + page);
        OkHttpClientManager.postAsyn(HttpUrl.REFUND_RECORD, callback, param);
    }
}

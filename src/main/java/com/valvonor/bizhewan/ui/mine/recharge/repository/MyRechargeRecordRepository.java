/*
 * Holds one lazily created shared repository that asks for recharge records one page at a time.
 * The page number goes into a string form map, which is posted asynchronously, and the order list
 * or the failure is delivered to the caller's callback.
 */
package com.valvonor.bizhewan.ui.mine.recharge.repository;

import com.valvonor.bizhewan.model.mine.OrderBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRechargeRecordRepository {
    /**
     * Volatile so that a thread reading this outside the lock sees a fully constructed object.
     */
    private static volatile MyRechargeRecordRepository myRechargeRecordRepository;

    private MyRechargeRecordRepository() {}

    public static MyRechargeRecordRepository getInstance() {
        if (null == myRechargeRecordRepository) {
            synchronized (MyRechargeRecordRepository.class) {
                // Checked again inside the lock because two threads can both pass the first check.
                if (null == myRechargeRecordRepository) {
                    myRechargeRecordRepository = new MyRechargeRecordRepository();
                }
            }
        }
        return myRechargeRecordRepository;
    }

    /**
     * 充值记录
     */
    public void getRechargeRecord(int page, ResultCallback<List<OrderBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.RECHARGE_RECORD, callback, map);
    }
}

/*
 * Singleton that requests one page of the user's coin log by posting the page number to the
 * GET_COIN_LOG endpoint; the parsed list goes to the caller's callback.
 */
package com.valvonor.bizhewan.ui.mine.gold.repository;

import com.valvonor.bizhewan.model.mine.GoldRecordBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldRepository {
    private static volatile GoldRepository goldRepository;

    private GoldRepository() {

    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock keep
     * two threads from each creating an instance.
     */
    public static GoldRepository getInstance() {
        if (goldRepository == null) {
            synchronized (GoldRepository.class) {
                if (goldRepository == null) {
                    goldRepository  = new GoldRepository();
                }
            }
        }
        return goldRepository;
    }

    public void getWalletInfo(int page,ResultCallback<List<GoldRecordBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // Sent as a string, so page 2 becomes "2".
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_COIN_LOG, callback, params);
    }
}

/*
 * Builds form parameters for the gold shop's paged goods list and for exchanging a prize, then
 * hands each request to OkHttpClientManager.postAsyn with the endpoint constant, the map and the
 * caller's callback. The methods return nothing, so results reach the caller only through that
 * callback. One lazily created instance is shared through getInstance.
 */
package com.valvonor.bizhewan.ui.circle.repository;

import com.valvonor.bizhewan.model.circle.ExchangeGoodsBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldShopRepository {
    /**
     * Declared volatile so a thread that passes the unlocked null check in getInstance also sees a
     * fully built object.
     */
    private static volatile GoldShopRepository goldShopRepository;

    private GoldShopRepository() {

    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static GoldShopRepository getInstance() {
        if (goldShopRepository == null) {
            synchronized (GoldShopRepository.class) {
                if (goldShopRepository == null) {
                    goldShopRepository = new GoldShopRepository();
                }
            }
        }
        return goldShopRepository;
    }

    public void loadGiftGood(int page, int pageNum, ResultCallback<List<ExchangeGoodsBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // Integers go out as decimal strings, e.g. page 2 and pageNum 10 send page="2" and
        // page_num="10".
        params.put("page", page + "");
        params.put("page_num", pageNum + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GOLD_SHOP, callback, params);
    }

    public void exchangeGoods(int prizeId, int prizeNum, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("prize_id", prizeId + "");
        params.put("prize_num", prizeNum + "");
        OkHttpClientManager.postAsyn(HttpUrl.TAKE_PRIZE, callback, params);
    }
}

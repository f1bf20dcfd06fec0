/*
 * Single shared entry point for the user's gift-package requests, created lazily with
 * double-checked locking. getMyGiftCommon posts the gift type as a form parameter to the MY_GIFTS
 * endpoint, and the result arrives through the given callback.
 */
package com.valvonor.bizhewan.ui.mine.mygift.repository;

import com.valvonor.bizhewan.model.mine.MyGiftPackageBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGiftRepository {

    /**
     * volatile makes threads that skip the lock see a fully constructed instance.
     */
    private static volatile MyGiftRepository myGiftRepository;

    private MyGiftRepository() {
    }

    public static MyGiftRepository getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both passed it from each creating an instance.
        if (myGiftRepository == null) {
            synchronized (MyGiftRepository.class) {
                if (myGiftRepository == null) {
                    myGiftRepository = new MyGiftRepository();
                }
            }
        }
        return myGiftRepository;
    }

    /**
     * 按类型请求我的礼包数据
     */
    public void getMyGiftCommon(int type, int page, final ResultCallback<List<MyGiftPackageBean>> callback) {
        Map<String, String> param = new HashMap<>();
        // The type is sent as a decimal string, e.g. 2 becomes "2".
        param.put("type", type + "");
        OkHttpClientManager.postAsyn(HttpUrl.MY_GIFTS, callback, param);
    }


}

/*
 * Fetches one page of the user's games of a given type from the MY_GAMES endpoint without blocking
 * the caller. The parsed list of GameBean reaches the caller through its ResultCallback. All
 * callers share one instance obtained from getInstance.
 */
package com.valvonor.bizhewan.ui.mine.mygame.repository;

import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGameRepository {

    private static volatile MyGameRepository myGameRepository;

    private MyGameRepository() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The
     * volatile field makes the fully built object visible to other threads.
     */
    public static MyGameRepository getInstance() {
        if (myGameRepository == null) {
            synchronized (MyGameRepository.class) {
                if (myGameRepository == null) {
                    myGameRepository = new MyGameRepository();
                }
            }
        }

        return myGameRepository;
    }

    public void getMyGameCommon(int type, int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // Both numbers are sent as strings in the POST form; for example, type 2 and page 1 become
        // "2" and "1".
        params.put("type", type + "");
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.MY_GAMES, callback, params);
    }
}

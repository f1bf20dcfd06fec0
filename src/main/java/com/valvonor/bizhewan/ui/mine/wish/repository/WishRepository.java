/*
 * Serves as one shared entry point that turns each wish-game action into an asynchronous POST
 * through OkHttpClientManager. Each method builds a new map of string form fields, converting
 * numbers with + "", and hands it to a fixed HttpUrl constant along with the caller's
 * ResultCallback. Results reach the caller only through that callback. addWishGame is the only
 * method that also uploads files.
 */
package com.valvonor.bizhewan.ui.mine.wish.repository;

import com.valvonor.bizhewan.model.mine.wish.WishGameBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishRepository {

    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile WishRepository wishRepository;

    private WishRepository() {

    }

    public static WishRepository getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (wishRepository == null) {
            synchronized (WishRepository.class) {
                if (wishRepository == null) {
                    wishRepository = new WishRepository();
                }
            }
        }

        return wishRepository;
    }

    /**
     * The files and the fileKeys array go to postAsyn together with the text fields. sms_notice is
     * sent as a decimal string, for example 1 becomes "1".
     */
    public void addWishGame(String game_name, String desc, int sms_notice, File[] files, String[] fileKeys, ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_name", game_name);
        params.put("desc", desc);
        params.put("sms_notice", sms_notice + "");
        try {
            OkHttpClientManager.postAsyn(HttpUrl.ADD_WISH_GAME, resultCallback, files, fileKeys, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getMyWishGames(int pageIndex, ResultCallback<List<WishGameBean>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // The page number goes out as the "page" field, for example pageIndex 2 is sent as "2".
        params.put("page", pageIndex + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_WISH_GAME, resultCallback, params);
    }

    public void deleteWishGame(int wish_id, ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("wish_id", wish_id + "");
        OkHttpClientManager.postAsyn(HttpUrl.DELETE_WISH_GAME, resultCallback, params);
    }

    /**
     * MyWishGamesAdapter calls this whenever a wish row is tapped, and marks the row read in its
     * success callback.
     */
    public void readWishGame(int wish_id, ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("wish_id", wish_id + "");
        OkHttpClientManager.postAsyn(HttpUrl.READ_WISH_GAME, resultCallback, params);
    }

    public void getWishGameDetails(int wish_id, ResultCallback<WishGameBean> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("wish_id", wish_id + "");
        OkHttpClientManager.postAsyn(HttpUrl.WISH_GAME_DETAILS, resultCallback, params);
    }
}

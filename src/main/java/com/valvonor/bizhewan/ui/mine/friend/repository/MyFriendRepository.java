/*
 * Keeps one lazily created shared instance that turns friend operations into asynchronous POST
 * requests. Each method builds a map of string form parameters and passes it, with the caller's
 * callback, to OkHttpClientManager.postAsyn for a fixed HttpUrl endpoint. No method returns a
 * result: success or failure arrives only through the callback, typed per call as a friend list, a
 * single FriendBean or a String.
 */
package com.valvonor.bizhewan.ui.mine.friend.repository;

import com.valvonor.bizhewan.model.mine.friend.FriendBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendRepository {
    private MyFriendRepository() {

    }

    /**
     * volatile makes a thread that sees a non-null value also see a fully constructed instance,
     * which the unlocked first check in getInstance relies on.
     */
    private static volatile MyFriendRepository myFriendRepository;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating one.
     */
    public static MyFriendRepository getInstance() {
        if (myFriendRepository == null) {
            synchronized (MyFriendRepository.class) {
                if (myFriendRepository == null) {
                    myFriendRepository = new MyFriendRepository();
                }
            }
        }
        return myFriendRepository;
    }


    public void getMyFriend(int page, ResultCallback<List<FriendBean>> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_FRIEND_LIST, callback, params);
    }

    public void deleteFriend(String friend_id, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("friend_id", friend_id);
        OkHttpClientManager.postAsyn(HttpUrl.DELETE_FRIEND, callback, params);
    }

    /**
     * type is forwarded unchanged next to friend_id, and its accepted values are left to the
     * server.
     */
    public void dealFriendApply(String friend_id, String type, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("friend_id", friend_id);
        params.put("type", type);
        OkHttpClientManager.postAsyn(HttpUrl.DEAL_FRIEND_APPLY, callback, params);
    }

    public void addFriend(String friend_id, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("friend_id", friend_id);
        OkHttpClientManager.postAsyn(HttpUrl.ADD_FRIEND_APPLY, callback, params);
    }

    /**
     * The caller's message is sent under the form key "url", not under a key named after the
     * parameter.
     */
    public void getFriendApplyInfo(String message, ResultCallback<FriendBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", message);
        OkHttpClientManager.postAsyn(HttpUrl.GET_FRIEND_APPLY_INFO, callback, params);
    }
}

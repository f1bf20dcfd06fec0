/*
 * Sends download-status reports and batched APK update queries to the server as asynchronous
 * POSTs. Each method builds a string map of form parameters and hands it, with the caller's
 * callback, to OkHttpClientManager.postAsyn. One shared instance is reached through getInstance,
 * and no other state is kept between calls. The three report methods post to the same endpoint and
 * differ only in where the status comes from: passed in by the caller, or fixed at "2", which
 * equals DOWN_STATUS_FINISH.
 */
package com.valvonor.bizhewan.ui.game.down.repository;

import com.valvonor.bizhewan.model.game.ApkUpdateInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class DownRepository {
    private static volatile DownRepository downRepository;
    private DownRepository(){}
    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the volatile field makes the fully built instance visible to other threads.
     */
    public static  DownRepository getInstance(){
        if (downRepository==null){
            synchronized (DownRepository.class){
                if(downRepository == null) {
                    downRepository = new DownRepository();
                }
            }

        }
        return downRepository;
    }
    public static int DOWN_STATUS_ING = 1;
    public static int DOWN_STATUS_FINISH = 2;

    //上报下载状态
    public void downloadHomeAdGameStatusReport(int packageID,int status, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns the int into its decimal text, so package 305 is sent as
        // "305".
        params.put("package_id", packageID + "");
        params.put("status", status + "");
        OkHttpClientManager.postAsyn(HttpUrl.DOWNLOAD_HOME_AD_GAME_REPORT, callback, params);
    }

    /**
     * 下载完成通知
     * @param callback
     */
    public void downloadGameFinishedReport(int packageID, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageID + "");
        // The literal "2" is the same value as DOWN_STATUS_FINISH, so this sends the same request
        // as downloadGameStatusReport called with that status.
        params.put("status", "2");
        OkHttpClientManager.postAsyn(HttpUrl.DOWNLOAD_HOME_AD_GAME_REPORT, callback, params);
    }


    /**
     * 上报下载状态
     */
    public void downloadGameStatusReport(int packageID,int status, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageID + "");
        params.put("status", status+"");
        OkHttpClientManager.postAsyn(HttpUrl.DOWNLOAD_HOME_AD_GAME_REPORT, callback, params);
    }


    /**
     * 通过多个packageId非阻塞请求多个游戏的apk数据
     */
    public void getGamePackageLastUpdate(String packageIds, ResultCallback<Map<String, ApkUpdateInfoBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // The ids are sent as one string; concatenating with "" turns a null argument into the
        // text "null".
        params.put("package_ids", "" + packageIds);
        OkHttpClientManager.postAsyn(HttpUrl.GAME_PACKAGE_LAST_UPDATE, callback, params);
    }
}

/*
 * Lazily created singleton that sends settings and home-screen requests. Each method builds a
 * string parameter map and posts it asynchronously through OkHttpClientManager to a fixed HttpUrl
 * endpoint. The parsed result goes to the caller's ResultCallback.
 */
package com.valvonor.bizhewan.ui.mine.setting.repository;

import com.valvonor.bizhewan.model.ad.SplashAdBean;
import com.valvonor.bizhewan.model.common.HomeWxPopBean;
import com.valvonor.bizhewan.model.mine.HomeNoticeBean;
import com.valvonor.bizhewan.model.mine.UpdateInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class SettingRepository {

    private SettingRepository(){
    }

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile SettingRepository settingRepository;

    public static SettingRepository getInstance() {
        if (settingRepository == null) {
            synchronized (SettingRepository.class) {
                if (settingRepository == null) {
                    settingRepository = new SettingRepository();
                }
            }
        }
        return settingRepository;
    }

    /*
     *  检测升级
     *
     * */
    public void checkVersion(String invite_id, String channel_id,String refer_id,final ResultCallback<UpdateInfoBean> resultCallback){
        // Null arguments go into the map as they are, since HashMap accepts null values.
        Map<String,String> params = new HashMap<>();
        params.put("invite_id",invite_id);
        params.put("channel_id",channel_id);
        // The refer_id argument is sent under the key referer.
        params.put("referer",refer_id);
        OkHttpClientManager.postAsyn(HttpUrl.CHECK_VERSION,resultCallback,params);
    }


    /**
     * 首页获取重要通知信息
     * */
    public void getImportantNotice(ResultCallback<HomeNoticeBean> resultCallback){
        // Sent with an empty parameter map, as getSplashAd is.
        HashMap<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_IMPORTANT_NOTICE,resultCallback,params);

    }
    /**
     *开屏广告
     * */
    public void getSplashAd(ResultCallback<SplashAdBean> resultCallback){
        HashMap<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_SPLASH_AD,resultCallback,params);
    }

    public void getHomePopupInfo(int gid,int force_get_url,ResultCallback<HomeWxPopBean> resultCallback){
        Map<String,String> params = new HashMap<>();
        // The ints are sent as decimal strings, e.g. a gid of 12 becomes "12".
        params.put("gid",gid+"");
        params.put("force_get_url",force_get_url+"");
        OkHttpClientManager.postAsyn(HttpUrl.HOME_POPUP_INFO,resultCallback,params);
    }


}

/*
 * Lazily creates one shared repository with double-checked locking. It uses that instance to
 * request the reward-money log one page at a time through OkHttpClientManager.postAsyn, which
 * hands the outcome to the caller's callback.
 */
package com.valvonor.bizhewan.ui.mine.welfare.repository;

import com.valvonor.bizhewan.model.mine.WelfareMoneyUIBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class WelfareMoneyRepository {

    /**
     * volatile so that a thread taking the unlocked first check sees a fully built instance.
     */
    private static volatile WelfareMoneyRepository welfareMoneyRepository;
    private WelfareMoneyRepository(){}

    public static WelfareMoneyRepository getInstance(){
        if (welfareMoneyRepository == null) {
            synchronized (WelfareMoneyRepository.class){
                if (welfareMoneyRepository == null){
                    welfareMoneyRepository = new WelfareMoneyRepository();
                }
            }
        }
        return welfareMoneyRepository;
    }

    public void getWelfareMoneyLog(int page , ResultCallback<WelfareMoneyUIBean> resultCallback){
        Map<String,String> map = new HashMap<>(1);
        // The page number is sent as a string form value, so page 2 becomes "2".
        map.put("page", "" + page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_REWARD_MONEY_LOG, resultCallback, map);
    }

}

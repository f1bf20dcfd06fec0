/*
 * Singleton gateway to the server's chat endpoints. Each method builds a form map and hands it,
 * with the caller's ResultCallback, to OkHttpClientManager.postAsyn, so results come back through
 * the callback rather than as a return value. No method keeps state beyond the single instance.
 */
package com.valvonor.bizhewan.ui.chat.repository;

import android.text.TextUtils;

import com.valvonor.bizhewan.model.chat.ChatAccountBean;
import com.valvonor.bizhewan.model.chat.ChatGroupBean;
import com.valvonor.bizhewan.model.chat.ChatGroupDataBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRepository {
    //仅实例化一次的单例
    private static volatile ChatRepository chatRepository;

    //构造方法私有化
    private ChatRepository() {

    }

    //采用双重校验创建单例
    public static ChatRepository getInstance() {
        // The volatile field plus the second null check inside the lock ensure that only one
        // instance is created, even when threads race past the first check.
        if (chatRepository == null) {
            synchronized (ChatRepository.class) {
                if (chatRepository == null) {
                    chatRepository = new ChatRepository();
                }
            }
        }
        return chatRepository;
    }

    public void loadChatAccountInfo(ResultCallback<ChatAccountBean> callback){
        Map<String,String> map=new HashMap<String,String>();
        OkHttpClientManager.postAsyn(HttpUrl.YUNXIN_USER_INFO,callback,map);
    }

    public void loadHotTeams(ResultCallback<List<ChatGroupBean>> callback){
        Map<String,String> map=new HashMap<String,String>();
        OkHttpClientManager.postAsyn(HttpUrl.YUNXIN_HOT_TEAMS,callback,map);
    }

    public void loadMyServerTeams(ResultCallback<ChatGroupDataBean> callback){
        Map<String,String> map=new HashMap<String,String>();
        OkHttpClientManager.postAsyn(HttpUrl.YUNXIN_MY_TEAMS,callback,map);
    }

    /**
     * teamid is always sent. invite_id is added only when inviteId is non-null and non-empty, so
     * both null and "" join without an invite.
     */
    public void joinMyServerTeams(String teamId,String inviteId,ResultCallback<ChatGroupBean> callback){
        Map<String,String> map=new HashMap<String,String>();
        map.put("teamid",teamId);
        if(!TextUtils.isEmpty(inviteId)){
            map.put("invite_id",inviteId);
        }
        OkHttpClientManager.postAsyn(HttpUrl.YUNXIN_JOIN_TEAM,callback,map);
    }

    public void getCanJoinTeams(ResultCallback<List<ChatGroupBean>> callback){
        // Uses the postAsyn overload without a parameter map, unlike the other calls, which send
        // an empty map.
        OkHttpClientManager.postAsyn(HttpUrl.GET_CAN_JOIN_TEAMS,callback);
    }
}

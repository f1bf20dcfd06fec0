/*
 * Gives one shared access point for the invite-related server calls: invite info, a QR code for an
 * invite link, and the invited-user list. Each call builds a form parameter map and passes it,
 * with the caller's typed callback, to OkHttpClientManager.postAsyn, so results arrive only
 * through that callback.
 */
package com.valvonor.bizhewan.ui.mine.invite.repository;

import com.valvonor.bizhewan.model.mine.InviteInfoBean;
import com.valvonor.bizhewan.model.mine.InviteUserBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请仓库
 */
public class InviteRepository {

    private static volatile InviteRepository inviteRepository;

    private InviteRepository() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock ensure
     * only one instance is created when several threads call this first.
     */
    public static InviteRepository getInstance() {
        if (inviteRepository == null) {
            synchronized (InviteRepository.class) {
                if (inviteRepository == null) {
                    inviteRepository = new InviteRepository();
                }
            }
        }
        return inviteRepository;
    }

    /**
     * 获取邀请信息
     */
    public void getInviteInfo(ResultCallback<InviteInfoBean> resultCallback) {
        Map<String, String> params = new HashMap();
        OkHttpClientManager.postAsyn(HttpUrl.GET_INVITE_INFO, resultCallback, params);
    }

    /**
     * 获取邀请二维码
     */
    public void getInviteRQcode(String url,ResultCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap();
        // The link to encode is sent in the invite_url form field.
        params.put("invite_url",url);
        OkHttpClientManager.postAsyn(HttpUrl.GET_INVITE_QRCODE_URL, resultCallback, params);
    }

    /**
     * 获取邀请用户列表
     */
    public void getInviteUsers(ResultCallback<List<InviteUserBean>> resultCallback) {
        Map<String, String> params = new HashMap();
        OkHttpClientManager.postAsyn(HttpUrl.GET_INVITED_USER_LIST, resultCallback, params);
    }

}

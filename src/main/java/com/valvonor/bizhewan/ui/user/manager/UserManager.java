/*
 * Holds the logged-in user for the whole process and backs it with UserPreferences so a session
 * survives restarts. setUser installs a user, saves its account, id, token, nickname and chat user
 * name, posts it on EventBus and starts push, history and game-service login. getCurrentUser
 * rebuilds the user from preferences when memory is empty. The upDate methods patch the in-memory
 * user, and only some of them also write preferences, while clearLoginData drops both copies and
 * runs the matching logout steps.
 */
package com.valvonor.bizhewan.ui.user.manager;

import android.text.TextUtils;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.kotiln.push.BzPushManager;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameServiceController;
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.web.WebViewHolder;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    private User currentUser;

    /**
     * The JVM initializes this holder on the first getInstance call, so the singleton is created
     * once and lazily, without explicit locking.
     */
    private static class Inner {
        static UserManager singleton = new UserManager();
    }

    private UserManager() {

    }

    public static UserManager getInstance() {
        return Inner.singleton;
    }

    /**
     * Expects a non-null user: its getters run right after the EventBus post, so a null fails
     * after subscribers were already told. Only the five fields saved below are persisted.
     */
    public synchronized void setUser(User user) {
        MyApplication.getApp().specify_username = "";
        currentUser = user;
        //通过EventBus通知用户数据变化
        EventBus.getDefault().post(user);
        //保存如sharePreference
        UserPreferences.getInstance().putUserAccount(user.getAccount());
        UserPreferences.getInstance().putUserId(user.getUid());
        UserPreferences.getInstance().putUserToken(user.getToken());
        UserPreferences.getInstance().putNickname(user.getNickname());
        UserPreferences.getInstance().putEaseUserName(user.getEase_username());

        UserHistoryManager.Companion.getInstance().onUserManagerSetUser(MyApplication.getApp(), user);
        BzPushManager.INSTANCE.bind();
        H5GameServiceController.INSTANCE.loginSuccess(user.getUid());
    }

    /**
     * Rebuilds from preferences only when both uid and token are non-empty, so uid "42" with an
     * empty token yields null. A rebuilt user has just account, uid, token, nickname and chat user
     * name until upDateCurrentUserUser fills the rest.
     */
    public synchronized User getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }
        String uid = UserPreferences.getInstance().getUserId();
        String userAccount = UserPreferences.getInstance().getUserAccount();
        String token = UserPreferences.getInstance().getUserToken();
        String nickname = UserPreferences.getInstance().getNickname();
        String ease_username = UserPreferences.getInstance().getEaseUserName();
        if (uid != null && uid.length() > 0
                && token != null && token.length() > 0
                && currentUser == null) {
            currentUser = new User();
            currentUser.setAccount(userAccount);
            currentUser.setUid(uid);
            currentUser.setToken(token);
            currentUser.setNickname(nickname);
            currentUser.setEase_username(ease_username);
        }
        return currentUser;
    }

    /**
     * 更新account
     *
     * @param account
     */
    public synchronized void upDateUserAccount(String account) {
        if (currentUser != null) {
            currentUser.setAccount(account);
        }
        // Saved even when no user is in memory, and also to the separate cache preferences.
        UserPreferences.getInstance().putUserAccount(account);
        UserCachePreferences.getInstance().putUserCacheAccount(account);
    }

    /**
     * 更新Nickname
     *
     * @param nickname
     */
    public synchronized void upDateNickname(String nickname) {
        if (currentUser != null) {
            currentUser.setNickname(nickname);
        }
        UserPreferences.getInstance().putNickname(nickname);
    }

    /**
     * 更新has_password
     *
     * @param has_password
     */
    public synchronized void upDateHasPassword(String has_password) {
        // Memory only: a user rebuilt from preferences after a restart lacks this value, and the
        // same holds for the mobile number below.
        if (currentUser != null) {
            currentUser.setHas_password(has_password);
        }
    }

    /**
     * 更新手机号
     *
     * @param mobile
     */
    public synchronized void upDateUserMobile(String mobile) {
        if (currentUser != null) {
            currentUser.setMobile(mobile);
        }
    }

    /**
     * 更新当前用户数据
     *
     * @param user
     */
    public synchronized void upDateCurrentUserUser(User user) {
        // Does nothing when nobody is logged in, never copies uid or token, and saves nothing.
        // Every listed field is overwritten even with empty values, but username only when the new
        // one is non-empty, so a blank username keeps the old one.
        if (currentUser != null) {
            currentUser.setNickname(user.getNickname());
            currentUser.setAccount(user.getAccount());
            currentUser.setHas_password(user.getHas_password());
            currentUser.setAvatar_url(user.getAvatar_url());
            currentUser.setMoney(user.getMoney());
            currentUser.setCoin(user.getCoin());
            currentUser.setVip_level(user.getVip_level());
            currentUser.setVip_level_name(user.getVip_level_name());
            currentUser.setVip_level_url(user.getVip_level_url());
            currentUser.setVip_now_exp(user.getVip_now_exp());
            currentUser.setVip_now_level_exp(user.getVip_now_level_exp());
            currentUser.setMessage_count(user.getMessage_count());
            currentUser.setQq_group(user.getQq_group());
            currentUser.setQq_group_key(user.getQq_group_key());
            currentUser.setAlipay_name(user.getAlipay_name());
            currentUser.setAlipay_account(user.getAlipay_account());
            currentUser.setIs_vip(user.getIs_vip());
            currentUser.setMobile(user.getMobile());
            if (!TextUtils.isEmpty(user.getUsername())) {
                currentUser.setUsername(user.getUsername());
            }
        }
    }

    /**
     * 获取用户当前id
     *
     * @return
     */
    public synchronized String getCurrentUserId() {
        // getCurrentUser may restore the field from preferences, so the field is read directly
        // afterwards.
        if (getCurrentUser() != null) {
            return currentUser.getUid();
        }
        return null;
    }

    /**
     * Reads only the field, never preferences, so it reports not logged in until setUser or
     * getCurrentUser has filled it.
     */
    public boolean isNotLogin() {
        if (currentUser == null) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户当前token
     *
     * @return
     */
    public String getUserToken() {
        User user = getCurrentUser();
        if (user != null) {
            return user.getToken();
        }
        // Returns an empty string, not null, when there is no user.
        return "";
    }

    /**
     * The in-memory user and the preferences are cleared together under the lock, before
     * subscribers are told. The rest of this method runs without the lock.
     */
    public void clearLoginData() {
        synchronized (this) {
            currentUser = null;
            UserPreferences.getInstance().clearAll();
        }

        // A fresh User, not null, is posted, so subscribers get logout on the same event type as
        // login.
        EventBus.getDefault().post(new User());
        QiYuUserUtils.setUserInfo(null);
        if (BaseLoginActivity.myGlobalLoginCall != null) {
            BaseLoginActivity.myGlobalLoginCall.onLogout();
        }
        WebViewHolder.needReloadWebViewByClearLogin = true;
        BzPushManager.INSTANCE.unBind();
        UserHistoryManager.Companion.getInstance().onUserManagerClearUser(MyApplication.getApp());
        H5GameServiceController.INSTANCE.logout();
    }
}

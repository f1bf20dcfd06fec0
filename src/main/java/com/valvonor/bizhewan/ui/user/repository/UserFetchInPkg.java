/*
 * Logs the user in from data embedded in the installed package. fetchUser reads that string
 * through ApkUtils, parses it as JSON and keeps the invite, channel and referer values. When a
 * login_info object is present, it submits a type "4" login with its username and ticket.
 * syncUserState is 1 during this and returns to 0 on missing data, no login_info, a parse error, a
 * failed login or a successful one.
 */
package com.valvonor.bizhewan.ui.user.repository;

import android.content.Context;

import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.ApkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFetchInPkg {
    public int syncUserState = 0;//1 表示正在同步用户信息

    /**
     * Kept across calls: a later JSON without a login_info key reuses the earlier object.
     */
    private JSONObject login_info;
    private String invite_id = "";
    private String channel_id = "";
    private String referer = "";

    private static UserFetchInPkg instance = new UserFetchInPkg();

    private UserFetchInPkg() {
    }

    public static UserFetchInPkg getInstance() {
        return instance;
    }

    public void fetchUser(Context context) {
        syncUserState = 1;
        String pkgInfo = ApkUtils.getInviteApkInfo(context);
        if (null == pkgInfo || pkgInfo.length() <= 0) {
            syncUserState = 0;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(pkgInfo);
            if (jsonObject.has("invite_id")) {
                invite_id = jsonObject.getString("invite_id");
            }
            if (jsonObject.has("channel_id")) {
                channel_id = jsonObject.getString("channel_id");
            }
            if (jsonObject.has("referer")) {
                referer = jsonObject.getString("referer");
            }
            if (jsonObject.has("login_info")) {
                // optJSONObject gives null when the value is not a JSON object, which leads to the
                // reset below.
                login_info = jsonObject.optJSONObject("login_info");
            }
            if (login_info != null) {
                // optString gives "" for a missing key, so the login is still submitted with empty
                // strings.
                loginSubmit(login_info.optString("username"), login_info.optString("bz_app_ticket"));
            } else {
                syncUserState = 0;
            }
        } catch (JSONException e) {
            syncUserState = 0;
            e.printStackTrace();
        }

    }

    /**
     * 使用安装包中的登录信息登录
     */
    private void loginSubmit(String username, String bz_app_ticket) {
        UserRepository.getInstance().login("4", username, "", "", "", "", "",
                bz_app_ticket, "", "",
                invite_id, channel_id, referer, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Clearing first runs the previous account's logout steps, such as push
                        // unbind and history clear, before setUser binds the new one.
                        UserManager.getInstance().clearLoginData();
                        UserManager.getInstance().setUser(user);
                        syncUserState = 0;
                        CommonPreferences.getInstance().putHaveSyncUserFromApk("1");
                        if (mSyncApkUserCall != null) {
                            mSyncApkUserCall.onSuccess();
                        }
                        // These requests come after setUser because getRealNameInfo keys its
                        // results by the current user id.
                        getUserInfo();
                        getRealNameInfo();
                        loginQiYuKeFu(user);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        syncUserState = 0;
                    }

                    // handleError leaves syncUserState unchanged.
                    @Override
                    public void handleError(int errorCode, String msg) {
                    }
                });
    }

    private void loginQiYuKeFu(User user) {
        QiYuUserUtils.setUserInfo(user);
    }

    private void getUserInfo() {
        UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {

            @Override
            public void onSuccess(User user) {
                UserManager.getInstance().upDateCurrentUserUser(user);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    private void getRealNameInfo() {
        UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean realNameBean) {
                if (realNameBean != null) {
                    // The id is read when the response arrives, so the status and over-18 flag go
                    // to whichever user is current then.
                    String userId = UserManager.getInstance().getCurrentUserId();
                    UserPreferences.getInstance().putUserIdentify(userId, realNameBean.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(userId, realNameBean.getIs_over_18());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    //同步成功回调
    public static SyncApkUserCall mSyncApkUserCall;

    public interface SyncApkUserCall {
        void onSuccess(); // 成功
    }
}

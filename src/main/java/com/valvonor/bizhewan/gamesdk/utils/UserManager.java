/*
 * Keeps the logged-in user and the current sub-account id in one lazily created, process-wide
 * instance, backed by UserPreferences. setUser writes the user to memory and stores it as JSON;
 * getCurrentUser returns the in-memory user or rebuilds it from that JSON.
 * getCurrentSubAccountGuid looks its value up by the current user's uid, so it relies on
 * getCurrentUser. clearLoginData wipes memory and preferences and removes the floating views.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.preferences.UserPreferences;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.floatview.GameHorseLampManager;

public class UserManager {

    /**
     * One Gson instance is reused to turn UserInfo into the JSON string kept in preferences and
     * back.
     */
    private Gson gson;
    private UserInfo currentUser;
    private static volatile UserManager singleton = null;

    /**
     * Starts as "", so the getter returns an empty string rather than null until a caller stores a
     * value.
     */
    private String specUserName = "";

    public String getSpecUserName() {
        return specUserName;
    }

    /**
     * The name is always stored; the logout broadcast is sent only when the flag is true and a
     * context is given.
     */
    public void setSpecUserName(String specUserName, boolean isSendLogout, Context context) {
        this.specUserName = specUserName;
        if (isSendLogout && context != null) {
            sendLogoutBroadcast(context);
        }
    }

    /**
     * 发送退出广播
     */
    public void sendLogoutBroadcast(Context context) {
        // The intent is explicit, naming the receiver by package and class, so only that receiver
        // in this app gets it; any exception is printed and not rethrown.
        try {
            Intent LogoutIntent = new Intent();
            //正常退出
            LogoutIntent.putExtra("goLogin", "1");
            LogoutIntent.setPackage(context.getPackageName());
            LogoutIntent.setClassName(context, "com.valvonor.bizhewan.receiver.LogoutReceiver");
            LogoutIntent.setAction("com.valvonor.bizhewan.LogoutReceiver.ACTION_LOGOUT");
            context.sendBroadcast(LogoutIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls both the user and the sub-account id from preferences into memory, so the later
     * InMemory getters see them.
     */
    public void initUserCache(Context context) {
        getCurrentUser(context);
        getCurrentSubAccountGuid(context);
    }


    private UserManager() {
        gson = new Gson();
    }

    public static UserManager getInstance() {
        if (singleton == null) {
            // Double-checked locking: the outer check avoids locking once the instance exists, and
            // the volatile field makes a fully built instance visible to other threads. The lock
            // is held on BZSDKManager.class.
            synchronized (BZSDKManager.class) {
                if (singleton == null) {
                    singleton = new UserManager();
                }
            }
        }
        return singleton;
    }

    public synchronized void setUser(Context context, UserInfo userInfo) {
        this.currentUser = userInfo;
        String currentUserJson = gson.toJson(userInfo);
        UserPreferences.getInstance(context).putCurrentUserJson(currentUserJson);
    }

    public synchronized UserInfo getCurrentUserInMemory() {
        return currentUser;
    }

    /**
     * Memory comes first; the stored JSON is parsed only when nothing is cached, and an absent or
     * empty string leaves the result null.
     */
    public synchronized UserInfo getCurrentUser(Context context) {
        if (currentUser != null) {
            return currentUser;
        }
        //从缓存中取回
        String currentUserJson = UserPreferences.getInstance(context).getCurrentUserJson();
        if (currentUserJson != null && currentUserJson.length() > 0 && currentUser == null) {
            currentUser = gson.fromJson(currentUserJson, UserInfo.class);
        }
        return currentUser;
    }

    private String currentSubAccountGuid;

    public synchronized void setCurrentSubAccountGuidInMemory(String subAccountGuid) {
        this.currentSubAccountGuid = subAccountGuid;

    }

    public synchronized String getCurrentSubAccountGuidInMemory() {
        return currentSubAccountGuid;
    }

    /**
     * A non-empty cached id is returned at once; otherwise it is read by the current user's uid,
     * and it stays null when there is no user.
     */
    public synchronized String getCurrentSubAccountGuid(Context context) {
        if (currentSubAccountGuid != null && currentSubAccountGuid.length() > 0) {
            return currentSubAccountGuid;
        }

        UserInfo userInfo = getCurrentUser(context);
        if (userInfo != null) {
            currentSubAccountGuid = UserPreferences.getInstance(context).getCurrentSubAccountGuid(userInfo.getUid());
        }

        return currentSubAccountGuid;
    }

    public synchronized void upDateCurrentUserUser(UserInfo userInfo) {
    }

    /**
     * Returns null when neither memory nor preferences hold a user.
     */
    public synchronized String getCurrentUserId(Context context) {
        UserInfo user = getCurrentUser(context);

        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    /**
     * Only the user is dropped: the sub-account id and stored JSON stay, so the next
     * getCurrentUser call restores the user from preferences.
     */
    public void clearLoginDataInMemory(Context context) {
        currentUser = null;
    }

    /**
     * Full logout: memory, all stored preferences, the floating window and the marquee view are
     * cleared together.
     */
    public void clearLoginData(Context context) {
        currentUser = null;
        currentSubAccountGuid = null;
        UserPreferences.getInstance(context).clearAll();
        FloatManager.getInstance().remove();
        GameHorseLampManager.getInstance().remove();
    }
}

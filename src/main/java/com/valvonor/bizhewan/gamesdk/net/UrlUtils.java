/*
 * Supplies per-request values: ids from ConfigInfo, fields of the current user and the sub-account
 * guid, each with null turned into "". User lookups go through getUser, which reads through the
 * application Context when BZSDKManager.appContext is set and otherwise falls back to
 * UserManager's in-memory copy. getUserSubId picks between the same two sources. The getRealUrl
 * methods build a display URL by appending parameters as raw text.
 */
package com.valvonor.bizhewan.gamesdk.net;

import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import java.util.Map;

/**
 * Request values of the SDK session and the full URLs for the request log. Every getter returns
 * "" rather than null, because OkHttp rejects null header values.
 */
public class UrlUtils {

    /**
     * ConfigInfo is read on every call rather than cached, so a later change to ConfigInfo shows
     * up in the next request.
     */
    public static String getAppid() {
        return notNull(ConfigInfo.appid);
    }

    public static String getChannelId() {
        return notNull(ConfigInfo.channel_id);
    }

    public static String getOaid() {
        return notNull(ConfigInfo.oaid);
    }

    public static String getImei() {
        return notNull(ConfigInfo.imei);
    }

    public static String getUserId() {
        // Each user getter calls getUser on its own, so every value comes from whichever user is
        // current at that moment. With no user at all it returns "".
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getUid());
    }

    public static String getUserToken() {
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getToken());
    }

    public static String getUsername() {
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getUsername());
    }

    public static String getNickname() {
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getNickname());
    }

    public static String getUserAvatar() {
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getAvatar());
    }

    public static String getBzAppTicket() {
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getApp_ticket());
    }

    public static String getRealUsername() {
        UserInfo user = getUser();
        return user == null ? "" : notNull(user.getReal_username());
    }

    /**
     * The guid of the sub-account (小号) logged in to the game.
     */
    public static String getUserSubId() {
        String guid;
        // Same Context-or-memory choice as getUser, so the guid comes from the same source as the
        // user fields.
        if (BZSDKManager.appContext != null) {
            guid = UserManager.getInstance().getCurrentSubAccountGuid(BZSDKManager.appContext);
        } else {
            guid = UserManager.getInstance().getCurrentSubAccountGuidInMemory();
        }
        return notNull(guid);
    }

    /**
     * The stored user is read back through the application once sdkInit has run.
     */
    private static UserInfo getUser() {
        if (BZSDKManager.appContext != null) {
            return UserManager.getInstance().getCurrentUser(BZSDKManager.appContext);
        }
        return UserManager.getInstance().getCurrentUserInMemory();
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns the URL unchanged.
     */
    public static String getRealUrl(String url) {
        return url;
    }

    /**
     * E.g. ("http://h/a", {x=1, y=2}) gives "http://h/a?x=1&y=2".
     */
    public static String getRealUrlFromMap(String url, Map<String, String> params) {
        // A null or empty map returns the URL untouched, with no trailing '?'.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are appended raw, not URL-encoded, and a null value prints as
            // "null". Pairs follow the map's iteration order.
            sb.append(separator).append(entry.getKey()).append("=").append(entry.getValue());
            // After the first pair, every further pair is joined with '&'.
            separator = '&';
        }
        return sb.toString();
    }

    /**
     * Same joining as getRealUrlFromMap, in array order. A null element throws
     * NullPointerException at param.key.
     */
    public static String getRealUrlFromArray(String url, Param[] params) {
        if (params == null || params.length == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Param param : params) {
            sb.append(separator).append(param.key).append("=").append(param.value);
            separator = '&';
        }
        return sb.toString();
    }
}

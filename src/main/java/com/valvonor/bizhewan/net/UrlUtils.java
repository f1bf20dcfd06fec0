/*
 * getCommonParams builds a fresh ordered map of the shared parameters on each call, reading the
 * current user and the device ids again each time. getRealUrlFromMap lays the caller's parameters
 * over that map and appends the result as an encoded query. The other builders funnel into it: the
 * array form copies each Param into a map, getRealUrl and getUrlWithParams pass no extras, and
 * updateUrlParam strips the stale shared parameters from a URL before fresh ones are added.
 */
package com.valvonor.bizhewan.net;

import android.net.Uri;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.Param;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DeviceInfo;
import com.valvonor.bizhewan.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds URLs with the common parameters that OkHttpClientManager sends as headers (device,
 * version, user, device ids, channel): for the request logs and for H5 pages that need to know
 * the user. For example "https://h/a" gives "https://h/a?device-type=1&version-code=..&uid=..".
 */
public class UrlUtils {

    /**
     * 公共参数，与请求头一致；空值为 ""
     */
    private static Map<String, String> getCommonParams() {
        User user = UserManager.getInstance().getCurrentUser();
        // LinkedHashMap keeps insertion order, so the query lists device-type first and channel-id
        // last, and a caller key that replaces a shared one keeps that key's slot.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device-type", AppConfig.DEVICE_TYPE);
        params.put("version-code", Utils.getVersionCode() + "");
        // With no logged-in user, uid and token become "", so the query still carries
        // "uid=&token=" instead of leaving them out.
        params.put("uid", user != null ? user.getUid() : "");
        params.put("token", user != null ? user.getToken() : "");
        // If oaid or imei is null, getRealUrlFromMap skips that pair rather than writing the text
        // "null".
        params.put("oaid", MyApplication.oaid);
        params.put("imei", MyApplication.imei);
        params.put("androidid", DeviceInfo.getInstance().getAndroidID());
        params.put("deviceid", DeviceInfo.getInstance().getDeviceID());
        params.put("meid", DeviceInfo.getInstance().getMEID());
        params.put("bzid", DeviceInfo.getInstance().getBzDeviceId());
        params.put("channel-id", AppConfig.APP_CHANNEL_ID);
        return params;
    }

    /**
     * url 加上公共参数
     */
    public static String getRealUrl(String url) {
        return getRealUrlFromMap(url, null);
    }

    /**
     * url 加上公共参数和给定参数（值为 null 的参数不加）
     */
    public static String getRealUrlFromMap(String url, Map<String, String> params) {
        Map<String, String> all = getCommonParams();
        if (params != null) {
            // Caller values override shared ones with the same key; for example, params with uid
            // "7" replaces the current uid in place.
            all.putAll(params);
        }
        StringBuilder sb = new StringBuilder(url);
        // "a/b" gets "?", "a/b?x=1" gets "&" before the first added parameter.
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // A null value drops the whole pair, while an empty string still produces "key=".
            if (entry.getValue() == null) {
                continue;
            }
            // Only values are encoded, as UTF-8 form encoding: a space becomes "+" and "a&b"
            // becomes "a%26b". Keys are appended as they are.
            sb.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    public static String getRealUrlFromArray(String url, Param[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Param param : params) {
                // A repeated key keeps the last Param's value, at the position of the first Param
                // with that key.
                map.put(param.key, param.value);
            }
        }
        return getRealUrlFromMap(url, map);
    }

    /**
     * H5 页面地址加上公共参数（用户、设备、渠道）
     */
    public static String getUrlWithParams(String url) {
        return getRealUrl(url);
    }

    /**
     * 用当前的公共参数（如登录后的 uid、token）替换 url 里原来的公共参数，其他参数保留
     */
    public static String updateUrlParam(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> common = getCommonParams();
        // clearQuery drops the whole query, and then only names that are not shared parameters are
        // copied back, each with every value it had.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (common.containsKey(name)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        // The rebuilt URL then gets the fresh shared parameters; for example, "h?uid=1&x=2"
        // becomes "h?x=2&device-type=..&uid=<current uid>..".
        return getUrlWithParams(builder.build().toString());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the raw value is returned. Every Java platform must support
            // UTF-8, so this branch is not expected to run.
            return value;
        }
    }
}

package com.iqiyi.qilin.trans.device;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks and small helpers shared by the SDK.
 */
public class TransUtils {
    /**
     * Letters, digits, "_" and "-", e.g. "start_app" or an OAID "a1b2-c3".
     */
    private static final Pattern ALNUM_NAME = Pattern.compile("^[A-Za-z0-9_\\-]+$");
    private static final int MAX_TRANS_TYPE_LENGTH = 64;

    public static boolean isNotEmptyString(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isNotEmptyObject(JSONObject obj) {
        return obj != null && obj.length() > 0;
    }

    public static boolean isNotEmptyArray(JSONArray array) {
        return array != null && array.length() > 0;
    }

    public static boolean isValidAlnumName(String name) {
        return name != null && ALNUM_NAME.matcher(name).matches();
    }

    /**
     * An id made only of "0" and "-" (e.g. an OAID of "00000000-0000-...") means the device gave
     * none.
     */
    public static boolean isValidDeviceId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (c != '0' && c != '-') {
                return true;
            }
        }
        return false;
    }

    public static boolean validateTransType(String transType) {
        return isValidAlnumName(transType) && transType.length() <= MAX_TRANS_TYPE_LENGTH;
    }

    /**
     * Every key must be a valid name, e.g. {"login_type": "3"}.
     */
    public static boolean validateTransParam(JSONObject param) {
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            if (!isValidAlnumName(keys.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * "" gives an empty object.
     */
    public static JSONObject parseJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        return new JSONObject(json);
    }

    /**
     * "&name=value" with the value URL-encoded; a null value is sent empty.
     */
    public static String buildQueryParam(String name, String value) {
        String encoded = "";
        try {
            encoded = value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
        }
        return "&" + name + "=" + encoded;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Days since 1970-01-01 in the phone's time zone, so a day changes at local midnight.
     */
    public static long getDayIndex() {
        long now = getCurrentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / (24L * 60 * 60 * 1000);
    }

    /**
     * Lower-case MD5 hex of the number's decimal text, 32 characters.
     */
    public static String md5Hex(long value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(String.valueOf(value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Assembles the JSON body of one upload in a fixed order: the event type, app facts from AppInfo,
 * OS and device facts from DeviceInfo2, the params under "p", and last every key of upData copied
 * to the top level.
 */
package com.iqiyi.qilin.trans.transport.protocol;

import android.os.Build;

import com.iqiyi.qilin.trans.core.SdkConfig;
import com.iqiyi.qilin.trans.device.AppInfo;
import com.iqiyi.qilin.trans.device.DeviceInfo2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the body of one upload: the event type, the app and device facts, then the upload data
 * (cold-start flag "uu", params "p", server data "sdp"/"edp", extra params).
 */
public class RequestBuilder2 {

    public static JSONObject build(String transType, JSONObject params, JSONObject upData) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("tt", transType);
        request.put("pkg", AppInfo.getPackageName2(SdkConfig.context));
        request.put("an", AppInfo.getAppName(SdkConfig.context));
        request.put("vn", AppInfo.getVersionName(SdkConfig.context));
        request.put("vc", AppInfo.getVersionCode(SdkConfig.context));
        request.put("os", "android");
        request.put("osv", Build.VERSION.RELEASE);
        request.put("md", DeviceInfo2.getModel());
        request.put("aid", DeviceInfo2.getAndroidId(SdkConfig.context));
        request.put("imei", DeviceInfo2.getImei(SdkConfig.context));
        request.put("oaid", DeviceInfo2.getOaid());
        request.put("mac", DeviceInfo2.getMacAddress(SdkConfig.context));
        request.put("nt", DeviceInfo2.getNetworkType(SdkConfig.context));
        // params is stored as given; a null value removes "p" under org.json's put rules instead
        // of sending a null.
        request.put("p", params);
        // upData keys are copied last, so a key such as "tt" or "oaid" in upData overwrites the
        // value set above; a null upData adds nothing.
        JSONObject data = upData == null ? new JSONObject() : upData;
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            request.put(key, data.get(key));
        }
        return request;
    }
}

/*
 * Gathers account session values, SDK build constants, device identifiers and host package
 * metadata into one flat JSON object. getSDKParams reads UrlUtils getters, ConfigInfo fields and
 * the DeviceInfo singleton at call time, so the result mirrors whatever those shared sources hold
 * at that moment.
 */
package com.valvonor.bizhewan.gamesdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valvonor.bizhewan.gamesdk.net.UrlUtils;
import com.valvonor.bizhewan.gamesdk.utils.DeviceInfo;

import org.json.JSONObject;

public class BZSDKUtils {

    /**
     * The getter calls run before the try block, so failures there propagate to the caller.
     * Failures during the put calls or the package lookup are caught instead, and they yield a
     * partly filled object.
     */
    public static JSONObject getSDKParams(Context context) {
        JSONObject jsonObject = new JSONObject();
        String appId = UrlUtils.getAppid();//平台APPID
        String maiUid = UrlUtils.getUserId();//主账号ID
        String nickname = UrlUtils.getNickname();//昵称
        String guid = UrlUtils.getUserSubId();//游戏ID（小号ID）
        String token = UrlUtils.getUserToken();//用户token
        String username = UrlUtils.getUsername();//账号名
        String avatar = UrlUtils.getUserAvatar();//头像
        String bz_ticket = UrlUtils.getBzAppTicket();//bz平台票据
        String realusername = UrlUtils.getRealUsername();//实名账号名称
        String channelId = UrlUtils.getChannelId();//渠道号
        String deviceType = ConfigInfo.DEVICE_TYPE;//设备类型：1=Android,2=IOS,3=PC网页,4=H5,5=微信小程序,6=抖音小程序
        String sdkType = ConfigInfo.SDK_TYPE;//SDK包类型：1=插件SDK包,2=APP聚合SDK包
        String sdkVersion = ConfigInfo.SDK_VERSION;//SDK版本
        // game_version defaults to -1 in ConfigInfo and is put as a number, unlike the string SDK
        // fields next to it.
        int game_version = ConfigInfo.game_version;
        String oaid = UrlUtils.getOaid();
        String imei = UrlUtils.getImei();
        try {
            jsonObject.put("appid", appId);
            jsonObject.put("uid", maiUid);
            jsonObject.put("nickname", nickname);
            jsonObject.put("username", username);
            jsonObject.put("avatar", avatar);
            jsonObject.put("bz_app_ticket", bz_ticket);
            jsonObject.put("real_username", realusername);
            jsonObject.put("guid", guid);
            jsonObject.put("token", token);
            jsonObject.put("channel_id", channelId);
            jsonObject.put("device_type", deviceType);
            jsonObject.put("sdk_type", sdkType);
            jsonObject.put("sdk_version", sdkVersion);
            jsonObject.put("game_version", game_version);
            jsonObject.put("oaid", oaid);
            jsonObject.put("imei", imei);

            // Device identifiers come from four separate DeviceInfo.getInstance() calls, one for
            // each key.
            jsonObject.put("androidid",DeviceInfo.getInstance().getAndroidID());//安卓id
            jsonObject.put("deviceid",DeviceInfo.getInstance().getDeviceID());//设备id
            jsonObject.put("meid",DeviceInfo.getInstance().getMEID());//MEID
            jsonObject.put("bzid",DeviceInfo.getInstance().getBzDeviceId());//BZdeviceID


            //获取包名
            String packageName = context.getPackageName();
            //获取包管理者
            PackageManager packageManager = context.getPackageManager();
            //需要通过包的管理者来获取用户手机上的应用程序版本号
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // These defaults remain when packageInfo is null, which gives empty names and a
            // cp_version of 0 in the output.
            String versionName = "";
            int versionCode = 0;
            String app_name = "";
            if (null != packageInfo) {
                //获取版本号
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                // The application label is resolved from ApplicationInfo through PackageManager
                // and converted to a string for app_name.
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                //通过包的管理者来获取应用程序名称
                app_name = packageManager.getApplicationLabel(applicationInfo).toString();
                //得到应用程序的图标
                packageManager.getApplicationIcon(applicationInfo);
            }

            // Package keys are written last, so an exception earlier in the try block leaves out
            // all four of them.
            jsonObject.put("game_pkg_name", packageName);
            jsonObject.put("app_name", app_name);
            jsonObject.put("cp_version", versionCode);
            jsonObject.put("cp_version_name", versionName);

        } catch (Exception e) {
            // Exceptions are only printed, so callers cannot tell a partial object from a complete
            // one.
            e.printStackTrace();
        }
        return jsonObject;
    }

}

/*
 * Picks storage permissions by target SDK and passes an invite channel ID to other installed apps.
 * setChannelToGameSdkByPkgName reads the channel JSON through ApkUtils.getInviteApkInfo, takes its
 * channel_id and hands it to setChannelToGameSdk. That method finds every activity answering
 * AppConfig.GAME_SDK_RECEIVER_DATA_ACTION and starts each package's receiving activity with a JSON
 * extra. The last channel sent to each package is kept in AndroidAdaptationPreferences under the
 * package name, and that record decides whether the package is sent the same channel again. Starts
 * are posted through one shared static Handler.
 */
package com.valvonor.bizhewan.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.preferences.AndroidAdaptationPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适配Android各个版本工具类
 */

public class AndroidVersionAdaptationUtil {
    /**
     * Created at class initialization, so it posts to the Looper of whichever thread first touches
     * this class; every delayed start in setChannelToGameSdk runs there.
     */
    private static Handler mHandler = new Handler();
    /**
     * 获取存储访问权限
     * @param context
     * @return
     */
    public static String[] getStoragePermission(Context context) {
        String[] permissions;
        // Uses the app's target SDK, not the device's API level. While AppConfig.canDouYinAction
        // is true the method returns the read/write pair whatever the target; only when it is
        // false and the target is 30 or above does it return MANAGE_EXTERNAL_STORAGE alone.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if(AppConfig.canDouYinAction){
            return permissions;
        }
        if(targetSdkVersion >= 30){
            permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
            LogUtils.i("申请权限 MANAGE_EXTERNAL_STORAGE");
        }
        return permissions;
    }

    /**
     * 检查是否有Android 11及以上申请的所有文件访问权限
     * @param context
     * @return
     */
    public static boolean checkHaveStorageManagePermission(Context context){
        // For a target below 30 this reports false even if the legacy storage permissions are
        // granted.
        if(context.getApplicationInfo().targetSdkVersion >= 30){
            return XXPermissions.isGranted(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        } else {
            return false;
        }
    }

    /**
     * 检查是否有外部存储读写权限
     * @param context
     * @return
     */
    public static boolean checkHaveMediaStoragePermission(Context context){
        return XXPermissions.isGranted(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * 读取邀请渠道信息并设置渠道信息给游戏APP
     */
    public static void setChannelToGameSdkByPkgName(Context context,String currSupportPackage) {
        String channelInfo = ApkUtils.getInviteApkInfo(context);
        // getInviteApkInfo returns an empty string when no channel is found, so this check passes;
        // new JSONObject("") then throws JSONException, which is caught and printed.
        if(channelInfo != null){
            try {
                JSONObject jsonObject = new JSONObject(channelInfo);
                String channelId = "";
                // Without channel_id the ID stays empty and setChannelToGameSdk sends nothing.
                if(jsonObject.has("channel_id")){
                    channelId = jsonObject.getString("channel_id");
                }
                setChannelToGameSdk(context,channelId,currSupportPackage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置渠道信息给游戏APP
     */
    public static void setChannelToGameSdk(final Context context,String channelId,String currSupportPackage) {
        try{
            if(channelId != null && channelId.length() > 0){
                Intent intent = new Intent();
                intent.setAction(AppConfig.GAME_SDK_RECEIVER_DATA_ACTION);
                //返回满足此意图的应用列表
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,0);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    Gson gson = new Gson();
                    for(ResolveInfo resolveInfo : resolveInfoList) {
                        String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                        String saveChannelId = AndroidAdaptationPreferences.getInstance().getStringValueByKey(packageName);
                        // A package already holding this channel is skipped unless it is
                        // currSupportPackage, so repeat calls resend only to that one package; a
                        // new or changed channel goes to every matching package.
                        if(channelId.equals(saveChannelId)){
                            if(!packageName.equals(currSupportPackage)){
                                continue;
                            }
                        }
                        final Intent intent1 = new Intent();
                        Map<String,String> map = new HashMap<>();
                        map.put("channel_id", channelId);
                        // The extra is a JSON object with the single key channel_id, e.g.
                        // {"channel_id":"123"}.
                        String  channelInfo = gson.toJson(map);
                        LogUtils.i("channel_info:" + channelInfo);
                        intent1.putExtra("channel_info",channelInfo);

                        intent1.setComponent(new ComponentName(packageName, AppConfig.GAME_SDK_RECEIVE_DATA_ACTIVITY_NAME));

                        // Recorded before the delayed start runs, so a later call skips this
                        // package even if the start then fails.
                        AndroidAdaptationPreferences.getInstance().putStringKeyValue(packageName,channelId);

                        Random random = new Random();
                        // Each start waits 0 to 49 ms, drawn separately for each package.
                        int delayTime = random.nextInt(50);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(intent1);
                            }
                        },delayTime);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}

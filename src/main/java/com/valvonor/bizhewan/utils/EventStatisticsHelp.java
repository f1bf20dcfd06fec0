/*
 * Sends a custom analytics event through MobclickAgent after writing the page and action names
 * into the caller's parameter map and logging that map as JSON.
 */
package com.valvonor.bizhewan.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventStatisticsHelp {
    private static Gson gson = new Gson();

    /**
     * 上报友盟自定义事件，页面名和动作名会写入参数表
     * */
    public static void upLoadEvent(Context context, String consumerName,String eventName, String actionName, Map<String,Object> valueMap){
        // Changes the caller's map in place and overwrites any existing pageName or actionName
        // entries. A null map throws here.
        valueMap.put("pageName",eventName);
        valueMap.put("actionName",actionName);
        String valueMapStr = gson.toJson(valueMap);
        LogUtils.i("EventStatistics","eventName:"+consumerName);
        LogUtils.i("EventStatistics",valueMapStr);
        // consumerName is the event ID sent to MobclickAgent, while eventName travels only as the
        // pageName parameter.
        MobclickAgent.onEventObject(context,consumerName,valueMap);
    }
}

/*
 * Opens an Activity whose full class name comes from JumpPageBean.getUrl, and checks whether a
 * JSON parameter string carries a non-empty "bz_app_ticket" inside its "ext" object. Both methods
 * catch every exception and only print it, so a bad class name, a null bean or malformed JSON
 * fails without any message.
 */
package com.valvonor.bizhewan.utils;

import android.content.Context;
import android.content.Intent;

import com.valvonor.bizhewan.model.common.JumpPageBean;

import org.json.JSONObject;

public class JumpPageUtil{

    public static void jumpByClazz(Context context, JumpPageBean object) {
        try {
            Intent intent = new Intent();
            String url = object.getUrl();//类路径
            if(url!=null && url.length()>0) {
                object.getParam();//参数
                // Only this class name gets the boolean "from" extra.
                if ("com.valvonor.bizhewan.ui.mine.friend.MyFriendActivity".equals(url)){
                    intent.putExtra("from",true);
                }
                // Class.forName throws for an unknown name and startActivity throws for a class
                // that is not a registered Activity; both land in the catch below.
                intent.setClass(context, Class.forName(url));
                context.startActivity(intent);
            } else {
                ToastUtil.show("页面不存在！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为h5同步账号参数
     */
    public static boolean isH5SyncAccount(String param) {
        try {
            if(param!=null && param.length()>0) {
                JSONObject json = new JSONObject(param);
                JSONObject obj = json.optJSONObject("ext");
                if (obj != null) {
                    // optString returns a default instead of throwing when the key is absent, so
                    // the length test alone decides; {"ext":{}} gives false.
                    String ticket = obj.optString("bz_app_ticket");//判断有没有这个参数
                    if (ticket!=null && ticket.length()>0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Defines the numbered checklist items and the label shown for each in DebugFloatLog's checklist
 * pane.
 */
package com.dralevex.sdk.debug;

import com.dralevex.sdk.MultiSDK;

import java.util.HashMap;
import java.util.Map;

/*CheckList检查测试项*/
public class DebugCheckList {

    /*检查列表项*/
    static final int CHECK_ON_CREATE               =  0; /*检查初始化.onCreate()*/
    static final int CHECK_INIT                    =  1; /*检查初始化.init()*/
    static final int CHECK_LOGIN                   =  2; /*检查登入.login()*/
    static final int CHECK_SHOW_FLOAT_WINDOW       =  3; /*检查显示悬浮窗.showFloatWindow()*/
    static final int CHECK_SET_ROLE_INFO           =  4; /*检查角色上报接口.setRoleInfo()*/
    static final int CHECK_PAY                     =  5; /*检查充值.pay()*/
    static final int CHECK_EXIT                    =  6; /*检查退出接口.exit()*/

    /**
     * Keys are also array indices and list positions in DebugFloatLog, so they must run without
     * gaps from 0 to the map size minus 1. The init label embeds the SDK version, read once when
     * this class is first loaded.
     */
    static final Map<Integer, String> CHECK_ITEMS = new HashMap<Integer, String>() {{
        put(CHECK_ON_CREATE,            "onCreate接口");
        put(CHECK_INIT,                 "初始化接口"+",SDK版本号="+MultiSDK.getInstance().getSdkVerion());
        put(CHECK_LOGIN,                "登录接口");
        put(CHECK_SHOW_FLOAT_WINDOW,    "显示悬浮窗接口");
        put(CHECK_SET_ROLE_INFO,        "角色上报接口");
        put(CHECK_PAY,                  "支付接口");
        put(CHECK_EXIT,                 "退出接口（返回键触发）");
    }};
}

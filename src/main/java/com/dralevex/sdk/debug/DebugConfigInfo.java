/*
 * A lazily created singleton that holds a fixed agent, SDK id and API base, and builds the login,
 * order-creation, role-report and payment-callback endpoint paths from them by string
 * concatenation.
 */
package com.dralevex.sdk.debug;

public class DebugConfigInfo {
    private static DebugConfigInfo config;
    private  String agent = "mix001";
    private  String sdk_id = "265";
    private  String api_base = "https://api.example";
    public static DebugConfigInfo getInstance() {
        if (config == null) {
            config = new DebugConfigInfo();
        }
        return config;
    }
    
    /**
     * The token fills the 8u_gid segment: token abc gives the base followed by
     * /api_app/api_login/agent/mix001/8u_gid/abc/8u_sdk_id/265/.
     */
    public String getSdkLoginApi(String token) {
        return api_base + "/api_app/api_login/" + "agent/" + agent + "/" + "8u_gid/" + token + "/8u_sdk_id/" + sdk_id + "/";
    }

    public String getCreateOrderApi() {
        return api_base + "/api_app/api_create_order/agent/" + agent + "/";
    }

    public String getRoleInfoApi() {
        return api_base + "/api_app/api_reportrole/agent/" + agent + "/";
    }

    public String getPayCallbackApi(String orderid) {
        return api_base + "/api_app/pay/agent/" + agent + "/8u_gid/" + orderid + "/8u_sdk_id/" + sdk_id + "/";
    }

    public String getAgent() {
        return agent;
    }
}

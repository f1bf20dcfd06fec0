/*
 * Fills a ConfState from the cloud-config answer; a missing "code" becomes -1 (not parsed),
 * missing strings become "", and a body that is not JSON throws before any setter runs.
 */
package com.iqiyi.qilin.trans.transport.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the cloud-config answer {"code":0,"msg":"","rid":"…","data":"<encrypted config>"}.
 */
public class CloudConfParser {

    public void parse(String response, ConfState state) throws JSONException {
        JSONObject json = new JSONObject(response);
        state.setErrorCode(json.optInt("code", -1));
        state.setErrorMessage(json.optString("msg"));
        state.setRequestId(json.optString("rid"));
        state.setConfig(json.optString("data"));
    }
}

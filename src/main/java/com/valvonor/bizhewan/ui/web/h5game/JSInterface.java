/*
 * Bridges JavaScript running in a WebView to the game SDK. Each method marked @JavascriptInterface
 * can be called from page script, and each posts its work to the activity's UI thread, because
 * such calls arrive on a WebView background thread rather than the main thread. Login is passed
 * straight through, while role reporting and payment first parse a JSON string from the page into
 * an SDK bean, field by field. Parse failures are caught and printed, and every method returns
 * void, so the page gets no result or error back.
 */
package com.valvonor.bizhewan.ui.web.h5game;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dralevex.sdk.Game8USDK;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
    /**
     * 自己实际需要注入到H5的上下文对象
     */
    private Activity mActivity;
    private WebView mWebView;

    public JSInterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login() {

        // Runs the SDK login on the main thread; the method returns to the JavaScript caller at
        // once, before login has run.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String TAG = "8USDK";
                Log.e(TAG, "调起8USDK登陆");

                Game8USDK.getInstance().login(mActivity);
            }
        });

    }

    /**
     * 角色信息上报
     */
    @JavascriptInterface
    public void uploadGameRoleInfo(final String roleInfoJson) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every key is read with getString, so one missing key throws JSONException and
                // the whole report is dropped before anything reaches the SDK. Numeric JSON values
                // are coerced to strings, so {"roleid":123} yields the role id "123".
                try {
                    JSONObject data = new JSONObject(roleInfoJson);
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setRoleId(data.getString("roleid"));
                    roleInfo.setRoleName(data.getString("rolename"));
                    roleInfo.setRoleLevel(data.getString("rolelevel"));
                    roleInfo.setServerId(data.getString("serverid"));
                    roleInfo.setServerName(data.getString("servername"));
                    roleInfo.setRoleCreateTime(data.getString("rolecreatetime"));
                    roleInfo.setFightValue(data.getString("fightvalue"));
                    roleInfo.setMoneyNum(data.getString("moneynum"));
                    roleInfo.setVip(data.getString("vip"));
                    roleInfo.setRoleLevelTime(data.getString("roleleveltime"));
                    roleInfo.setPartyId(data.getString("partyid"));
                    roleInfo.setPartyName(data.getString("partyname"));
                    roleInfo.setPartyRoleId(data.getString("partyroleid"));
                    roleInfo.setPartyRoleName(data.getString("partyrolename"));
                    roleInfo.setGender(data.getString("gender"));
                    roleInfo.setProfessionId(data.getString("professionid"));
                    roleInfo.setProfession(data.getString("profession"));
                    roleInfo.setFriendList(data.getString("friendlist"));
                    roleInfo.setAttach(data.getString("attach"));
                    // The "datatype" string is parsed as an int and passed as the SDK's second
                    // argument. A non-numeric value such as "abc" throws NumberFormatException,
                    // which is caught below, so the role info is not sent.
                    Game8USDK.getInstance().setRoleInfo(roleInfo, Integer.parseInt(data.getString("datatype")), mActivity);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void pay(final String orderInfoJson) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The raw order JSON is logged before parsing, so the full payload appears in
                    // the log even when parsing then fails.
                    Log.i("MultiSDK", "orderInfoJson===" + orderInfoJson);
                    // Keys carry a "my_" prefix, and "my_desc" supplies both the product name and
                    // the product description.
                    JSONObject data = new JSONObject(orderInfoJson);
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setUid(data.getString("my_uid"));
                    orderInfo.setAppId(data.getString("my_appid"));
                    orderInfo.setServerId(data.getString("my_serverid"));
                    orderInfo.setServerName(data.getString("my_servername"));
                    orderInfo.setRoleId(data.getString("my_roleid"));
                    orderInfo.setRoleName(data.getString("my_rolename"));
                    orderInfo.setRoleLevel(data.getString("my_rolelevel"));
                    orderInfo.setCpOrderId(data.getString("my_cpOrderId"));
                    orderInfo.setMoney(data.getString("my_money"));

                    orderInfo.setProductId(data.getString("my_goodsId"));
                    orderInfo.setProductName(data.getString("my_desc"));
                    orderInfo.setProductDesc(data.getString("my_desc"));
                    orderInfo.setCount(data.getString("my_count"));
                    orderInfo.setQuantifier(data.getString("my_quantifier"));
                    orderInfo.setTime(data.getString("my_time"));
                    orderInfo.setExtString(data.getString("my_ext"));
                    // Only JSONException is caught here, so any missing key means no payment is
                    // started.
                    Game8USDK.getInstance().pay(orderInfo, mActivity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

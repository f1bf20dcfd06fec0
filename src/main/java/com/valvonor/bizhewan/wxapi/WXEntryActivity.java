/*
 * Entry activity that the WeChat Open SDK opens to deliver callbacks to this app. On creation it
 * first runs deferred application setup if the privacy popup may show and notification init has
 * not happened. It then hands the intent to an IWXAPI built with WX_APPID, which calls onReq or
 * onResp. onReq parses the JSON carried by a message opened from WeChat, records and reports any
 * trace id, picks a login or switch jump type, and starts MainActivity with that type and the
 * JSON. Both callbacks end by finishing the activity.
 */
package com.valvonor.bizhewan.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.kotiln.util.TraceUtil;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.sdkextend.account.Sdk2AppLoginActivity;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.JumpPageUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.json.JSONObject;

/**
 * 微信回调处理页
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each block has its own try, so a failure in the privacy check still lets the WeChat
        // intent be handled.
        try {
            boolean privacyPopShow = CommonPreferences.getInstance().canPrivacyPopShow();
            boolean hasInit = MyApplication.getApp().haveNotifyInit;
            if (privacyPopShow&& !hasInit) {
                MyApplication.getApp().needAfterPolicyInit(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APPID);
            // handleIntent is called before super.onCreate, so the handler sees the intent before
            // the parent class runs its own setup.
            api.handleIntent(getIntent(), this);
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Calls setIntent first so that getIntent returns the new intent to the parent class
            // as well as to the handler.
            setIntent(intent);
            api.handleIntent(intent, this);
            super.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp req) {
        // Lets the parent class process the response, then closes this entry page.
        super.onResp(req);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are parsed here; every other request type goes straight to
        // the parent handler.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            if (req instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
                WXMediaMessage wxMsg = wxReq.message;
                String sdk2AppInfo = wxMsg.messageExt;
                LogUtils.i("krjwx"+TAG, sdk2AppInfo);
                if (sdk2AppInfo != null) {
                    try {
                        // The jump source is marked as WeChat before any parsing, so it stays set
                        // even if the JSON below fails to parse.
                        JumpDispatchUtils.CURR_JUMP_FROM = JumpDispatchUtils.JUMP_FROM_WX;
                        // For H5 account-sync payloads, the "ext" object gets the jump-from marker
                        // and is copied under "sdk_params", so the ticket lookup below finds it
                        // there.
                        if (JumpPageUtil.isH5SyncAccount(sdk2AppInfo)) {
                            //替换
                            JSONObject json = new JSONObject(sdk2AppInfo);
                            JSONObject sdk_params = json.optJSONObject("ext");
                            sdk_params.put(JumpDispatchUtils.SELF_PARAM_JUMP_FROM_KEY, JumpDispatchUtils.JUMP_FROM_WX);
                            json.put("sdk_params", sdk_params);
                            sdk2AppInfo = json.toString();
                            LogUtils.i("krjwx change" +TAG, sdk2AppInfo);
                        }
                        JSONObject sdk_params = null;
                        String ticket = null;
                        if (sdk2AppInfo != null && sdk2AppInfo.length() > 0) {
                            JSONObject json = new JSONObject(sdk2AppInfo);
                            handleTraceInfo(json);
                            sdk_params = json.optJSONObject("sdk_params");
                            if (sdk_params != null) {
                                ticket = sdk_params.optString("bz_app_ticket");
                            }
                        }
                        // Stays 0 unless a non-empty bz_app_ticket is present. It becomes 1 when
                        // no user is logged in, and 2 when a user is logged in and the message's
                        // non-empty uid differs from the current id. Example: logged in as 100
                        // with uid 200 gives 2; uid 100 or an empty uid gives 0.
                        int jumpType = 0;
                        //有sdk2AppInfo；则直接尝试登录
                        if (sdk_params != null && ticket != null && ticket.length() > 0) {
                            String sdk_uid = sdk_params.optString("uid");
                            if (UserManager.getInstance().isNotLogin()) {
                                jumpType = 1;
                            } else  if (sdk_uid != null && sdk_uid.length() > 0 && !sdk_uid.equals(UserManager.getInstance().getCurrentUserId())) {
                                jumpType = 2;
                            }
                        }
                        // Any non-zero jump type clears the static canSendLogoutBroadcast flag
                        // before MainActivity is started.
                        if(jumpType != 0){
                            Sdk2AppLoginActivity.canSendLogoutBroadcast = false;
                        }
                        Intent toMain = new Intent(this, MainActivity.class);
                        toMain.putExtra("jump_sdk2app_type", jumpType);
                        toMain.putExtra("jump_cmd_info", sdk2AppInfo);
                        // CLEAR_TOP brings an existing MainActivity forward and removes the
                        // activities above it in the task.
                        toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(toMain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Parent handling and finish run for every request, including after a jump or a caught
        // exception.
        super.onReq(req);
        finish();
    }

    /**
     * Reads "traceid" from the "ext" object and stores it even when that key is absent, since
     * optString then returns its default, and then reports it. A null json or a missing "ext"
     * leaves the stored trace id unchanged.
     */
    private void handleTraceInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject extJson = json.optJSONObject("ext");
            if (extJson == null) {
                return;
            }
            String traceId = extJson.optString("traceid");
            TraceUtil.INSTANCE.setTraceId(traceId);
            postUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postUpdate() {
        // Skips the report when no trace id is stored. Otherwise the upload flag records whether
        // sdkStat succeeded or failed, and handleError leaves the flag as it was.
        if (TextUtils.isEmpty(TraceUtil.INSTANCE.getTraceId())) {
            return;
        }
        UserRepository.getInstance().sdkStat(new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                TraceUtil.INSTANCE.setUpload(false);
            }

            @Override
            public void onSuccess(String parsedData) {
                TraceUtil.INSTANCE.setUpload(true);
            }

            @Override
            public void handleError(int code, String errMsg) {

            }
        });
    }

}

/*
 * Entry activity for jump commands. It reads a JSON command from the JUMP_CMD_INFO extra or, when
 * the intent carries a URI, from that URI's jumpInfo query parameter. A command whose sdk_params
 * has sdk_type "2" is dispatched straight through JumpDispatchUtils. Any other command is
 * forwarded to MainActivity with a code saying how the incoming account relates to the current
 * login. A trace id in the command's ext object is stored in TraceUtil and reported through
 * UserRepository. Each handled intent overwrites the static JumpDispatchUtils.CURR_JUMP_FROM and
 * ends with finish().
 */
package com.valvonor.bizhewan.deeplink;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.kotiln.util.TraceUtil;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.sdkextend.account.Sdk2AppLoginActivity;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.JumpPageUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import org.json.JSONObject;

public class DeepLinkActivity extends BaseActivity {

    private static final String TAG = DeepLinkActivity.class.getSimpleName();

    public static final String JUMP_ACTION = "com.bizhe.jump";

    /**
     * Extra keys also read by MainActivity and JumpDispatchUtils: the command JSON string and the
     * sdk2app type code.
     */
    public static final String JUMP_CMD_INFO = "jump_cmd_info";
    public static final String JUMP_SDK2APP_TYPE = "jump_sdk2app_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Deferred application init runs only when canPrivacyPopShow() is true and haveNotifyInit
        // is false; failures are just logged so the jump still proceeds.
        try {
            final boolean isShow = CommonPreferences.getInstance().canPrivacyPopShow();// 协议有效性

            final boolean isInit = MyApplication.getApp().haveNotifyInit;//是否完成初始化

            if (isShow && !isInit) {//未初始化
                MyApplication.getApp().needAfterPolicyInit(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The intent is handled before super.onCreate, and handleIntent always ends by
            // finishing this activity.
            handleIntent();
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // setIntent must come first because handleIntent and parseIntent read getIntent(),
            // which would otherwise still return the launching intent.
            setIntent(intent);
            handleIntent();
            super.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIntent() {
        try {
            Intent callIntent = getIntent();
            String action = callIntent.getAction();
            LogUtils.i(TAG + " action:" + action);
            String jumpCmdInfo = callIntent.getStringExtra(JUMP_CMD_INFO);
            // Defaults the shared jump source to SDK; a URI launch replaces it just below.
            JumpDispatchUtils.CURR_JUMP_FROM = JumpDispatchUtils.JUMP_FROM_SDK;

            Uri uri = callIntent.getData();
            if (uri != null) {
                //自定义scheme跳转
                JumpDispatchUtils.CURR_JUMP_FROM = JumpDispatchUtils.JUMP_FROM_OUT_WEB;
                LogUtils.i(TAG + " uri:" + uri.toString());

                //获取跳转参数
                jumpCmdInfo = uri.getQueryParameter("jumpInfo");

                //兼容拉取h5游戏跳转
                if (JumpPageUtil.isH5SyncAccount(jumpCmdInfo)) {
                    // Copies ext into sdk_params as the same object, tagged with the outside-web
                    // source; example: {"ext":{"a":1}} becomes
                    // {"ext":{"a":1,"self_param_jump_from":"3"},"sdk_params":{"a":1,"self_param_jump_from":"3"}}.
                    JSONObject dataObj = new JSONObject(jumpCmdInfo);

                    JSONObject sdkParams = dataObj.optJSONObject("ext");
                    sdkParams.put(JumpDispatchUtils.SELF_PARAM_JUMP_FROM_KEY, JumpDispatchUtils.JUMP_FROM_OUT_WEB);
                    dataObj.put("sdk_params", sdkParams);

                    jumpCmdInfo = dataObj.toString();
                }
            } else {
                LogUtils.i(TAG + " uri: = null ");
            }

            LogUtils.i(TAG + " jumpCmdInfo:" + jumpCmdInfo);
            JSONObject sdkParamsJson = null;
            String appTicket = null;

            if (!TextUtils.isEmpty(jumpCmdInfo)) {
                JSONObject jsonObject = new JSONObject(jumpCmdInfo);

                // Trace handling runs for every parsed command, before the sdk_type branch can
                // return.
                handleTraceInfo(jsonObject);
                sdkParamsJson = jsonObject.optJSONObject("sdk_params");
                // sdk_type "2" bypasses MainActivity. parseIntent re-reads the JUMP_CMD_INFO extra
                // rather than this local value.
                if (sdkParamsJson != null && TextUtils.equals(sdkParamsJson.optString("sdk_type"), "2")) {
                    parseIntent();
                    finish();
                    return;
                }
                if (sdkParamsJson != null) {
                    appTicket = sdkParamsJson.optString("bz_app_ticket");
                }
            }

            // Stays 0 unless sdk_params holds a non-empty bz_app_ticket. Example: ticket present,
            // logged in as user "7", incoming uid "42" gives 2; an empty uid gives 0.
            int sdk2AppType = 0;//分别对应：1(之前没有登录),2,(之前是其它账号),0（之前是本账号）

            if (sdkParamsJson != null) {
                if (!TextUtils.isEmpty(appTicket)) {
                    String uidByMother = sdkParamsJson.optString("uid");//跳转过来的 User 对象 id

                    if (UserManager.getInstance().isNotLogin()) {
                        sdk2AppType = 1;
                    } else {
                        if (!TextUtils.isEmpty(uidByMother) && !uidByMother.equals(UserManager.getInstance().getCurrentUserId())) {
                            sdk2AppType = 2;
                        } else {
                            sdk2AppType = 0;
                        }
                    }
                }
            }

            // An account change (1 or 2) clears Sdk2AppLoginActivity.canSendLogoutBroadcast before
            // MainActivity receives the command.
            if (sdk2AppType != 0) {
                Sdk2AppLoginActivity.canSendLogoutBroadcast = false;
            }

            Intent intent = new Intent(DeepLinkActivity.this, MainActivity.class);
            intent.putExtra(JUMP_SDK2APP_TYPE, sdk2AppType);
            intent.putExtra(JUMP_CMD_INFO, jumpCmdInfo);
            // CLEAR_TOP removes activities above an existing MainActivity in the task before it
            // gets these extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or any caught exception. The sdk_type "2" path finishes earlier
        // and returns.
        finish();
    }


    /**
     * Shows a back floating view with another app's icon when sdk_params has a jump source other
     * than outside web or WX and a game_pkg_name different from this app's. It then hands the
     * intent to JumpDispatchUtils.jump whatever those checks found.
     */
    private void parseIntent() {
        Intent parseIntent = getIntent();
        try {
            if (parseIntent != null) {
                String jumpCmdInfo = parseIntent.getStringExtra(JUMP_CMD_INFO);
                if (!TextUtils.isEmpty(jumpCmdInfo)) {

                    JSONObject jsonObject = new JSONObject(jumpCmdInfo);
                    JSONObject sdkParamsJson = jsonObject.optJSONObject("sdk_params");
                    if (sdkParamsJson != null) {
                        String jumpFrom = sdkParamsJson.optString(JumpDispatchUtils.SELF_PARAM_JUMP_FROM_KEY);
                        if (!JumpDispatchUtils.JUMP_FROM_OUT_WEB.equals(jumpFrom) && !JumpDispatchUtils.JUMP_FROM_WX.equals(jumpFrom)) {
                            String packageName=sdkParamsJson.optString("game_pkg_name");
                            //显示浮窗
                            if (packageName!=null&&packageName.length()>0&&!TextUtils.equals(packageName,getPackageName())){
                                Drawable drawable = AppUtils.getAppIcon(packageName);
                                showBackFloatingView(drawable, packageName);
                            }
                        }
                    }
                }
            }
            JumpDispatchUtils.jump(this, parseIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ext.traceid into TraceUtil; a missing traceid stores an empty string, which postUpdate
     * then skips.
     */
    private void handleTraceInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                JSONObject jsonSDKParams = jsonObject.optJSONObject("ext");
                if (jsonSDKParams != null) {
                    String traceId = jsonSDKParams.optString("traceid");
                    TraceUtil.INSTANCE.setTraceId(traceId);
                    postUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the stored trace id through sdkStat and records the outcome in TraceUtil's upload
     * flag; handleError leaves the flag unchanged.
     */
    private void postUpdate() {
        if (!TextUtils.isEmpty(TraceUtil.INSTANCE.getTraceId())) {
            UserRepository.getInstance().sdkStat(new ResultCallback<String>() {
                @Override
                public void onFailure(int code, String msg) {
                    TraceUtil.INSTANCE.setUpload(false);
                }

                @Override
                public void handleError(int code, String msg) {
                }

                @Override
                public void onSuccess(String result) {
                    TraceUtil.INSTANCE.setUpload(true);
                }
            });
        }
    }
}

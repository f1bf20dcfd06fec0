/*
 * Shows whether the signed-in user's WeChat account is bound, and lets them bind it, unbind it and
 * switch a notice flag. On create, loadData asks UserRepository for the current binding, and its
 * answer decides whether the bind button or the bound container is shown; both start hidden. To
 * bind, sendWXAuth gets the WeChat profile through UMShareAPI and turns it into a JSON string. It
 * posts that string to handler, which calls bindWX on the thread that owns the views. To unbind,
 * the user confirms in UnbindWechatTipsDialog, the SDK's stored authorization is deleted, and only
 * then is the server asked to unbind. The switch sends setWXNotice and flips itself back if that
 * request fails.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.BindWXResultBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SetWechatActivity extends BaseActivity {

    private TextView tv_bind_btn, tv_wx_name, tv_cancel_bind;
    /**
     * Holds the nickname, the unbind control and the notice switch, and is visible only while the
     * server reports the account as bound.
     */
    private LinearLayout ll_bound_container;
    private static final String TAG = "SetWechatActivity";
    //取消操作
    private static final int MSG_CANCEL = 1;
    //授权异常
    private static final int MSG_ERROR = 2;
    /**
     * Posted by none of the code here; the handler treats it as a no-op.
     */
    private static final int MSG_AUTHORIZE_SUCC = 3;
    /**
     * Its obj carries the JSON profile string built in sendWXAuth.
     */
    private static final int MSG_USER_INFO_SUCC = 4;

    private LoadingProgressDialog loadingProgressDialog;
    private CheckBox cb_switch;

    /**
     * Starts the screen with no extras; all state comes from loadData.
     */
    public static void goSetWechatActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, SetWechatActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Created during construction on the activity's thread, so its messages run where the views
     * and toasts may be touched, whatever thread the SDK callbacks use.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            if(message.what == MSG_CANCEL){
                ToastUtil.show("取消操作");
            }else if(message.what == MSG_ERROR){
                ToastUtil.show("绑定失败");
            }else if(message.what == MSG_AUTHORIZE_SUCC){

            }else if(message.what == MSG_USER_INFO_SUCC){
                String jsonAuth = (String) message.obj;
                // A null or empty profile string gets the failure toast and is never sent to
                // bindWX.
                if(jsonAuth!=null && jsonAuth.length()>0){
                    bindWX(jsonAuth);
                }else{
                    ToastUtil.show("绑定失败");
                }

            }else {
                ToastUtil.show("绑定失败");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wechat);
        initView();
        // Runs after initView because its callbacks write into the views that initView looks up.
        loadData();
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setLoadStr("绑定中...");
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bind_btn = findViewById(R.id.tv_bind_btn);
        ll_bound_container = findViewById(R.id.ll_bound_container);
        tv_wx_name = findViewById(R.id.tv_wx_name);
        tv_cancel_bind = findViewById(R.id.tv_cancel_bind);
        cb_switch = findViewById(R.id.cb_switch);

        // Both states stay hidden until loadData answers, and if that request fails neither one
        // ever appears.
        tv_bind_btn.setVisibility(View.GONE);
        ll_bound_container.setVisibility(View.GONE);

        tv_bind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not signed in leads to the login screen instead of starting the WeChat
                // authorization.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(SetWechatActivity.this);
                } else {
                    sendWXAuth();
                }
            }
        });

        tv_cancel_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(SetWechatActivity.this);
                } else {
                    // The unbind flow runs only from okClick; dismissing with cancel does nothing.
                    UnbindWechatTipsDialog tipsDialog = new UnbindWechatTipsDialog(SetWechatActivity.this);
                    tipsDialog.setRegisterClickCallback(new UnbindWechatTipsDialog.BtnClickCallback() {
                        @Override
                        public void okClick() {
                            unBindWX();
                        }
                    });
                    tipsDialog.show();
                }
            }
        });

        LogUtils.e("krj",cb_switch.isChecked()+"");
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in loadData and bindWX send no request. By the time onClick runs the box has already
        // flipped: unchecked, then a tap, gives isChecked true and sends setWXNotice with 1.
        cb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("krj",cb_switch.isChecked()+"");
                if(cb_switch.isChecked()){
                    unBindWX(1);
                }else{
                    unBindWX(0);
                }
            }
        });
    }

    private void sendWXAuth() {
        // Without WeChat installed the method stops after the toast and no authorization is
        // attempted.
        final boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (!isInstall) {
            ToastUtil.show("请先安装微信！");
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(SetWechatActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    // Copies the SDK's name, iconurl and gender values under the keys nickname,
                    // headimgurl and sex. The original keys stay too, so the JSON object carries
                    // both sets.
                    map.put("nickname", map.get("name"));
                    map.put("headimgurl", map.get("iconurl"));
                    map.put("sex", map.get("gender"));
                    Gson gson = new Gson();
                    String jsonAuthData = gson.toJson(map);
                    // the auth data holds access tokens, so only its presence is logged
                    LogUtils.e("分享 onComplete jsonAuthData received");
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MSG_USER_INFO_SUCC;
                        message.obj = jsonAuthData;
                        handler.sendMessage(message);
                    }
                } else {
                    LogUtils.e("分享 onComplete jsonAuthData: null");
                    if (handler != null) {
                        // A null profile map counts as an authorization error.
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.e("分享 onError:" + throwable.getMessage());
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.e("分享 onCancel:" + i);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_CANCEL);
                }
            }
        });
    }

    private void loadData(){
        // A status of 1 shows the nickname and sets the switch from is_notice (1 means checked);
        // any other status shows only the bind button.
        UserRepository.getInstance().getBindWXInfo(new ResultCallback<BindWXResultBean>() {
            @Override
            public void onSuccess(BindWXResultBean bindWXResultBean) {
                if(bindWXResultBean.getBind_status() == 1){
                    tv_wx_name.setText(bindWXResultBean.getNickname_text());
                    if(bindWXResultBean.getIs_notice() == 1){
                        cb_switch.setChecked(true);
                    }else{
                        cb_switch.setChecked(false);
                    }
                    tv_bind_btn.setVisibility(View.GONE);
                    ll_bound_container.setVisibility(View.VISIBLE);
                }else{
                    tv_bind_btn.setVisibility(View.VISIBLE);
                    ll_bound_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    private void bindWX(String jsonAuthData){
        // On success the UI update matches loadData, except that a status other than 1 shows the
        // failure toast and leaves the bind button visible.
        UserRepository.getInstance().bindWX(jsonAuthData, new ResultCallback<BindWXResultBean>() {
            @Override
            public void onSuccess(BindWXResultBean bindWXResultBean) {
                if(bindWXResultBean.getBind_status() == 1){
                    tv_wx_name.setText(bindWXResultBean.getNickname_text());
                    if(bindWXResultBean.getIs_notice() == 1){
                        cb_switch.setChecked(true);
                    }else{
                        cb_switch.setChecked(false);
                    }
                    tv_bind_btn.setVisibility(View.GONE);
                    ll_bound_container.setVisibility(View.VISIBLE);
                }else{
                    ToastUtil.show("绑定失败");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    private void unBindWX(){
        // The SDK authorization is deleted first. If that ends in onError or onCancel, only a
        // toast is shown and the server binding is left untouched.
        UMShareAPI.get(this).deleteOauth(SetWechatActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                UserRepository.getInstance().unBindWX(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // After the server confirms, the bind button returns; the nickname text
                        // and switch keep their old values until the next bind.
                        tv_bind_btn.setVisibility(View.VISIBLE);
                        ll_bound_container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Posting to handler puts the toast on the handler's thread, whatever thread the
                // SDK used for the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("取消绑定失败");
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("取消操作");
                    }
                });
            }
        });
    }

    /**
     * type is 1 when the switch was just checked and 0 when just unchecked. On failure, toggle
     * puts the box back to its state before the tap. Because toggle does not fire the click
     * listener, the revert sends no second request.
     */
    private void unBindWX(int type){
        UserRepository.getInstance().setWXNotice(type, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                cb_switch.toggle();
            }
        });
    }
}

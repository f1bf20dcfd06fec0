/*
 * Shows a fixed list of four WeChat official-account welfare items and drives one follow button
 * whose state comes from the server. onCreate fills the list and then loadData asks for the follow
 * and binding state to set tv_follow; onResume asks again. A tap on the enabled button either
 * opens the returned url in a web page or, when no WeChat account is bound, runs authorization
 * through the Umeng share API and hands the serialized profile to bindWX, which sets the button
 * once more. The handler turns authorization errors and cancels into toasts.
 */
package com.valvonor.bizhewan.ui.fuli.wx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.BindWXResultBean;
import com.valvonor.bizhewan.model.fuli.WechatWelfareBean;
import com.valvonor.bizhewan.model.fuli.WechatWelfareInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.wx.adapter.WechatMpWelfareAdapter;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微信公众号福利界面
 */
public class WechatMpActivity extends BaseActivity {

    private static final String TAG = WechatMpActivity.class.getSimpleName();
    /**
     * Codes read by handler: 1 shows a cancel toast, 2 and any unknown code show a failure toast,
     * and 3 and 4 are received with no effect.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_AUTHORIZE_SUCC = 3;
    private static final int MSG_USER_INFO_SUCC = 4;

    /**
     * Takes no extras; the screen loads all of its state itself.
     */
    public static void goWechatMpActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WechatMpActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView rv_mp;
    private TextView tv_follow;
    private WechatMpWelfareAdapter wechatMpWelfareAdapter;

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        // The layout has to be in place before initView looks up its views, and tv_follow must be
        // assigned before loadData's callback touches it.
        setContentView(R.layout.activity_wechat_mp);
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rv_mp = findViewById(R.id.rv_mp);
        tv_follow = findViewById(R.id.tv_follow);

        wechatMpWelfareAdapter = new WechatMpWelfareAdapter();
        rv_mp.setAdapter(wechatMpWelfareAdapter);
        LinearLayoutWrapManager linearLayoutWrapManager = new LinearLayoutWrapManager(
                this, RecyclerView.VERTICAL, false);
        rv_mp.setLayoutManager(linearLayoutWrapManager);

        List<WechatWelfareBean> data = new ArrayList<>();

        // The texts mix plain words with bold coloured HTML; turning that markup into styled text
        // is up to the adapter.
        WechatWelfareBean fuli1 = new WechatWelfareBean(R.drawable.ic_wechat_mp_fuli1, "初次关注即可" +
                "<strong><font color='#f27988'>获赠10元代金券</font></strong>");

        WechatWelfareBean fuli2 = new WechatWelfareBean(R.drawable.ic_wechat_mp_fuli2, "每日" +
                "<strong><font color='#f27988'>领取兑换码</font></strong>");

        WechatWelfareBean fuli3 = new WechatWelfareBean(R.drawable.ic_wechat_mp_fuli3, "重要" +
                "<strong><font color='#f27988'>消息提醒</font></strong>");

        WechatWelfareBean fuli4 = new WechatWelfareBean(R.drawable.ic_wechat_mp_fuli4, "福利活动" +
                "<strong><font color='#f27988'>定期推送</font></strong>");

        data.add(fuli1);
        data.add(fuli2);
        data.add(fuli3);
        data.add(fuli4);

        wechatMpWelfareAdapter.setData(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets the button show a follow or binding done in the web page
        // opened from this screen; on first start it repeats the load begun in onCreate.
        loadData();
    }

    private void loadData() {
        // On success the button's text, background and listener are all replaced, and the new
        // listener captures this response, so it uses the url and binding flag of the most recent
        // load.
        UserRepository.getInstance().getWechatMpInfo(new ResultCallback<WechatWelfareInfoBean>() {
            @Override
            public void onSuccess(WechatWelfareInfoBean response) {
                // When already followed, the look and text change and any earlier click listener
                // is removed in this branch.
                if (response.getIs_followed() == 1) {
                    tv_follow.setOnClickListener(null);
                    tv_follow.setBackgroundResource(R.drawable.wechat_mp_follow_disable_corner_bg);
                    tv_follow.setText("已关注");
                } else {
                    tv_follow.setBackgroundResource(R.drawable.wechat_mp_follow_enable_corner_bg);
                    tv_follow.setText("一键关注");

                    // Example: is_followed 0 and is_bind_wx 1 means a tap opens the url directly;
                    // with is_bind_wx 0 the tap first authorizes WeChat and binds, passing the
                    // same url along.
                    tv_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (response.getIs_bind_wx() == 1) {
                                // 跳转关注
                                WebViewSampleActivity.goWebViewSample(WechatMpActivity.this, response.getUrl());
                            } else {
                                // 授权微信
                                sendWXAuth(response.getUrl());
                            }
                        }
                    });
                }
            }

            // A failed load is ignored and the button keeps its earlier text, background and
            // listener.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Built during activity construction on the main thread, so handleMessage and its toasts run
     * there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CANCEL) {
                ToastUtil.show("取消操作");
            } else if (msg.what == MSG_ERROR) {
                ToastUtil.show("操作失败");
            } else if (msg.what == MSG_AUTHORIZE_SUCC) {

            } else if (msg.what == MSG_USER_INFO_SUCC) {

            } else {
                ToastUtil.show("操作失败");
            }
        }
    };

    private void sendWXAuth(String url) {
        // If the WeChat app is not installed, only a toast is shown and authorization is not
        // started.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.show("请先安装微信！");
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(WechatMpActivity.this, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action,
                                           Map<String, String> data) {
                        // Only a non-null profile map leads to bindWX; a null map, onError and
                        // onCancel each just post a message to the handler.
                        if (data != null) {
                            // Values are duplicated under a second set of keys (nickname from
                            // name, headimgurl from iconurl, sex from gender) while the original
                            // keys remain, so gender "1" appears as both "gender":"1" and
                            // "sex":"1".
                            data.put("nickname", data.get("name"));
                            data.put("headimgurl", data.get("iconurl"));
                            data.put("sex", data.get("gender"));
                            Gson gson = new Gson();
                            String jsonAuthData = gson.toJson(data);
                            LogUtils.e("分享 onComplete");
                            bindWX(url, jsonAuthData);
                        } else {
                            LogUtils.e("分享 onComplete jsonAuthData: null");
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        LogUtils.e("分享 onError:" + t.getMessage());
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        LogUtils.e("分享 onCancel:" + action);
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_CANCEL);
                        }
                    }
                });
    }

    /**
     * Binding succeeds only when bind_status is 1; otherwise a failure toast is shown and the
     * listener from loadData stays, so tapping again restarts authorization.
     */
    private void bindWX(String url, String jsonAuthData) {
        UserRepository.getInstance().bindWX(jsonAuthData, new ResultCallback<BindWXResultBean>() {
            @Override
            public void onSuccess(BindWXResultBean response) {
                if (response.getBind_status() == 1) {
                    // Example: bind_status 1 and gzh_is_followed 1 gives the disabled look;
                    // gzh_is_followed 0 keeps the enabled look and opens the url immediately.
                    if (response.getGzh_is_followed() == 1) {
                        tv_follow.setBackgroundResource(R.drawable.wechat_mp_follow_disable_corner_bg);
                        tv_follow.setText("已关注");
                    } else {
                        tv_follow.setBackgroundResource(R.drawable.wechat_mp_follow_enable_corner_bg);
                        tv_follow.setText("一键关注");
                        // 跳转关注
                        WebViewSampleActivity.goWebViewSample(WechatMpActivity.this, url);
                    }
                    // A listener is set even in the followed case, where it does nothing;
                    // otherwise each tap opens the url again.
                    tv_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (response.getGzh_is_followed() != 1) {
                                // 跳转关注
                                WebViewSampleActivity.goWebViewSample(WechatMpActivity.this, url);
                            }
                        }
                    });
                } else {
                    ToastUtil.show("操作失败");
                }
            }

            // On failure nothing is shown and the button keeps the state loadData gave it.
            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }
}

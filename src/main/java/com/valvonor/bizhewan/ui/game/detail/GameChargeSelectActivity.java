/*
 * Shows the charge channels for one game and fills a RecyclerView adapter with them, or shows an
 * empty-state tip when there are none. The channels come in through intent extras built by the
 * static launcher. onCreate reads those extras, configures the adapter, wires the download-manager
 * entry, the help popup and the customer-service button, and starts fetching up to five service
 * images. A dot for active downloads is set at creation and refreshed whenever an
 * UpdateDownDotEvent arrives through EventBus, which is registered in onCreate and released in
 * onDestroy. Screenshots are blocked, and a touch that no child view consumes closes the screen.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.UpdateDownDotEvent;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.game.ChannelGameUIBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.adapter.GameChargeChannelAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.down.DownManageActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GameChargeSelectActivity extends BaseActivity {

    /**
     * Extra key for the serialized channel list; the other extras use literal keys that must match
     * between the launcher and onCreate.
     */
    public static final String CHANNEL_GAME_DATE = "channel_game_bean";

    private RecyclerView rv_channel;
    private GameChargeChannelAdapter gameChargeChannelAdapter;
    private List<ChannelGameBean> channelGameList;
    private String noChannelTips;
    private int gameId = 0;
    private String iconUrl;
    private String brief;
    private GameDetailBean gameDetailBean;
    private String gameName;
    private TextView tv_down_dot;
    private TextView tv_no_apk;
    private TextView tv_test;
    private RelativeLayout rl_contact_kefu;
    private TextView tv_contact_kefu;
    private LinearLayout ll_contact_kefu;
    private ImageView iv_tubiao;
    private ImageView iv_lian;
    private ImageView iv_xi;
    private ImageView iv_ke;
    private ImageView iv_fu;

    /**
     * Packs every argument into extras and starts the screen. The list is cast to Serializable, so
     * callers must pass a serializable implementation such as ArrayList or the cast throws
     * ClassCastException; gameDetailBean must also be serializable, because onCreate reads it back
     * with getSerializableExtra.
     */
    public static void goChargeSelectActivity(Context context, List<ChannelGameBean> channelGameBeans, String noChannelTips
            , int gameId, String iconUrl, String brief, String gameName, GameDetailBean gameDetailBean) {
        Intent intent = new Intent();
        intent.putExtra(GameChargeSelectActivity.CHANNEL_GAME_DATE, (Serializable) channelGameBeans);
        intent.putExtra("noChannelTips", noChannelTips);
        intent.putExtra("gameId", gameId);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("brief", brief);
        intent.putExtra("gameName", gameName);
        intent.putExtra("gameDetailBean", gameDetailBean);
        intent.setClass(context, GameChargeSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is added before super.onCreate and setContentView, so the window is secure
        // from its first frame and its contents are kept out of screenshots, recordings and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_charge_select);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.colorNavigationBar).init();
        // Persists the invite APK's channel id first; it does not depend on the extras read below.
        saveChannelInfo();
        channelGameList = (List<ChannelGameBean>) getIntent().getSerializableExtra(GameChargeSelectActivity.CHANNEL_GAME_DATE);
        noChannelTips = getIntent().getStringExtra("noChannelTips");
        // A missing gameId extra falls back to 0.
        gameId = getIntent().getIntExtra("gameId",0);
        iconUrl = getIntent().getStringExtra("iconUrl");
        brief = getIntent().getStringExtra("brief");
        gameName= getIntent().getStringExtra("gameName");
        gameDetailBean = (GameDetailBean) getIntent().getSerializableExtra("gameDetailBean");

        tv_down_dot = findViewById(R.id.tv_down_dot);
        tv_no_apk = findViewById(R.id.tv_no_apk);
        rl_contact_kefu = findViewById(R.id.rl_contact_kefu);
        tv_contact_kefu = findViewById(R.id.tv_contact_kefu);
        ll_contact_kefu = findViewById(R.id.ll_contact_kefu);
        iv_tubiao = findViewById(R.id.iv_tubiao);
        iv_lian = findViewById(R.id.iv_lian);
        iv_xi = findViewById(R.id.iv_xi);
        iv_ke = findViewById(R.id.iv_ke);
        iv_fu = findViewById(R.id.iv_fu);
        rv_channel = findViewById(R.id.rv_channel);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_channel.setLayoutManager(llm);
        gameChargeChannelAdapter = new GameChargeChannelAdapter(this);
        rv_channel.setAdapter(gameChargeChannelAdapter);
        // The adapter gets the game's id, icon, brief and detail before setData, so these values
        // are in place when rows are bound.
        gameChargeChannelAdapter.setGameId(gameId);
        gameChargeChannelAdapter.setIconUrl(iconUrl);
        gameChargeChannelAdapter.setBrief(brief);
        gameChargeChannelAdapter.setGameDetailBean(gameDetailBean);

        // A null or empty channel list shows tv_no_apk instead; the supplied tip replaces the
        // layout's text only when it is non-null and non-empty.
        if (channelGameList != null && channelGameList.size() > 0) {
            gameChargeChannelAdapter.setData(channelGameList);
            tv_no_apk.setVisibility(View.GONE);
        } else {
            if (noChannelTips != null && noChannelTips.length() > 0)
                tv_no_apk.setText(noChannelTips);

            tv_no_apk.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ll_down_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The utility picks the storage permissions per Android version. The download
                // manager opens only when every requested permission is granted, so a partial
                // grant does nothing, and a denial shows a toast asking to enable storage.
                String[] permission = AndroidVersionAdaptationUtil.getStoragePermission(GameChargeSelectActivity.this);
                XXPermissions.with(GameChargeSelectActivity.this)
                        .permission(permission)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) DownManageActivity.goDownManage(GameChargeSelectActivity.this);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtil.show("请开启存储权限！");
                            }
                        });
            }
        });

        // The help popup is built once and reused; each tap on tv_help shows it anchored below
        // that view, and tapping the popup's content dismisses it.
        this.initPopupWindowHelp();
        this.tv_help = findViewById(R.id.tv_help);
        this.tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelp.showAsDropDown(v);
            }
        });

        this.getKefuPics();
        // Contacting support needs a signed-in user: without one the login screen opens and
        // nothing else happens; otherwise the request carries a fixed source label plus this
        // game's id and name.
        this.ll_contact_kefu.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(this);
            }else{
                QiYuUserUtils.contactKeFu(mActivity, "包列表", gameId, gameName);
            }
        });

        // Registers for UpdateDownDotEvent, then sets the initial dot state directly, because only
        // later events trigger a refresh.
        EventBus.getDefault().register(this);
        setDownDotView();
    }

    private PopupWindow popupWindowHelp;
    private TextView tv_help;

    private void initPopupWindowHelp() {
        View popView = getLayoutInflater().inflate(R.layout.pop_charge_help, null);
        TextView tv_help_content = popView.findViewById(R.id.tv_help_content);
        tv_help_content.setText("每个游戏在不同平台限制级别不一样，因此查看所需要的VIP等级也会不一样。\n人工/上号充值的区别在于发放代金券和购买游戏道具。");
        popupWindowHelp = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以获取焦点
        popupWindowHelp.setFocusable(true);
        //点击外部可以取消
        popupWindowHelp.setBackgroundDrawable(new BitmapDrawable());
        //设置外部是否可以点击
        popupWindowHelp.setOutsideTouchable(true);

        //点击View消失
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelp.dismiss();
            }
        });

        popupWindowHelp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Fetches customer-service image URLs and maps them by position onto five views: index 0 to
     * iv_tubiao, then iv_lian, iv_xi, iv_ke and iv_fu. A list of three URLs, for example, loads
     * the first three views and leaves iv_ke and iv_fu as the layout set them; entries past the
     * fifth are ignored.
     */
    private void getKefuPics() {
        UserRepository.getInstance().getKefuPics(new ResultCallback<List<String>>() {
            @Override
            public void onFailure(int code, String message) {
                // Only the first view has a fallback: a failed request, or a failed load of the
                // first URL below, shows the bundled ic_kefu_01 icon.
                iv_tubiao.setImageResource(R.drawable.ic_kefu_01);
            }

            @Override
            public void onSuccess(List<String> value) {
                // A null result changes nothing, so every view keeps its layout image.
                if (value != null) {
                    if (value.size() > 0) {
                        GlideUtil.loadImgNoDef(GameChargeSelectActivity.this, value.get(0), iv_tubiao, new GlideUtil.OnImageLoadListener() {
                            @Override
                            public void onLoadFailed() {
                                iv_tubiao.setImageResource(R.drawable.ic_kefu_01);
                            }

                            @Override
                            public void onResourceReady() {
                            }
                        });
                    }

                    if (value.size() > 1) {
                        GlideUtil.loadImgNoDef(GameChargeSelectActivity.this, value.get(1), iv_lian, null);
                    }

                    if (value.size() > 2) {
                        GlideUtil.loadImgNoDef(GameChargeSelectActivity.this, value.get(2), iv_xi, null);
                    }

                    if (value.size() > 3) {
                        GlideUtil.loadImgNoDef(GameChargeSelectActivity.this, value.get(3), iv_ke, null);
                    }

                    if (value.size() > 4) {
                        GlideUtil.loadImgNoDef(GameChargeSelectActivity.this, value.get(4), iv_fu, null);
                    }

                }
            }
        });
    }


    /**
     * Requests the game's channel packages by gameId and replaces the adapter data only with a
     * non-empty result, so an empty reply keeps the current rows; failures are ignored.
     */
    private void loadData() {
        GameDetailRepository.getInstance().loadGameChargeChannels(gameId, new ResultCallback<ChannelGameUIBean>() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(ChannelGameUIBean value) {
                List<ChannelGameBean> package_list = value.getPackage_list();
                if (package_list != null && package_list.size() > 0) {
                    gameChargeChannelAdapter.setData(package_list);
                }
            }
        });
    }


    /**
     * The dot shows while the download manager reports at least one task downloading, and hides
     * when the list is null or empty.
     */
    private void setDownDotView() {
        List<Progress> progress = DownloadManager.getInstance().getDownloading();
        if (progress != null && progress.size() > 0) {
            tv_down_dot.setVisibility(View.VISIBLE);
        } else {
            tv_down_dot.setVisibility(View.GONE);
        }
    }

    /**
     * The invite info is parsed as JSON. A missing channel_id key saves an empty channel id, a
     * null info saves nothing, and malformed JSON only prints the stack trace.
     */
    private void saveChannelInfo() {
        String inviteApkInfo = ApkUtils.getInviteApkInfo(this);
        if (inviteApkInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                String channel_id = "";
                if (jsonObject.has("channel_id")) {
                    channel_id = jsonObject.getString("channel_id");
                }
                FileUtils.saveChannelInfo(this, channel_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows on return, so anything the adapter reads at bind time reflects changes
        // made while the screen was hidden.
        if (gameChargeChannelAdapter!=null){
            gameChargeChannelAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateDownDotEvent event) {
        // Delivered on the main thread, so touching the view is allowed; events with isUpdate
        // false are ignored.
        if (event != null && event.isUpdate()) {
            setDownDotView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter releases its own registration before this screen unregisters from EventBus.
        if (gameChargeChannelAdapter != null) {
            gameChargeChannelAdapter.unRegister();
        }
        EventBus.getDefault().unregister(this);
    }

    boolean canClose = false;

    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so lifting a finger over
     * an unhandled area closes the screen; other actions pass through unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                finish();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}

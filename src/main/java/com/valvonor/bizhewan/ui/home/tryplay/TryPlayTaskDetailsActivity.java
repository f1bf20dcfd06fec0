/*
 * Shows one trial-play task and lets the user sign up for it. The static launcher puts task_id and
 * gid into the Intent, and onCreate reads them back (0 when absent). onCreate then builds the
 * views in initView and calls loadData, which fetches the task detail through GameHomeRepository.
 * The success callback fills the game header, chooses the status badge from btn_type, binds click
 * listeners that all share the returned GameTaskBean, and hands the sub-task list to the adapter.
 * Signing up goes through a login check, a permission request and TryPlaySignUpDialog. The
 * dialog's success callback changes that shared bean, so later taps see the signed-up state.
 * Separately, the adapter's invite callback fetches share data for gid and opens a ShareDialog.
 */
package com.valvonor.bizhewan.ui.home.tryplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameSubTaskBean;
import com.valvonor.bizhewan.model.home.GameTaskBean;
import com.valvonor.bizhewan.model.home.GameTaskDetailsBean;
import com.valvonor.bizhewan.model.home.GameTaskSignBean;
import com.valvonor.bizhewan.model.transaction.ShareInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tryplay.adapter.TryPlaySubTaskAdapter;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareDialog;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;

/**
 * The view fields are filled once in initView. The two ids are set once in onCreate and then read
 * by the network callbacks.
 */
public class TryPlayTaskDetailsActivity extends BaseActivity {
    private ImageView iv_game;
    private RelativeLayout rl_game;
    private TextView tv_game_name;
    private LinearLayout ll_right;
    private TextView tv_task_status;
    private TextView tv_task_small_account;
    private TextView tv_target, tv_time_limit;
    private RecyclerView recycler_view;
    private TextView tv_try_now;
    private LoadingProgressDialog loadingProgressDialog;
    private boolean canShowLoadingProgress = true;
    private TryPlaySubTaskAdapter mTryPlaySubTaskAdapter;
    /**
     * task_id selects which detail to load and is written back into the returned bean. gid is used
     * only by the invite share request; navigation to the game page uses the bean's own gid.
     */
    private int task_id, gid;

    /**
     * The extra keys "task_id" and "gid" must match the keys read in onCreate, or the activity
     * falls back to 0 for both.
     */
    public static void goTryPlayTaskDetailsActivity(Context mContext, int task_id, int gid) {
        Intent intent = new Intent();
        intent.putExtra("task_id", task_id);
        intent.putExtra("gid", gid);
        intent.setClass(mContext, TryPlayTaskDetailsActivity.class);
        mContext.startActivity(intent);
    }

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_play_task_details);
        // getIntExtra returns 0 for a missing extra, so a launch that bypasses
        // goTryPlayTaskDetailsActivity requests task 0.
        task_id = getIntent().getIntExtra("task_id", 0);
        gid = getIntent().getIntExtra("gid", 0);
        // initView must run before loadData, because the success callback writes into the views
        // and the adapter that initView creates.
        initView();
        loadData();
    }

    @Override
    protected void initImmersionBar() {
        // A white status bar and navigation bar need dark status icons to stay readable.
        // fitsSystemWindows keeps the content from drawing under the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_game = findViewById(R.id.rl_game);
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        ll_right = findViewById(R.id.ll_right);
        tv_task_status = findViewById(R.id.tv_task_status);
        tv_task_small_account = findViewById(R.id.tv_task_small_account);
        tv_target = findViewById(R.id.tv_target);
        tv_time_limit = findViewById(R.id.tv_time_limit);
        recycler_view = findViewById(R.id.recycler_view);
        tv_try_now = findViewById(R.id.tv_try_now);
        mTryPlaySubTaskAdapter = new TryPlaySubTaskAdapter(this);
        // The adapter calls this when a sub-task's invite control is tapped. The share request
        // uses the Intent's gid. A failed request falls into the empty onFailure, so no dialog or
        // message appears.
        mTryPlaySubTaskAdapter.setmTaskInviteCallback(new TryPlaySubTaskAdapter.TaskInviteCallback() {
            @Override
            public void onInviteClick() {
                GameDetailRepository.getInstance().getDetailShareData(gid, new ResultCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean responseBean) {
                        // 邀请
                        ShareDialog mShareDialog = new ShareDialog(mActivity);
                        // Each setter returns the dialog, so the chain ends in show(). All four
                        // values come straight from the share response, without checks.
                        mShareDialog.setTitle(responseBean.getShare_title())
                                .setDescribe(responseBean.getShare_desc())
                                .setImgUrl(responseBean.getShare_img())
                                .setUrl(responseBean.getShare_url()).show();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The divider thickness is 0.8 dp converted to pixels. The int cast drops any fraction, so
        // for example a converted 2.4 becomes a 2 px line.
        recycler_view.addItemDecoration(new RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                (int) DisplayUtils.dp2px(0.8f),
                getResources().getColor(R.color.white_f0)));
        recycler_view.setLayoutManager(mLinearLayoutManager);
        recycler_view.setAdapter(mTryPlaySubTaskAdapter);
        // Setting a click listener makes ll_right clickable, so taps on it are consumed here and
        // do not reach the views behind it.
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void loadData() {
        // The header, the status badge and the sub-task list are filled only from this response.
        // If the response is null, none of them change.
        GameHomeRepository.getInstance().getTryPlayTaskDetail(
                task_id, new ResultCallback<GameTaskDetailsBean>() {
                    @Override
                    public void onSuccess(GameTaskDetailsBean responseBean) {
                        if (responseBean != null) {
                            GameTaskBean gameTask = responseBean.getInfo();
                            if (gameTask != null) {
                                // The requested id is written into the bean. TryPlaySignUpDialog
                                // receives this same bean, so it carries the task id this screen
                                // was opened with.
                                gameTask.setTask_id(task_id);
                                // These listeners are bound only after a non-null info arrives.
                                // Until then, or if info is null, taps on the game row, the
                                // try-now button and the status badge do nothing.
                                rl_game.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        GameDetailActivity.goGameDetails(TryPlayTaskDetailsActivity.this, gameTask.getGid());
                                    }
                                });
                                tv_try_now.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // btn_type is read at tap time, not bind time. After
                                        // startTaskSuccess sets it to BTN_TIJIAO_TYPE, this same
                                        // listener opens the game detail instead of showing the
                                        // toast.
                                        if (GameTaskBean.BTN_TIJIAO_TYPE == (gameTask.getBtn_type())) {
                                            // 进入游戏试玩
                                            GameDetailActivity.goGameDetails(TryPlayTaskDetailsActivity.this, gameTask.getGid());
                                        } else {
                                            // Every other state shows this toast, including
                                            // BTN_JIJIANG_TYPE and BTN_MINGEYIMAN_TYPE. The toast
                                            // asks the user to sign up before trying the game.
                                            ToastUtil.show("请报名任务后试玩！");
                                        }
                                    }
                                });
                                GlideUtil.loadCornerImg(TryPlayTaskDetailsActivity.this,
                                        gameTask.getGame_icon(), DisplayUtils.dp2px(8), iv_game);
                                tv_game_name.setText(gameTask.getGame_name());
                                tv_target.setText(gameTask.getServer_limit_text());
                                tv_time_limit.setText(gameTask.getTime_limit_text());
                                // Four btn_type values get their own badge. Any other value falls
                                // to the final else and is drawn exactly like the BTN_BAOMING_TYPE
                                // sign-up badge: 12sp white text on the blue rounded background.
                                if (GameTaskBean.BTN_TIJIAO_TYPE == (gameTask.getBtn_type())) {
                                    // 已报名
                                    tv_task_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    tv_task_status.setBackgroundResource(R.drawable.gray_corner_big_de_bg);
                                    tv_task_status.setText("已报名");
                                    tv_task_status.setTextColor(getResources().getColor(R.color.white));
                                } else if (GameTaskBean.BTN_JIJIANG_TYPE == (gameTask.getBtn_type())) {
                                    // 待开始
                                    tv_task_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    // Passing 0 removes the background. The BTN_JIJIANG_TYPE and
                                    // BTN_MINGEYIMAN_TYPE states therefore show as plain coloured
                                    // text at 13sp, not as a 12sp button.
                                    tv_task_status.setBackgroundResource(0);
                                    tv_task_status.setText("即将开始");
                                    tv_task_status.setTextColor(getResources().getColor(R.color.bool_blue_two));
                                } else if (GameTaskBean.BTN_BAOMING_TYPE == (gameTask.getBtn_type())) {
                                    // 未报名
                                    tv_task_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    tv_task_status.setBackgroundResource(R.drawable.blue_common_corner_15_bg);
                                    tv_task_status.setText("报名任务");
                                    tv_task_status.setTextColor(getResources().getColor(R.color.white));
                                } else if (GameTaskBean.BTN_MINGEYIMAN_TYPE == (gameTask.getBtn_type())) {
                                    // 名额已满
                                    tv_task_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    tv_task_status.setBackgroundResource(0);
                                    tv_task_status.setText("名额已满");
                                    tv_task_status.setTextColor(getResources().getColor(R.color.color_FF7B7B7B));
                                } else {
                                    tv_task_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    tv_task_status.setBackgroundResource(R.drawable.blue_common_corner_15_bg);
                                    tv_task_status.setText("报名任务");
                                    tv_task_status.setTextColor(getResources().getColor(R.color.white));
                                }
                                // INVISIBLE, not GONE, keeps the account line's space. The layout
                                // then does not shift when a name appears after sign-up.
                                if (TextUtils.isEmpty(gameTask.getGame_user_name())) {
                                    tv_task_small_account.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_task_small_account.setVisibility(View.VISIBLE);
                                    tv_task_small_account.setText(gameTask.getGame_user_name());
                                }
                                // The listener re-checks btn_type on each tap. Only the
                                // BTN_BAOMING_TYPE branch starts any work; taps in the other
                                // listed states return without effect.
                                tv_task_status.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (GameTaskBean.BTN_TIJIAO_TYPE == (gameTask.getBtn_type())) {

                                        } else if (GameTaskBean.BTN_JIJIANG_TYPE == (gameTask.getBtn_type())) {

                                        } else if (GameTaskBean.BTN_BAOMING_TYPE == (gameTask.getBtn_type())) {
                                            // 去报名
                                            if (UserManager.getInstance().isNotLogin()) {
                                                // A user who is not logged in is sent to login, and
                                                // the return stops here. They must tap the badge
                                                // again after logging in to reach the permission
                                                // request.
                                                LoginActivity.goLoginActivity(TryPlayTaskDetailsActivity.this);
                                                return;
                                            }
                                            // Phone state and external storage read and write are
                                            // requested together. onGranted acts only when
                                            // allGranted is true. If just some permissions are
                                            // granted, nothing opens from onGranted.
                                            XXPermissions.with(TryPlayTaskDetailsActivity.this)
                                                    // 申请权限
                                                    .permission(Permission.READ_PHONE_STATE, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                                            if (allGranted) {
                                                                // These two calls run right after all permissions
                                                                // are granted and before the sign-up dialog opens.
                                                                // Their return values are not read here.
                                                                MyApplication.getApp().getImei();
                                                                MyApplication.getApp().getOaid();
                                                                // A second tap that DoubleClickCheck counts as a
                                                                // fast double click is dropped without any message.
                                                                // This keeps two sign-up dialogs from opening on top
                                                                // of each other.
                                                                if (!DoubleClickCheck.isFastDoubleClick()) {
                                                                    // The dialog gets the same GameTaskBean the
                                                                    // listeners read. Changes made in startTaskSuccess
                                                                    // are therefore seen by the tv_try_now and
                                                                    // status-badge listeners.
                                                                    TryPlaySignUpDialog dialog = new TryPlaySignUpDialog(TryPlayTaskDetailsActivity.this);
                                                                    dialog.setItem(gameTask);
                                                                    dialog.setClickCallback(new TryPlaySignUpDialog.ClickCallback() {
                                                                        @Override
                                                                        public void startTaskSuccess(GameTaskSignBean signBeanData) {
                                                                            // On success the bean moves to BTN_TIJIAO_TYPE, and
                                                                            // the badge is redrawn with the same size,
                                                                            // background, text and colour as the signed-up
                                                                            // branch of the first render. The next tap on
                                                                            // tv_try_now then opens the game page.
                                                                            gameTask.setBtn_type(GameTaskBean.BTN_TIJIAO_TYPE);
                                                                            gameTask.setGame_user_name(signBeanData.getGame_user_name());
                                                                            tv_task_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                                                            tv_task_status.setBackgroundResource(R.drawable.gray_corner_big_de_bg);
                                                                            tv_task_status.setText("已报名");
                                                                            tv_task_status.setTextColor(getResources().getColor(R.color.white));
                                                                            // The account name now comes from the sign-up
                                                                            // response. An empty name hides the line, just as on
                                                                            // first load, and a filled one replaces the text.
                                                                            if (TextUtils.isEmpty(gameTask.getGame_user_name())) {
                                                                                tv_task_small_account.setVisibility(View.INVISIBLE);
                                                                            } else {
                                                                                tv_task_small_account.setVisibility(View.VISIBLE);
                                                                                tv_task_small_account.setText(gameTask.getGame_user_name());
                                                                            }
                                                                        }
                                                                    });
                                                                    dialog.show();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                            // Both branches show the same toast asking the user
                                                            // to turn on the device-information permission. When
                                                            // doNotAskAgain is true, the system will not show
                                                            // the prompt again, so the permission can only be
                                                            // turned on in system settings.
                                                            if (doNotAskAgain) {
                                                                ToastUtil.show("请开启设备信息权限！");
                                                            } else {
                                                                ToastUtil.show("请开启设备信息权限！");
                                                            }
                                                        }
                                                    });
                                        } else if (GameTaskBean.BTN_MINGEYIMAN_TYPE == (gameTask.getBtn_type())) {
                                            // 名额已满
                                        } else if (GameTaskBean.BTN_WANCHENG_TYPE == (gameTask.getBtn_type())) {

                                        }
                                    }
                                });
                            }
                            // This runs whenever the response is non-null, even if info was null.
                            // The list can fill while the header stays at its layout defaults. The
                            // list is passed to the adapter as returned, null included.
                            List<GameSubTaskBean> listSubData = responseBean.getList();
                            mTryPlaySubTaskAdapter.setData(listSubData);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }
}

/*
 * Builds the profile tab: a header with avatar and nickname, balance tiles, a VIP panel, shortcut
 * rows, and a two-page pager of played and reserved games. initView binds the views, wires the
 * listeners and starts the first user-info and message-count requests. onResume,
 * setUserVisibleHint and onSyncApkUser repeat those refreshes. A successful user-info response
 * fills the views, stores the user in mUser, and then runs real-name sync, customer-service
 * profile sync and a one-time restart of reserved-game downloads. Unread counts from the server
 * and from the Unicorn SDK are summed into the badge at index 3 of MainActivity, and most click
 * handlers first pass through isNotLogin.
 */
package com.valvonor.bizhewan.ui.mine;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.event.SwitchStateEvent;
import com.valvonor.bizhewan.model.mine.MineGameBean;
import com.valvonor.bizhewan.model.user.MessageCountBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardGoodsActivity;
import com.valvonor.bizhewan.ui.game.down.DownManageActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.mine.adapter.FmPagerAdapter;
import com.valvonor.bizhewan.ui.mine.awarded.AwardedActivitiesActivity;
import com.valvonor.bizhewan.ui.mine.coupon.MyCouponActivity;
import com.valvonor.bizhewan.ui.mine.credit.MyCreditActivity;
import com.valvonor.bizhewan.ui.mine.feedback.FeedbackActivity;
import com.valvonor.bizhewan.ui.mine.message.MyMessageCenterNewActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.mine.recharge.MyRechargeRecordActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.UserInfoActivity;
import com.valvonor.bizhewan.ui.mine.wallet.MyWalletActivity;
import com.valvonor.bizhewan.ui.mine.welfare.MyWelfareMoneyActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.MineCenterItemView;
import com.valvonor.bizhewan.ui.widget.MineMiddleItemView;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingIconTabLayout;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily loaded fragment whose layout is fragment_mine; the constants below are shared with
 * listeners of SwitchStateEvent.
 */
public class MineFragment extends BaseLazyFragment {

    /**
     * 两周内
     */
    public static final int TWO_WEEK = 1;
    /**
     * 总时长
     */
    public static final int ONLINE_TIME = 2;
    /**
     * 预约时间
     */
    public static final int TYPE_RESERVATION_TIME = 1;
    /**
     * 上线时间
     */
    public static final int TYPE_ONLINE_TIME = 2;

    private AppBarLayout appbar;
    /**
     * Credit-score group; setLoginViewState hides it in both the logged-in and logged-out
     * branches.
     */
    Group group;
    private TextView tv_user_nickname;
    private ImageView iv_vip_header_tag;
    private RoundedImageView iv_login_header;
    private MineCenterItemView center_welfare_money, center_coupon_count, center_wallet, center_gold_money;
    private MineMiddleItemView middle_activities, middle_feedback, middle_customer_service;
    private MineMiddleItemView middle_recharge_record, mine_exchange_cdk;
    private ImageView iv_download;
    private TextView tv_credit_score;

    private RelativeLayout rl_mine_vip_panel_container;
    private TextView tv_not_vip_title, tv_not_vip_tips, tv_mine_buy_vip_btn;
    private LinearLayout ll_is_vip;
    private TextView tv_is_vip_title, tv_is_vip_tips;
    /**
     * Sort toggle for page 0 of the pager; false shows "两周内" and true shows "总时长". It starts false
     * to match the default label.
     */
    private boolean isOnLineTime = false;
    /**
     * Sort toggle for page 1 of the pager; true shows "预约时间" and false shows "上线时间".
     */
    private boolean is_reservation_time = true;
    private ImageView iv_top_notice, iv_top_set;
    private TextView tv_mine_notice_dot, tv_mine_set_dot;


    private TextView tv_mine_switch;
    /**
     * 是不是第一次
     */
    private boolean isFirstResume = true;
    /**
     * Holds two pages: index 0 is the played-games list and index 1 is the reserved-games list, in
     * the order they are added in initView.
     */
    private ViewPager vp_content;
    private SlidingIconTabLayout tab_mine_game_state;
    /**
     * 是否需要检查预约更新
     */
    private boolean isCheckReservation = true;
    private View view_home_page;

    /**
     * Formats money values with at least one integer digit and exactly two decimals, e.g. 3.5
     * becomes "3.50" and 0 becomes "0.00".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * 客服未读消息数
     */
    private int customer_service_msg_count;
    /**
     * Last server response from getMessageCount. It stays null until the first successful call,
     * and setKefuMsgState then counts only customer-service messages.
     */
    private MessageCountBean messageCountBean;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initView(View view) {
        // Must run before the other lookups only in the sense that it sizes the status-bar spacer
        // from the root view; it does not depend on any field.
        initStatusBarHeight(view);

        appbar = view.findViewById(R.id.appbar);
        group = view.findViewById(R.id.group_credit);
        tv_user_nickname = view.findViewById(R.id.tv_user_nickname);
        iv_vip_header_tag = view.findViewById(R.id.iv_vip_header_tag);
        rl_mine_vip_panel_container = view.findViewById(R.id.rl_mine_vip_panel_container);
        tv_not_vip_title = view.findViewById(R.id.tv_not_vip_title);
        tv_not_vip_tips = view.findViewById(R.id.tv_not_vip_tips);
        tv_mine_buy_vip_btn = view.findViewById(R.id.tv_mine_buy_vip_btn);
        ll_is_vip = view.findViewById(R.id.ll_is_vip);
        tv_is_vip_title = view.findViewById(R.id.tv_is_vip_title);
        tv_is_vip_tips = view.findViewById(R.id.tv_is_vip_tips);
        tv_credit_score = view.findViewById(R.id.tv_credit_score);
        // Adds an underline to the credit score so it reads as a link; anti-aliasing keeps the
        // underlined glyphs smooth.
        tv_credit_score.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_credit_score.getPaint().setAntiAlias(true);
        iv_login_header = view.findViewById(R.id.iv_login_header);
        iv_download = view.findViewById(R.id.iv_mine_top_down);
        middle_activities = view.findViewById(R.id.mine_middle_activities);
        middle_feedback = view.findViewById(R.id.mine_middle_feedback);
        middle_customer_service = view.findViewById(R.id.mine_middle_customer_service);
        middle_recharge_record = view.findViewById(R.id.mine_middle_recharge_record);
        mine_exchange_cdk = view.findViewById(R.id.mine_exchange_cdk);
        center_welfare_money = view.findViewById(R.id.mine_center_welfare_money);
        center_coupon_count = view.findViewById(R.id.mine_center_coupon_count);
        center_wallet = view.findViewById(R.id.mine_center_wallet);
        center_gold_money = view.findViewById(R.id.mine_center_gold_money);
        iv_top_notice = view.findViewById(R.id.iv_top_notice);
        iv_top_set = view.findViewById(R.id.iv_top_set);
        tv_mine_notice_dot = view.findViewById(R.id.tv_mine_notice_dot);
        tv_mine_set_dot = view.findViewById(R.id.tv_mine_set_dot);
        tv_mine_switch = view.findViewById(R.id.tv_mine_switch);
        view_home_page = view.findViewById(R.id.view_home_page);
        // Both child pages get the current user id as it stands when the view is built. An empty
        // or stale id here is not updated later by this class.
        fragments.add(MineGameFragment.newInstance(UserManager.getInstance().getCurrentUserId()));
        titles.add("我玩过的");
        fragments.add(MineReservationFragment.newInstance(UserManager.getInstance().getCurrentUserId()));
        titles.add("预约的");
        tab_mine_game_state = view.findViewById(R.id.tab_mine_game_state);
        FmPagerAdapter adapter = new FmPagerAdapter(getChildFragmentManager());
        vp_content = view.findViewById(R.id.vp_content);
        // A limit of 2 keeps both pages alive while the user swipes, so their lists and scroll
        // state are not rebuilt.
        vp_content.setOffscreenPageLimit(2);
        vp_content.setAdapter(adapter);
        // The tab layout is bound before the adapter receives its pages, which is why
        // notifyDataSetChanged is called after setData to rebuild the tabs from the titles.
        tab_mine_game_state.setViewPager(vp_content);
        adapter.setData(fragments, titles);
        tab_mine_game_state.notifyDataSetChanged();

        // Listeners are wired before the first data load so that clicks during loading already go
        // through isNotLogin.
        initListener();
        setLoginViewState();
        // Reads the SDK unread count right away. setKefuMsggListener then keeps it current as the
        // count changes.
        setKefuMsgState();
        setKefuMsggListener();
        loadData();
        getMessageCount();
    }


    /**
     * init statusbar
     */
    private void initStatusBarHeight(View rootView) {
        // A zero height, reported when the height could not be read, falls back to 26dp converted
        // by DisplayUtils.dp2px so the header is never drawn under the system bar.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils.dp2px(26);
        }
        View view = rootView.findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Every handler except the download icon first calls isNotLogin. A user who is not logged in,
     * or whose profile has not loaded yet, is sent to login instead of the target screen.
     */
    private void initListener() {
        iv_top_notice.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            MyMessageCenterNewActivity.goMyMessageCenterNewActivity(getContext());
            // Hides the system-message dot as soon as the message center opens; the next
            // getMessageCount response shows it again if the count is still above zero.
            tv_mine_notice_dot.setVisibility(View.GONE);
        });
        iv_top_set.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            // mUser is non-null here because isNotLogin returns true while it is null.
            UserInfoActivity.goUserInfoActivity(getContext(), mUser);
        });
        center_wallet.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            MyWalletActivity.goMyWalletActivity(getContext());
        });
        middle_recharge_record.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            MyRechargeRecordActivity.goMyRechargeRecordActivity(getContext());
        });
        mine_exchange_cdk.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            ExchangeCodeActivity.goExchangeCodeActivity(getContext());
        });
        middle_customer_service.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            QiYuUserUtils.contactKeFu(getContext(), "我的");
        });
        middle_activities.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            AwardedActivitiesActivity.goAwardedActivitiesActivity(getContext());
        });
        middle_feedback.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            FeedbackActivity.goFeedbackActivity(getContext());
        });
        // Asks for the platform-specific storage permissions from AndroidVersionAdaptationUtil
        // before opening the download manager, since that screen works with APK files on storage.
        iv_download.setOnClickListener(view -> {
            String[] storagePermission = AndroidVersionAdaptationUtil.getStoragePermission(getContext());
            XXPermissions.with(this)
                    .permission(storagePermission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // The manager opens only when every requested permission is granted;
                            // partial grants do nothing and show no toast.
                            if (allGranted) {
                                DownManageActivity.goDownManage(getContext());
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Shown for any denial, including the "never ask again" case, where no
                            // system prompt appears.
                            ToastUtil.show("请开启存储权限！");
                        }
                    });
        });
        center_welfare_money.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            MyWelfareMoneyActivity.goMyWelfareMoneyActivity(getContext());
        });
        view_home_page.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            // Opens the user's home page with the uid of the loaded profile, not the id stored in
            // UserManager.
            UserHomePageActivity.startActivity(getContext(), mUser.getUid());
        });
        tv_credit_score.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            MyCreditActivity.goMyCreditActivity(getContext(), mUser);
        });
        center_gold_money.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            TaskActivity.goTaskActivity(getContext());
        });
        center_coupon_count.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            MyCouponActivity.goMyCouponActivity(getContext());
        });
        // The button's meaning depends on the visible page. On page 0 it flips isOnLineTime, and
        // on page 1 it flips is_reservation_time. Each page keeps its own state, so switching
        // pages does not reset the other one.
        tv_mine_switch.setOnClickListener(view -> {
            if (isNotLogin()) {
                return;
            }
            if (vp_content.getCurrentItem() == 0) {
                isOnLineTime = !isOnLineTime;
                if (isOnLineTime) {
                    tv_mine_switch.setText("总时长");
                } else {
                    tv_mine_switch.setText("两周内");
                }
                // Example: on page 0, isOnLineTime goes from false to true, the label becomes
                // "总时长", and the event carries type 1 (TYPE_RESERVATION_TIME) with true.
                EventBus.getDefault().post(new SwitchStateEvent(TYPE_RESERVATION_TIME, isOnLineTime));
            } else {
                is_reservation_time = !is_reservation_time;
                if (is_reservation_time) {
                    tv_mine_switch.setText("预约时间");
                } else {
                    tv_mine_switch.setText("上线时间");
                }
                // Example: on page 1, is_reservation_time goes from true to false, the label
                // becomes "上线时间", and the event carries type 2 (TYPE_ONLINE_TIME) with false.
                EventBus.getDefault().post(new SwitchStateEvent(TYPE_ONLINE_TIME, is_reservation_time));
            }
        });
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only restores the label from the stored flag for the newly selected page. No
                // event is posted, so each child keeps the sort it last received.
                if (position == 0) {
                    if (isOnLineTime) {
                        tv_mine_switch.setText("总时长");
                    } else {
                        tv_mine_switch.setText("两周内");
                    }
                } else {
                    if (is_reservation_time) {
                        tv_mine_switch.setText("预约时间");
                    } else {
                        tv_mine_switch.setText("上线时间");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns true and opens the login screen in two cases: UserManager reports no login, or a
     * login exists but getUserInfo has not yet stored a profile in mUser. Callers return right
     * away on true, so the mUser uses in the handlers never see null.
     */
    private boolean isNotLogin() {
        boolean result = UserManager.getInstance().isNotLogin();
        if (result) {
            LoginActivity.goLoginActivity(getContext());
        } else {
            if (mUser == null) {
                LoginActivity.goLoginActivity(getContext());
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void loadData() {
        getUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }
        LogUtils.e("MineFragment", "isVisible:" + isVisibleToUser);
        if (isVisibleToUser) {
            setLoginViewState();
            setKefuMsgState();
            getUserInfo();
        }
        // Runs on both show and hide. getMessageCount itself skips the request when the app is in
        // the background or nobody is logged in.
        getMessageCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("MineFragment", "onResume....");
        setLoginViewState();
        setKefuMsgState();
        // initView already calls loadData and getMessageCount, so the first resume skips those
        // network calls. Later resumes, such as returning from a child activity, refetch them.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            getUserInfo();
            getMessageCount();
        }
    }

    /**
     * Public entry for outside callers to force a full refresh of login state, customer-service
     * badge, profile and message counts.
     */
    public void onSyncApkUser() {
        setLoginViewState();
        setKefuMsgState();
        getUserInfo();
        getMessageCount();
    }


    /**
     * When logged out, this resets the header to the "登录/注册" prompt and "- -" placeholders without
     * any request. When logged in, it fetches the profile, and failures are ignored, so the last
     * shown values stay on screen.
     */
    private void getUserInfo() {
        if (UserManager.getInstance().isNotLogin()) {
            // Pins the nickname's bottom to the avatar's bottom and clears bottomToTop (-1 is
            // ConstraintLayout's unset value), so the single-line prompt sits level with the
            // avatar.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_user_nickname.getLayoutParams();
            layoutParams.bottomToBottom = iv_login_header.getId();
            layoutParams.bottomToTop = -1;
            tv_user_nickname.setLayoutParams(layoutParams);
            tv_user_nickname.setText("登录/注册");
            center_coupon_count.setTopText("- -");
            center_wallet.setTopText("- -");
            center_gold_money.setTopText("- -");
            center_welfare_money.setTopText("- -");
            iv_vip_header_tag.setVisibility(View.GONE);
            rl_mine_vip_panel_container.setVisibility(View.GONE);
            return;
        }
        UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                // The shared user in UserManager is updated before the views and follow-up calls,
                // so code that reads UserManager during those steps sees the new data.
                UserManager.getInstance().upDateCurrentUserUser(data);
                setUserInfoView(data);
                getRealNameInfo();
                updateQiYuUser(data);
                checkReservationDownload();
                // Only a MainActivity host receives the profile; in any other host this step is
                // skipped.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).handleUserInfo(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 检查是否有预约游戏的下载
     */
    private void checkReservationDownload() {
        // The flag is cleared before the request is sent, so the restart runs at most once per
        // fragment instance, even if the request fails or returns an empty list.
        if (!isCheckReservation) {
            return;
        }
        isCheckReservation = false;
        // For each reserved game the server returns, the download is first reported as in
        // progress. Only after that report succeeds is a fresh download started.
        UserRepository.getInstance().getSubscribeListDownload(new ResultCallback<List<MineGameBean>>() {
            @Override
            public void onSuccess(List<MineGameBean> data) {
                if (data != null && data.size() > 0) {
                    for (MineGameBean bean : data) {
                        DownRepository.getInstance().downloadGameStatusReport(bean.getPackage_id(), DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Reuses the stored download record for the package if one exists,
                                // so the task targets the same save path as before.
                                DownloadHistory historyBean = getHistoryBean(bean);
                                BaseDownloadTask task = DownloadManager.getInstance().getTask(historyBean, null);
                                // A running task is paused and a used task reset with reuse()
                                // before start(), because a task that has already run needs
                                // reuse() before it can start again.
                                if (task.isRunning()) {
                                    task.pause();
                                }
                                if (task.isUsing()) {
                                    task.reuse();
                                }
                                // Deletes any APK already at the save path so the new download
                                // writes a complete file rather than joining an old one.
                                if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                                    FileUtils.delete(historyBean.savePath);
                                }
                                task.start();
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Returns the database record for the game's package id if present. Otherwise it builds an
     * unsaved record from the bean. The save path is APK_FILE_DIR plus the last segment of the
     * download URL, so a URL ending in /game.apk saves to APK_FILE_DIR/game.apk.
     */
    private DownloadHistory getHistoryBean(MineGameBean bean) {
        DownloadHistory result = AppDatabase.getInstance(getActivity()).downloadHistoryDao().getHistoryByPackageId(bean.getPackage_id());
        if (result != null) {
            return result;
        }
        result = new DownloadHistory();
        Uri parse = Uri.parse(bean.getDownload_url());
        String saveName = com.valvonor.bizhewan.utils.FileUtils.APK_FILE_DIR + File.separator + parse.getLastPathSegment();
        result.downloadUrl = bean.getDownload_url();
        result.savePath = saveName;
        result.icon = bean.getIcon();
        result.packageId = bean.getPackage_id();
        result.packageName = bean.getPackage_name();
        result.gameName = bean.getGame_name();
        result.gameId = bean.getGid();
        return result;
    }


    /**
     * 更新身份信息到七鱼
     */
    private void updateQiYuUser(User user) {
        // Pushes the loaded profile to the customer-service SDK so chats started from this tab
        // carry the user's details.
        QiYuUserUtils.setUserInfo(user);
    }

    /**
     * Stores the real-name status and the over-18 flag under the current user id. A null body or a
     * failure leaves the stored values unchanged.
     */
    private void getRealNameInfo() {
        UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean data) {
                if (data != null) {
                    String currentUserId = UserManager.getInstance().getCurrentUserId();
                    UserPreferences.getInstance().putUserIdentify(currentUserId, data.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(currentUserId, data.getIs_over_18());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Last profile loaded by getUserInfo. It is null until the first success and is read by the
     * click handlers and by isNotLogin.
     */
    private User mUser;

    /**
     * Fills every profile-driven view from one response, then shows the VIP panel. Money fields go
     * through decimalFormat, while coins and coupons are shown as plain integers.
     */
    private void setUserInfoView(User data) {
        mUser = data;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_user_nickname.getLayoutParams();
        layoutParams.bottomToBottom = iv_login_header.getId();
        // Same constraint reset as the logged-out branch of getUserInfo, using the named UNSET
        // constant instead of -1.
        layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        tv_user_nickname.setLayoutParams(layoutParams);
        tv_user_nickname.setText(data.getNickname());
        // The empty-string prefix turns the numeric credit score into text, so setText receives a
        // string and not a resource id.
        tv_credit_score.setText("" + data.getCredit_point());
        GlideUtil.loadCircleImg(getContext(), data.getAvatar_url(), iv_login_header, null, R.drawable.def_image);
        center_wallet.setTopText("" + decimalFormat.format(data.getMoney()));
        center_gold_money.setTopText("" + data.getCoin());
        center_coupon_count.setTopText("" + data.getAvailable_coupon_num());
        center_welfare_money.setTopText("" + decimalFormat.format(data.getReward_money()));
        // setVipViewState returns early when the fragment is not added, but the panel is still
        // made visible on the next line.
        setVipViewState(data);
        rl_mine_vip_panel_container.setVisibility(View.VISIBLE);
    }

    /**
     * Decides panel visibility only from UserManager's login flag, without waiting for mUser. The
     * logged-out branch also resets the avatar, border and all badges.
     */
    private void setLoginViewState() {
        if (UserManager.getInstance().isNotLogin()) {
            rl_mine_vip_panel_container.setVisibility(View.GONE);
            iv_vip_header_tag.setVisibility(View.GONE);
            group.setVisibility(View.GONE);
            tv_mine_notice_dot.setVisibility(View.GONE);
            iv_login_header.setImageResource(R.drawable.img_mine_header_def);
            iv_login_header.setBorderColor(getResources().getColor(R.color.mine_avatar_frame));
            clearAllMsg();
        } else {
            rl_mine_vip_panel_container.setVisibility(View.VISIBLE);
            // The credit group stays hidden even when logged in; only the VIP panel is shown here.
            group.setVisibility(View.GONE);
        }
    }

    private UnreadCountChangeListener unreadCountChangeQiYuListener;

    /**
     * The lambda re-reads the full count through setKefuMsgState instead of using the count it
     * receives, so the badge and the floating view share one code path.
     */
    private void setKefuMsggListener() {
        unreadCountChangeQiYuListener = count -> {
                setKefuMsgState();
        };
        // Registers with true; onDestroy makes the same call with false for this same listener
        // instance, which is why it is kept in a field.
        Unicorn.addUnreadCountChangeListener(unreadCountChangeQiYuListener, true);
    }

    /**
     * Customer-service count from the previous setKefuMsgState call. It is used to show the
     * floating view only when the count changes.
     */
    private int last_kefu_msg_count;
    /**
     * The SDK count alone drives the customer-service row, but the MainActivity badge adds the
     * server counts once messageCountBean exists. Example: sys 2, friend 1, wish 0, feedback 1 and
     * 3 service messages give setRedDot(3, 7).
     */
    private void setKefuMsgState() {
        if (UserManager.getInstance().isNotLogin()) {
            return;
        }
        customer_service_msg_count = Unicorn.getUnreadCount();
        middle_customer_service.setMsgCount(customer_service_msg_count);
        int total = customer_service_msg_count;
        if (messageCountBean != null) {
            total = messageCountBean.getSys_message_count() + messageCountBean.getFriend_apply_count() + messageCountBean.getHas_unread_wish() + messageCountBean.getHas_unread_feedback() + customer_service_msg_count;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setRedDot(3, total);
        }
        // The floating view is shown only for a new non-zero count. Example: last 0 and now 2
        // shows it; a repeat of 2 only updates the number; a drop to 0 does not show it.
        if (customer_service_msg_count > 0 && customer_service_msg_count != last_kefu_msg_count) {
            FloatingView.get().show();
        }
        FloatingView.get().setMsgCount(customer_service_msg_count);
        last_kefu_msg_count = customer_service_msg_count;
    }


    /**
     * A single worker thread, so polls never overlap. Once shutdownNow has run, this executor
     * cannot schedule again.
     */
    private final ScheduledExecutorService pollExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Pager pages in tab order, added in initView next to the matching entries in titles.
     */
    private ArrayList<BaseLazyFragment> fragments = new ArrayList<>();

    /**
     * Polls message counts every 8 seconds, with the first run right away.
     */
    private void startPollExecutor() {// 开始轮询
        pollExecutorService.scheduleAtFixedRate(() -> {
            getMessageCount();
        }, 0, 8, TimeUnit.SECONDS);
    }

    /**
     * Stops polling by interrupting any running poll and dropping queued runs.
     */
    private void stopPollExecutor() {
        pollExecutorService.shutdownNow();
    }

    /**
     * Friend-apply and wish counts from the last response. Either being above zero shows the dot
     * on the settings icon.
     */
    int friend_apply_count = 0;
    int wish_game_msg_count = 0;
    /**
     * Skipped while the app is in the background or logged out. A null response or a failure
     * changes nothing, so badges keep their last values.
     */
    private void getMessageCount() {
        if (Utils.isBackground(getContext())) {
            return;
        }
        if (UserManager.getInstance().isNotLogin()) {
            return;
        }
        UserRepository.getInstance().getMessageCount(new ResultCallback<MessageCountBean>() {
            @Override
            public void onSuccess(MessageCountBean data) {
                if (data != null) {
                    friend_apply_count = data.getFriend_apply_count();
                    wish_game_msg_count = data.getHas_unread_wish();
                    // The settings dot reflects only friend-apply and wish counts; system messages
                    // drive the notice dot instead.
                    if (friend_apply_count > 0 || wish_game_msg_count > 0) {
                        tv_mine_set_dot.setVisibility(View.VISIBLE);
                    } else {
                        tv_mine_set_dot.setVisibility(View.GONE);
                    }
                    // Stored so a later change in the customer-service count can rebuild the same
                    // total in setKefuMsgState.
                    messageCountBean = data;
                    tv_mine_notice_dot.setVisibility(data.getSys_message_count() > 0 ? View.VISIBLE : View.GONE);
                    // This total covers system, friend-apply, customer-service, wish and feedback counts.
                    int total = data.getSys_message_count() + data.getFriend_apply_count() + customer_service_msg_count + wish_game_msg_count + data.getHas_unread_feedback();
                    // The total is sent to the badge at index 3 of MainActivity only when the host
                    // is MainActivity.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setRedDot(3, total);
                    }
                }
            }

            // handleError and onFailure are both overridden with empty bodies, so any error leaves
            // the current dots and badge unchanged.
            @Override
            public void handleError(int code, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * The buy or renew button always opens MonthCardGoodsActivity; its listener is set before the
     * null check so it works even without a user. Only is_vip == 1 counts as VIP, and any other
     * value shows the purchase state.
     */
    private void setVipViewState(User user) {
        tv_mine_buy_vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthCardGoodsActivity.goMonthCardBuyActivity(getContext());
            }
        });
        // A null user or a detached fragment would make getResources unusable, so the view changes
        // below are skipped in those cases.
        if (user == null || !isAdded()) {
            return;
        }
        tv_is_vip_tips.setText(user.getVip_tips());
        if (user.getIs_vip() == 1) {
            iv_login_header.setBorderColor(getResources().getColor(R.color.transparent));
            iv_vip_header_tag.setVisibility(View.VISIBLE);
            // The VIP badge image is set 120 ms after the tag is made visible, through mHandler on
            // the thread that created the fragment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_vip_header_tag.setImageResource(R.drawable.mine_vip_header_ic);
                }
            }, 120);
            tv_mine_buy_vip_btn.setText("去续费");
            tv_not_vip_title.setVisibility(View.GONE);
            tv_not_vip_tips.setVisibility(View.GONE);
            ll_is_vip.setVisibility(View.VISIBLE);
        } else {
            iv_login_header.setBorderColor(getResources().getColor(R.color.mine_avatar_frame));
            iv_vip_header_tag.setVisibility(View.GONE);
            tv_mine_buy_vip_btn.setText("立即开通");
            tv_not_vip_title.setVisibility(View.VISIBLE);
            tv_not_vip_tips.setVisibility(View.VISIBLE);
            ll_is_vip.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the customer-service row dot, the settings dot and the host's badge. The notice dot
     * is hidden separately in setLoginViewState.
     */
    private void clearAllMsg() {
        middle_customer_service.clearDot();
        tv_mine_set_dot.setVisibility(View.GONE);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setRedDot(3, 0);
        }
    }

    /**
     * Tab titles, kept in the same order as fragments so each tab labels the right page.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it is used only for
     * the delayed VIP badge update.
     */
    private Handler mHandler=new Handler();

    /**
     * Can be called before initView has run, so both views are null-checked. Selects the
     * played-games page and collapses the app bar so the list fills the screen.
     */
    public void changeToPlayedGame() {
        if (vp_content != null) {
            vp_content.setCurrentItem(0);
        }
        if (appbar != null) {
            appbar.setExpanded(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("MineFragment", "onDestroy()");
        // Unregisters the SDK listener registered in setKefuMsggListener, so the SDK does not keep
        // calling into a destroyed fragment.
        Unicorn.addUnreadCountChangeListener(unreadCountChangeQiYuListener, false);
    }
}

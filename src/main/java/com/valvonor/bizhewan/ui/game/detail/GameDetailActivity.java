/*
 * Shows one game's detail screen for the id passed in the intent, and drives its download,
 * install, open, H5-play, charge-channel and discount-unlock buttons. onCreate sends separate
 * requests for details, charge channels, title pictures, posts and similar games; each callback
 * fills its own section, and setGameDetails decides which button groups appear. Download state
 * lives in the task and listener fields: setDirectDownView binds a task to the DownloadHistory for
 * the game's package, the listener routes progress into refresh, and onDestroy detaches both. The
 * charge-channel list is cached in listChannel, noChannelTips and isChannelLoad so that
 * multipacket can open the channel picker without a new request.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.dialog.BottomContentCommonDialog;
import com.valvonor.bizhewan.dialog.ReservationTipsDialog;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.download.DownloadUtils;
import com.valvonor.bizhewan.model.event.ReservationEvent;
import com.valvonor.bizhewan.model.game.ApkUpdateInfoBean;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.game.ChannelGameUIBean;
import com.valvonor.bizhewan.model.game.GameActivityNoticeBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.model.game.ServerInfoBean;
import com.valvonor.bizhewan.model.game.UnlockDiscountResBean;
import com.valvonor.bizhewan.model.game.post.GamePostBaseBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.PeopleSearchWordBean;
import com.valvonor.bizhewan.model.home.SubscribeInfo;
import com.valvonor.bizhewan.model.transaction.ShareInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.preferences.GameApkInfoPreferences;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.game.detail.adapter.GameSimilarAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.IntroduceAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.detail.unlock.UnlockZheKouCanDialog;
import com.valvonor.bizhewan.ui.game.detail.unlock.UnlockZheKouSuccDialog;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.game.pay.PayActivity;
import com.valvonor.bizhewan.ui.game.zone.adapter.ZonePostCommonAdapter;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.help.BrowseAdGameDialog;
import com.valvonor.bizhewan.ui.home.SearchResultByTypeActivity;
import com.valvonor.bizhewan.ui.mine.feedback.FeedbackActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewH5GameActivity;
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity1;
import com.valvonor.bizhewan.ui.widget.CircleProgressBarView;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.ui.widget.FolderTextView;
import com.valvonor.bizhewan.ui.widget.MainDownFloatView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareDialog;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingMagnetView;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;
import com.valvonor.bizhewan.ui.widget.floatingview.MagnetViewListener;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.zrq.spanbuilder.Spans;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity, used throughout, comes from BaseActivity, which also declares the initListener hook
 * that onCreate calls last.
 */
public class GameDetailActivity extends BaseActivity {

    public static final String TAG = "GameDetailActivity";
    /**
     * Extras key for the int game id; a missing extra reads as 0 in onCreate.
     */
    public static final String INTENT_GAME_ID = "intent_game_id";
    /**
     * Extras key for a string source marker; only the value "1" sets mFromRank.
     */
    public static final String INTENT_GAME_FROM = "intent_game_from";
    /**
     * Id sent with every repository call on this screen; it is only assigned in onCreate.
     */
    private int gameId;
    private RecyclerView rv_game_intro;
    private IntroduceAdapter introduceAdapter;
    /**
     * The first five entries at most are drawn into the title images by getTopTitlePic; each
     * successful load replaces the list rather than appending to it.
     */
    private List<String> titlePics = new ArrayList<>();
    private ImageView iv_game;
    private TextView tv_game_name;
    private TextView tv_game_type;
    private TextView tv_game_discount;
    private LinearLayout ll_total_num_container;
    private LinearLayout ll_fuli_container;
    private TextView tv_fuli_content;
    private LinearLayout ll_intro_container;
    private TextView tv_intro_content;
    private ImageView iv_feedback;
    private TextView tv_feedback;
    private RelativeLayout rl_no_data;
    private RelativeLayout rl_other_names;
    private ImageView iv_other_name_arrow;
    private TextView tv_recently_notice;
    private TextView tv_server_name;
    private TextView tv_server_time;
    private TextView tv_all_notice;
    private TextView tv_gift_package;
    private TextView tv_recharge;
    private TextView tv_coupon;
    private RecyclerView rv_similar_game;
    private TextView tv_change_game;
    private ImageView iv_xi;
    private ImageView iv_xiang;
    private ImageView iv_qing;
    private ImageView iv_you;
    private LinearLayout ll_top_pic_title;
    private RelativeLayout rl_join;
    private FolderTextView tag_other_name;

    private NestedScrollView nestedScrollView;
    private RecyclerView rv_post;
    private ZonePostCommonAdapter recommendPostCommonAdapter;
    private LinearLayout ll_post_container;
    /**
     * Each successful loadPostBaseData appends here, and that method only runs from onCreate, so
     * the list is filled once per activity instance.
     */
    private List<PostBean> recommendPostList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManagerRecommendPost;
    private ImageView iv_share_btn;
    private TextView tv_bottom_go_community;
    private LinearLayout ll_similar_game_container;
    private GameSimilarAdapter gameSimilarAdapter;
    private TextView tv_discuss_total_num;
    private RelativeLayout rl_go_community;
    private RelativeLayout rl_community_top_bar;

    private SmartRefreshLayout refresh_Layout;
    private TextView mTitleTextClassicsFooter;
    private TextView tv_down;
    private TextView tv_down_or_open;
    private ProgressBar progress_download_btn;
    private RelativeLayout rl_down_charge;
    private RelativeLayout rl_self_platform_down;
    private LoadingProgressDialog loadingProgressDialog;
    private UnlockZheKouCanDialog unlockZheKouCanDialog;
    private UnlockZheKouSuccDialog unlockZheKouSuccDialog;
    private LoadingProgressDialog loadingUnlockProgressDialog;
    private View online_space;
    private RelativeLayout rl_play_online;
    private RelativeLayout rl_down_and_progress_container;
    private LinearLayout ll_zhekou;
    private RelativeLayout rl_unlock;
    private TextView tv_unlock_btn;
    private RelativeLayout rl_free;
    private TextView tv_free_discount;
    /**
     * Non-null only when the activity was started through the BrowseAdGameBean overload; then the
     * ad dialog opens after the first successful detail load.
     */
    private BrowseAdGameBean browseAdGameBean;
    private BrowseAdGameDialog browseAdGameDialog;
    /**
     * Cached result of loadChannelGameBeanData(true); isChannelLoad tells multipacket whether
     * listChannel and noChannelTips can be used, and unlockZheKou clears it so the cache is
     * fetched again.
     */
    private List<ChannelGameBean> listChannel;
    private String noChannelTips;
    private boolean isChannelLoad;
    private ImageView tv_loading;
    /**
     * Handler bound to the thread that creates the activity, the UI thread; it runs the delayed
     * loading image and the delayed unlock result.
     */
    private Handler handler = new Handler();
    private Runnable loadingRunnable;
    private RelativeLayout rl_loading;
    private ImageView iv_game_ball_icon;
    private RelativeLayout layout_movable_game_icon;
    private TextView tv_top_title;
    private MainDownFloatView view_down_floating_container;

    /**
     * True only when INTENT_GAME_FROM equals "1"; in that case onDestroy skips
     * Jzvd.releaseAllVideos.
     */
    private boolean mFromRank;
    private View view_start_server_time;
    /**
     * Filled by getServerList in loadData and handed to GameStartServerTimeDialog on tap; it is
     * cleared only inside a successful response, so a failed request leaves the previous entries.
     */
    private List<ServerInfoBean> serverList = new ArrayList<>();
    private Group group_notice_container;
    private View view_notice_container;

    private Group group_active;
    private Group group_server_name;
    private Group group_reservation;
    private TextView tv_game_reservation;
    private TextView btn_game_reservation;
    private FlowTagLayout flow_tag_type;
    private FlowTagLayout flow_tag_game_type;
    private int nestedScrollViewTop;
    /**
     * Shared floating button added in addFloatingView; tapping it calls QiYuUserUtils.contactKeFu.
     */
    FloatingView floatingView;

    private static final int ALL_POST_REQUEST_CODE = 100;

    /**
     * Starts the screen with only a game id, so mFromRank stays false and no ad dialog is shown.
     */
    public static void goGameDetails(Context activity, int gameId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAME_ID, gameId);
        intent.setClass(activity, GameDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The fromRank string goes under INTENT_GAME_FROM; passing "1" keeps Jzvd videos when this
     * activity is destroyed, and any other value or null behaves like the plain overload.
     */
    public static void goGameDetails(Context activity, int gameId, String fromRank) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAME_ID, gameId);
        intent.putExtra(INTENT_GAME_FROM, fromRank);
        intent.setClass(activity, GameDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Carries the Serializable BrowseAdGameBean under the "browseAdGameBean" key, which onCreate
     * reads back with getSerializableExtra; its presence triggers showBrowseAdGameDialog after the
     * first detail load.
     */
    public static void goGameDetails(Context activity, int gameId, BrowseAdGameBean browseAdGameBean) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAME_ID, gameId);
        intent.putExtra("browseAdGameBean", browseAdGameBean);
        intent.setClass(activity, GameDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference must exist before the listener below, because each listener callback
        // checks it before touching views.
        weakReference = new SoftReference<>(mActivity);

        setContentView(R.layout.activity_game_detail);

        // A missing extra gives 0, which is still sent to the repositories as the game id.
        gameId = getIntent().getIntExtra(INTENT_GAME_ID, 0);
        String intentGameFrom = getIntent().getStringExtra(INTENT_GAME_FROM);
        if (TextUtils.equals(intentGameFrom, "1")) {
            mFromRank = true;
        } else {
            mFromRank = false;
        }
        browseAdGameBean = (BrowseAdGameBean) getIntent().getSerializableExtra("browseAdGameBean");
        // Created before initView and the loads, so any task obtained in setDirectDownView or
        // downloadApk is bound to this listener; only progress and completed are forwarded to
        // refresh.
        listener = new DownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (weakReference.get() != null) {
                    refresh(task);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                if (weakReference.get() != null) {
                    refresh(task);
                }
            }
        };
        // initView must run before the loads, since their callbacks write into the views it looks
        // up.
        initView();
        loadData(false);
        // true only caches the channels for multipacket instead of opening the picker.
        loadChannelGameBeanData(true);
        getTopTitlePic();
        loadPostBaseData();
        loadSimilarGames();

        // The floating view is added here but attached to the window only in onStart, which
        // follows onCreate.
        addFloatingView();
        initListener();

    }


    private void initView() {
        // Two separate dialogs: this one blocks while multipacket waits for channels, the second
        // shows progress during unlockZheKou; neither closes on an outside touch.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        loadingUnlockProgressDialog = new LoadingProgressDialog(this);
        loadingUnlockProgressDialog.setCanceledOnTouchOutside(false);

        rl_loading = findViewById(R.id.rl_loading);
        tv_loading = findViewById(R.id.tv_loading);
        GlideUtil.loadImgNoDefCommon(this, R.drawable.game_detail_loading_ic, tv_loading, null);

        // The loading cover shows at once while its animated image waits 500 ms, so a fast
        // response never flashes the image; loadData's success removes the runnable and hides
        // both.
        rl_loading.setVisibility(View.VISIBLE);
        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                tv_loading.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(loadingRunnable, 500);

        group_notice_container = findViewById(R.id.group_notice_container);
        group_active = findViewById(R.id.group_active);
        group_server_name = findViewById(R.id.group_server_name);
        group_reservation = findViewById(R.id.group_reservation);
        tv_game_reservation = findViewById(R.id.tv_game_reservation);
        btn_game_reservation = findViewById(R.id.btn_game_reservation);
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(v -> {
            finish();
        });
        tv_top_title = findViewById(R.id.tv_top_title);
        ll_top_pic_title = findViewById(R.id.ll_top_pic_title);
        iv_you = findViewById(R.id.iv_you);
        iv_xi = findViewById(R.id.iv_xi);
        iv_xiang = findViewById(R.id.iv_xiang);
        iv_qing = findViewById(R.id.iv_qing);

        refresh_Layout = findViewById(R.id.refresh_Layout);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        rv_game_intro = findViewById(R.id.rv_game_intro);
        rl_no_data = findViewById(R.id.rl_no_data);
        iv_share_btn = findViewById(R.id.iv_share_btn);
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_game_type = findViewById(R.id.tv_game_type);
        flow_tag_type = findViewById(R.id.flow_tag_type);
        rl_other_names = findViewById(R.id.rl_other_names);
        iv_other_name_arrow = findViewById(R.id.iv_other_name_arrow);
        flow_tag_game_type = findViewById(R.id.flow_tag_game_type);
        tv_game_discount = findViewById(R.id.tv_game_discount);
        tag_other_name = findViewById(R.id.tag_other_name);
        iv_feedback = findViewById(R.id.iv_feedback);
        tv_feedback = findViewById(R.id.tv_feedback);
        rl_join = findViewById(R.id.rl_join);
        tv_all_notice = findViewById(R.id.tv_all_notice);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_gift_package = findViewById(R.id.tv_gift_package);
        tv_recently_notice = findViewById(R.id.tv_recently_notice);

        view_start_server_time = findViewById(R.id.view_start_server_time);
        tv_server_time = findViewById(R.id.tv_server_time);
        tv_server_name = findViewById(R.id.tv_server_name);


        ll_total_num_container = findViewById(R.id.ll_total_num_container);
        tv_discuss_total_num = findViewById(R.id.tv_discuss_total_num);
        rl_go_community = findViewById(R.id.rl_go_community);
        rl_community_top_bar = findViewById(R.id.rl_community_top_bar);
        //游戏福利
        ll_fuli_container = findViewById(R.id.ll_fuli_container);
        tv_fuli_content = findViewById(R.id.tv_fuli_content);
        //游戏介绍
        ll_intro_container = findViewById(R.id.ll_intro_container);
        tv_intro_content = findViewById(R.id.tv_intro_content);
        //同类型游戏
        ll_similar_game_container = findViewById(R.id.ll_similar_game_container);
        rv_similar_game = findViewById(R.id.rv_similar_game);
        tv_change_game = findViewById(R.id.tv_change_game);

        //帖子容器
        ll_post_container = findViewById(R.id.ll_post_container);
        rv_post = findViewById(R.id.rv_post);
        tv_bottom_go_community = findViewById(R.id.tv_bottom_go_community);


        rl_down_charge = findViewById(R.id.rl_down_charge);
        tv_recharge = findViewById(R.id.tv_recharge);

        tv_down = findViewById(R.id.tv_down);
        rl_self_platform_down = findViewById(R.id.rl_self_platform_down);

        rl_play_online = findViewById(R.id.rl_play_online);
        online_space = findViewById(R.id.online_space);
        rl_down_and_progress_container = findViewById(R.id.rl_down_and_progress_container);
        tv_down_or_open = findViewById(R.id.tv_down_or_open);
        progress_download_btn = findViewById(R.id.progress_download_btn);
        // Progress runs in hundredths of a percent: setDirectDownView and refresh compute sofar *
        // 10000 / total, and the fallback progress * 100 maps a stored 0 to 100 value onto this
        // range.
        progress_download_btn.setMax(10000);

        ll_zhekou = findViewById(R.id.ll_zhekou);
        rl_unlock = findViewById(R.id.rl_unlock);
        tv_unlock_btn = findViewById(R.id.tv_unlock_btn);
        rl_free = findViewById(R.id.rl_free);
        tv_free_discount = findViewById(R.id.tv_free_discount);

        // The intro strip keeps a 16:9 item height from the usable width; for a 1080 px screen
        // where dp2px(53) is 159, (1080 - 159) * 9 / 16 = 518 px with integer division.
        int screenWidth = DisplayUtils.getScreenWidth();
        int paddingLeftRight = DisplayUtils.dp2px(53);
        int height = (screenWidth - paddingLeftRight) * 9 / 16;
        ViewGroup.LayoutParams layoutParams = rv_game_intro.getLayoutParams();
        layoutParams.height = height;
        rv_game_intro.setLayoutParams(layoutParams);

        introduceAdapter = new IntroduceAdapter();
        rv_game_intro.setAdapter(introduceAdapter);
        LinearLayoutWrapManager linearLayoutWrapManager = new LinearLayoutWrapManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_game_intro.setLayoutManager(linearLayoutWrapManager);
        int gradeDecoration = DisplayUtils.dp2px(8);
        rv_game_intro.addItemDecoration(new SpaceItemDecoration(gradeDecoration, 2));
        //防止嵌套滚动
        rv_game_intro.setNestedScrollingEnabled(false);
        // 游戏福利
        ll_fuli_container.setVisibility(View.GONE);
        //游戏介绍
        ll_intro_container.setVisibility(View.GONE);
        //推荐帖子容器
        ll_post_container.setVisibility(View.GONE);

        view_down_floating_container = findViewById(R.id.view_down_floating_container);
        // The same "game_detail" page tag is given to BrowseAdGameDialog in
        // showBrowseAdGameDialog.
        view_down_floating_container.setFromPage("game_detail");
        layout_movable_game_icon = findViewById(R.id.layout_movable_game_icon);
        iv_game_ball_icon = findViewById(R.id.iv_game_ball_icon);

        view_notice_container = findViewById(R.id.view_notice_container);

        recommendPostCommonAdapter = new ZonePostCommonAdapter();
        rv_post.setAdapter(recommendPostCommonAdapter);
        linearLayoutManagerRecommendPost = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_post.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL
                , (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.white_f0)));
        rv_post.setLayoutManager(linearLayoutManagerRecommendPost);
        //防止嵌套滚动
        rv_post.setNestedScrollingEnabled(false);

        gameSimilarAdapter = new GameSimilarAdapter();
        rv_similar_game.setAdapter(gameSimilarAdapter);
        rv_similar_game.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(20)));
        rv_similar_game.setLayoutManager(new GridLayoutManager(this, 2));
        //防止嵌套滚动
        rv_similar_game.setNestedScrollingEnabled(false);

        // This assigns a static field of ClassicsFooter, so the text applies to every footer
        // created after this line, including the one built next.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        mTitleTextClassicsFooter = (TextView) classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(classicsFooter);
        // Auto load-more is configured but load-more and pull-to-refresh are then both switched
        // off, so the layout only scrolls its content here.
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setEnableRefresh(false);

        unlockZheKouCanDialog = new UnlockZheKouCanDialog(mActivity);
        // Confirming the warning dialog starts the unlock request.
        unlockZheKouCanDialog.setClickCallback(() -> {
            unlockZheKou();
        });
        unlockZheKouSuccDialog = new UnlockZheKouSuccDialog(mActivity);

        // The icon forwards to the text's click handler, so both share its login check.
        iv_feedback.setOnClickListener(
                view -> tv_feedback.performClick()
        );

        // Login is checked on every tap, so a user who logs in later goes straight to PayActivity.
        tv_recharge.setOnClickListener(view -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                PayActivity.goPay(mActivity, "game_details", gameId);
            }
        });
        // All purchase and download areas start hidden except the plain download container;
        // setGameDetails and setDirectDownView choose the real layout once details arrive.
        rl_self_platform_down.setVisibility(View.GONE);
        rl_down_charge.setVisibility(View.GONE);
        rl_play_online.setVisibility(View.GONE);
        online_space.setVisibility(View.GONE);
        progress_download_btn.setProgressDrawable(getDrawable(R.drawable.progress_update_drawable));
        rl_down_and_progress_container.setVisibility(View.VISIBLE);
        // The callback reports the laid-out line count; the arrow and its toggle are set up only
        // when the aliases need more lines than the fold limit, and each tap flips the fold state
        // and swaps the arrow icon.
        tag_other_name.setRealLineCallBack(new FolderTextView.RealLineCallBack() {
            @Override
            public void onRealLine(int count) {
                if (count > tag_other_name.getFoldLine()) {
                    iv_other_name_arrow.setVisibility(View.VISIBLE);
                    iv_other_name_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tag_other_name.doUnFoldTextClick();
                            // The icon follows the state after doUnFoldTextClick: folded shows
                            // ic_other_name_arrow_up, unfolded the down arrow.
                            if (tag_other_name.ismIsFold()) {
                                iv_other_name_arrow.setImageResource(R.drawable.ic_other_name_arrow_up);
                            } else {
                                iv_other_name_arrow.setImageResource(R.drawable.ic_other_name_arrow_down);
                            }

                        }
                    });
                } else {
                    iv_other_name_arrow.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Opens the charge-channel picker. With a cached list it opens GameChargeSelectActivity at
     * once; otherwise it shows the loading dialog and requests channels with bJustLoadData false,
     * whose callback opens the picker. A dialog already on screen means a request is in flight, so
     * repeated taps return without sending another.
     */
    final void multipacket() {
        if (isChannelLoad) {
            // The picker needs icon, brief and name from the details, so it waits until
            // setGameDetails has stored gameDetail.
            if (gameDetail == null) {
                ToastUtil.show("数据加载中，请稍等！");
                return;
            }
            GameChargeSelectActivity.goChargeSelectActivity(mActivity, listChannel,
                    noChannelTips, gameId, gameDetail.getIcon(),
                    gameDetail.getBrief(), gameDetail.getName(),
                    gameDetail);
        } else {
            if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                return;
            }
            loadingProgressDialog.show();
            loadChannelGameBeanData(false);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData(true);
        loadChannelGameBeanData(true);
        getTopTitlePic();
    }

    /**
     * Fetches details and the open-server list as two separate requests. isRefresh separates the
     * first load from onRestart reloads: only the first load shows the loading image on failure
     * and opens the ad dialog on success.
     */
    private void loadData(boolean isRefresh) {

        GameDetailRepository.getInstance().getGameDetails(gameId,
                new ResultCallback<GameDetailBean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // On the first failure the image is shown at once instead of waiting for
                        // the runnable; the cover stays until a later success hides it.
                        if (!isRefresh) {
                            tv_loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(GameDetailBean response) {
                        // Removing the pending runnable before hiding the image keeps it from
                        // reappearing 500 ms later after a fast response.
                        handler.removeCallbacks(loadingRunnable);
                        tv_loading.setVisibility(View.GONE);
                        rl_loading.setVisibility(View.GONE);
                        setGameDetails(response);
                        if (browseAdGameBean != null && !isRefresh) {
                            showBrowseAdGameDialog();
                        }
                    }
                });

        GameDetailRepository.getInstance().getServerList(gameId, new ResultCallback<List<ServerInfoBean>>() {
            @Override
            public void onSuccess(List<ServerInfoBean> response) {
                // A null or empty response leaves the list empty; a failed request never reaches
                // this line, so old entries survive it.
                serverList.clear();
                if (response != null && response.size() > 0) {
                    serverList.addAll(response);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void handleError(int code, String message) {
            }
        });

    }

    /**
     * Loads the discussion count and recommended posts. The post section shows only for a
     * non-empty recommend list, and the adapter receives the accumulated recommendPostList rather
     * than the response list.
     */
    private void loadPostBaseData() {
        GamePostRepository.getInstance().getGamePostBaseV2(gameId, new ResultCallback<GamePostBaseBean>() {
            @Override
            public void onSuccess(GamePostBaseBean response) {
                if (response == null) {
                    return;
                }
                // The count is inserted through %s, so a comment_num of 12 reads （讨论:12条）.
                tv_discuss_total_num.setText(String.format("（讨论:%s条）", response.getComment_num()));
                List<PostBean> postList = response.getRecommend_list();
                if (postList != null && postList.size() > 0) {
                    ll_post_container.setVisibility(View.VISIBLE);
                } else {
                    ll_post_container.setVisibility(View.GONE);
                }
                if (postList != null && postList.size() > 0) {
                    recommendPostList.addAll(postList);
                }
                recommendPostCommonAdapter.setData(recommendPostList);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 当前游戏
     */
    GameDetailBean gameDetail;

    /**
     * Binds one GameDetailBean to the whole page and stores it in gameDetail, which the click
     * handlers, multipacket, setDirectDownView and refresh read later. Several listeners capture
     * the gameDetailBean parameter instead of the field, so they keep using the bean from the call
     * that set them.
     */
    private void setGameDetails(GameDetailBean gameDetailBean) {
        gameDetail = gameDetailBean;
        // Status 0 shows the offline cover; the empty click listener makes the cover clickable, so
        // taps are consumed by it instead of reaching the views underneath.
        if (gameDetailBean.getGame_status() == 0) {
            //游戏下线
            rl_no_data.setVisibility(View.VISIBLE);
            rl_no_data.setOnClickListener(v -> {

            });
        }
        introduceAdapter.setData(gameDetailBean.getSlide_info());
        GlideUtil.loadCornerImg(this, gameDetailBean.getIcon(), DisplayUtils.dp2px(12), iv_game);
        tv_game_name.setText(gameDetailBean.getName());
        // A repeat limit of -1 loops the marquee forever, and a TextView marquee only scrolls
        // while the view is selected, hence setSelected(true).
        tv_game_name.setMarqueeRepeatLimit(-1);
        tv_game_name.setSelected(true);
        tv_game_type.setText(gameDetailBean.getSub_title());
        tv_game_type.setMarqueeRepeatLimit(-1);
        tv_game_type.setSelected(true);

        //设置游戏别名
        String otherNames = gameDetailBean.getOther_names();
        // Aliases and the plain tag flow are shown one at a time: with aliases present the tags
        // below are still rebuilt but stay hidden.
        if (TextUtils.isEmpty(otherNames)) {
            rl_other_names.setVisibility(View.GONE);
            flow_tag_type.setVisibility(View.VISIBLE);

        } else {
            tag_other_name.setText(String.format("同名：%s", otherNames));
            rl_other_names.setVisibility(View.VISIBLE);
            flow_tag_type.setVisibility(View.GONE);
        }
        //设置游戏标签
        List<String> listTag = gameDetailBean.getTags();
        // Views are removed first so a reload from onRestart does not stack duplicate tags.
        flow_tag_type.removeAllViews();
        if (listTag != null) {
            for (int i = 0; i < listTag.size(); i++) {
                String tag = listTag.get(i);
                View childView = LayoutInflater.from(this).inflate(R.layout.game_fuli_tag_item, flow_tag_type, false);
                TextView tag_text = childView.findViewById(R.id.tag_text);
                tag_text.setText(tag);
                flow_tag_type.addView(childView);
            }

        }

        // Each type tag opens SearchResultByTypeActivity with its type id and word; the whole row
        // hides when the list is null or empty.
        List<PeopleSearchWordBean> listGameType = gameDetailBean.getType_name_id_list();
        flow_tag_game_type.removeAllViews();
        if (listGameType != null && listGameType.size() > 0) {
            flow_tag_game_type.setVisibility(View.VISIBLE);
            for (int i = 0; i < listGameType.size(); i++) {
                PeopleSearchWordBean tag = listGameType.get(i);
                View childView = LayoutInflater.from(this)
                        .inflate(R.layout.game_detail_type_item, flow_tag_game_type, false);
                TextView tag_text = childView.findViewById(R.id.tag_text);
                tag_text.setText(tag.getWord());
                tag_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchResultByTypeActivity.goSearchResultByTypeActivity(GameDetailActivity.this,
                                tag.getType_id(), tag.getWord());
                    }
                });
                flow_tag_game_type.addView(childView);
            }
        } else {
            flow_tag_game_type.setVisibility(View.GONE);
        }

        tv_game_discount.setText(gameDetailBean.getDiscount());
        // Only the free-with-discount label gets the 折 suffix; tv_game_discount shows the raw
        // string.
        tv_free_discount.setText(gameDetailBean.getDiscount() + "折");
        // The size suffix is written only for a non-empty size, so otherwise the labels keep their
        // earlier text; a size of 1.2G gives 下载(1.2G) with the bracket part drawn at 13dp.
        if (gameDetailBean.getSize() != null && gameDetailBean.getSize().length() > 0) {
            tv_down.setText("下载");
            tv_down.append(Spans.builder()
                    .text(String.format("(%s)", gameDetailBean.getSize()))
                    .sizePx(SizeUtils.dp2px(13)).build());
            tv_down_or_open.setText("下载");
            tv_down_or_open.append(Spans.builder()
                    .text(String.format("(%s)", gameDetailBean.getSize()))
                    .sizePx(SizeUtils.dp2px(13)).build());
        }

        // A non-null subscribe info marks a reservation game: the reservation group replaces the
        // activity group, the self-download row is forced on, and downloading is offered only when
        // canDownload is true.
        SubscribeInfo subscribeInfo = gameDetailBean.getSubscribe_info();
        if (subscribeInfo != null) {
            group_reservation.setVisibility(View.VISIBLE);
            group_active.setVisibility(View.GONE);
            //设置预约前端
            if (subscribeInfo.getHad_subscribe() == 1) {
                btn_game_reservation.setText("已预约");
                btn_game_reservation.setEnabled(false);
            } else {
                btn_game_reservation.setText("预约");
                btn_game_reservation.setEnabled(true);
            }
            // The count is appended only when positive, e.g. 42 gives 预约（42）; zero leaves the bare
            // label.
            if (subscribeInfo.getSubscribe_num() > 0) {
                btn_game_reservation.append("（" + subscribeInfo.getSubscribe_num() + "）");
            }

            tv_game_reservation.setText(subscribeInfo.getOnline_time_text());
            rl_self_platform_down.setVisibility(View.VISIBLE);
            rl_down_charge.setVisibility(View.GONE);

            if (subscribeInfo.canDownload()) {
                setDirectDownView();
            } else {
                // Before launch the main button is disabled with an empty bar; onResume repeats
                // this so coming back to the screen does not restore the download label.
                tv_down_or_open.setEnabled(false);
                progress_download_btn.setProgress(0);
                tv_down_or_open.setText("即将上线");
            }
        } else {
            //设置活动前端
            group_active.setVisibility(View.VISIBLE);
            group_reservation.setVisibility(View.GONE);
            // isSupportDai chooses the charge row over the direct download row; only the direct
            // row gets its button set up through setDirectDownView.
            if (gameDetailBean.isSupportDai()) {
                rl_self_platform_down.setVisibility(View.GONE);
                rl_down_charge.setVisibility(View.VISIBLE);
            } else {
                rl_self_platform_down.setVisibility(View.VISIBLE);
                rl_down_charge.setVisibility(View.GONE);
                setDirectDownView();
            }
        }

        ServerInfoBean server = gameDetailBean.getServer();
        // Server info is filled only for games without subscribe info.
        if (server != null && subscribeInfo == null) {
            tv_server_time.setText(server.getServer_time());
            if (server.getServer_name() != null && server.getServer_name().length() > 0) {
                group_server_name.setVisibility(View.VISIBLE);
                tv_server_name.setText(server.getServer_name());
            } else {
                group_server_name.setVisibility(View.GONE);
                // With no server name the row is disabled, so the click listener set below never
                // fires and the server dialog cannot open.
                view_start_server_time.setEnabled(false);
            }

            view_start_server_time.setOnClickListener(v -> {
                GameStartServerTimeDialog gameStartServerTimeDialog = new GameStartServerTimeDialog(mActivity);
                gameStartServerTimeDialog.setGameId(gameId);
                // The dialog gets serverList itself, holding whatever getServerList has loaded by
                // the time of the tap.
                gameStartServerTimeDialog.setServerList(serverList);
                gameStartServerTimeDialog.show();
            });
        }

        GameActivityNoticeBean noticeBean = gameDetailBean.getNotice_data();
        if (noticeBean != null) {
            //游戏公告设置上面，最新公告数据
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view_notice_container.getLayoutParams();
            // The notice block is anchored under the group made visible above: the coupon row for
            // active games, the reservation button for reservation games.
            if (group_active.getVisibility() == View.VISIBLE) {
                layoutParams.topToBottom = R.id.tv_coupon;
            } else if (group_reservation.getVisibility() == View.VISIBLE) {
                layoutParams.topToBottom = R.id.btn_game_reservation;
            } else {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            view_notice_container.setLayoutParams(layoutParams);
            group_notice_container.setVisibility(View.VISIBLE);
            tv_recently_notice.setText(noticeBean.getTitle());
            tv_recently_notice.setOnClickListener(v -> {
                // Notice details need a login; otherwise the login screen opens instead.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(mActivity);
                } else {
                    ActivityNoticeDetailActivity.goActivityNoticeDetailActivity(mActivity, noticeBean.getContent_type(),
                            noticeBean.getNotice_id());
                }

            });
        } else {
            group_notice_container.setVisibility(View.GONE);
        }

        // Price area priority: is_free "1" shows the free badge, else discount_type "2" shows the
        // discount row, else show_discount and show_lock decide. For example is_free "0",
        // discount_type "1", show_discount 1 and show_lock 1 sets FLAG_SECURE and shows only
        // rl_unlock.
        if ("1".equals(gameDetailBean.getIs_free())) {
            if (gameDetailBean.getShow_discount() == 1) {
                tv_free_discount.setVisibility(View.VISIBLE);
                rl_free.setBackgroundResource(R.drawable.game_detail_free_with_discount_bg);
            } else {
                tv_free_discount.setVisibility(View.GONE);
                rl_free.setBackgroundResource(R.drawable.game_detail_free_bg);
            }
            rl_free.setVisibility(View.VISIBLE);
            ll_zhekou.setVisibility(View.GONE);
            rl_unlock.setVisibility(View.GONE);
        } else if ("2".equals(gameDetailBean.getDiscount_type())) {
            rl_free.setVisibility(View.GONE);
            ll_zhekou.setVisibility(View.VISIBLE);
            rl_unlock.setVisibility(View.GONE);
        } else {
            if (gameDetailBean.getShow_discount() == 1) {
                //禁止截屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                rl_free.setVisibility(View.GONE);
                if (gameDetailBean.getShow_lock() == 1) {
                    rl_unlock.setVisibility(View.VISIBLE);
                    ll_zhekou.setVisibility(View.GONE);
                } else {
                    ll_zhekou.setVisibility(View.VISIBLE);
                    rl_unlock.setVisibility(View.GONE);
                }
            } else if (gameDetailBean.getShow_lock() == 1) {
                rl_unlock.setVisibility(View.VISIBLE);
                rl_free.setVisibility(View.GONE);
                ll_zhekou.setVisibility(View.GONE);
            }
        }

        // A null lock text keeps the button's current label.
        if (gameDetailBean.getLock_text() != null) {
            tv_unlock_btn.setText(gameDetailBean.getLock_text());
        }

        // The join row appears only for a non-empty team id, which rl_join's click later passes to
        // MainActivity.mGlobalJoinTeamCall.
        if (gameDetailBean.getTeamid() != null && gameDetailBean.getTeamid().length() > 0) {
            rl_join.setVisibility(View.VISIBLE);

        } else {
            rl_join.setVisibility(View.GONE);
        }


        ll_fuli_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_intro_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_community_top_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Circle id 0 means the game has no community; the top bar, the side entry and the
                // bottom button all use this same check.
                if (gameDetailBean.getCircle_id() != 0) {
                    CircleDetailActivity.goCircleDetailActivity(GameDetailActivity.this, gameDetailBean.getCircle_id());
                } else {
                    ToastUtil.show("暂无社区！");
                }
            }
        });
        rl_go_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameDetailBean.getCircle_id() != 0) {
                    CircleDetailActivity.goCircleDetailActivity(GameDetailActivity.this, gameDetailBean.getCircle_id());
                } else {
                    ToastUtil.show("暂无社区！");
                }
            }
        });

        tv_bottom_go_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameDetailBean.getCircle_id() != 0) {
                    CircleDetailActivity.goCircleDetailActivity(GameDetailActivity.this, gameDetailBean.getCircle_id());
                } else {
                    ToastUtil.show("暂无社区！");
                }

            }
        });

        // The text is set even when empty; visibility then follows whether it is non-empty, and a
        // tap opens the full text in a bottom dialog.
        tv_fuli_content.setText(gameDetailBean.getFuli());
        if (gameDetailBean.getFuli() != null && gameDetailBean.getFuli().length() > 0) {
            ll_fuli_container.setVisibility(View.VISIBLE);
        } else {
            ll_fuli_container.setVisibility(View.GONE);
        }
        ll_fuli_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomContentCommonDialog bottomContentCommonDialog = new BottomContentCommonDialog(GameDetailActivity.this);
                bottomContentCommonDialog.setTitle("游戏福利");
                bottomContentCommonDialog.setContent(gameDetailBean.getFuli());
                bottomContentCommonDialog.show();
            }
        });
        tv_intro_content.setText(gameDetailBean.getDesc());
        if (gameDetailBean.getDesc() != null && gameDetailBean.getDesc().length() > 0) {
            ll_intro_container.setVisibility(View.VISIBLE);
        } else {
            ll_intro_container.setVisibility(View.GONE);
        }

        ll_intro_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomContentCommonDialog bottomContentCommonDialog = new BottomContentCommonDialog(GameDetailActivity.this);
                bottomContentCommonDialog.setTitle("游戏介绍");
                bottomContentCommonDialog.setContent(gameDetailBean.getDesc());
                bottomContentCommonDialog.show();
            }
        });

    }

    @Override
    protected void initListener() {
        btn_game_reservation.setOnClickListener(v -> {
            // On confirmation the label is updated locally to the loaded count plus one, e.g. 41
            // becomes 已预约（42）, and a ReservationEvent tells other subscribers without reloading
            // details.
            new ReservationTipsDialog(mActivity, gameDetail.getId()).setCallback(() -> {
                btn_game_reservation.setText("已预约");
                btn_game_reservation.append("（" + (gameDetail.getSubscribe_info().getSubscribe_num() + 1) + "）");
                btn_game_reservation.setEnabled(false);

                EventBus.getDefault().post(new ReservationEvent(gameId, true));
            }).showDialog();
        });
        rl_join.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                // When the global callback is null the tap does nothing.
                if (MainActivity.mGlobalJoinTeamCall != null) {
                    MainActivity.mGlobalJoinTeamCall.onJoinTeam(gameDetail.getTeamid());
                }
            }

        });

        tv_all_notice.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                ActivityNoticeActivity.goActivityNoticeActivity(mActivity, gameId);
            }

        });
        tv_coupon.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                // The movegame coupon flag from the loaded details is passed along with the id.
                GameCouponNewActivity.goGameCouponNewActivity(mActivity, gameId, gameDetail.getHas_movegame_coupon());
            }

        });
        tv_gift_package.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                GameGiftPackageActivity.goGameGiftPackageActivity(mActivity, gameId);
            }

        });

        iv_share_btn.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                // Share title, text, image and link come from the server on each tap; a failed
                // request shows nothing.
                GameDetailRepository.getInstance().getDetailShareData(gameId, new ResultCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean response) {
                        new ShareDialog(mActivity).setTitle(response.getShare_title())
                                .setDescribe(response.getShare_desc())
                                .setImgUrl(response.getShare_img()).setUrl(response.getShare_url()).show();
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });

            }

        });

        tv_feedback.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                FeedbackActivity.goFeedbackActivity(mActivity, gameId, null);
            }
        });

        rl_unlock.setOnClickListener(v -> {
            // DoubleClickCheck drops fast repeats so one tap cannot open the dialog twice.
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            setUnLockZheKouDialog();
        });

        tv_down.setOnClickListener(view -> {
            // The size label forwards to the main button so both take the same decision path.
            tv_down_or_open.performClick();
        });


        // Main download button. It needs phone-state plus storage permissions, and only when all
        // are granted does it pick one action, in the same order as the label in
        // setDirectDownView: open an installed app, install a finished file, check for an update
        // before resuming a partial single-package download, or start a new download.
        tv_down_or_open.setOnClickListener(v -> {
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (gameDetail == null) {
                return;
            }
            // Utils.arrayCopy joins the phone-state permission with the storage permissions
            // AndroidVersionAdaptationUtil returns for this device.
            String[] permission = {Manifest.permission.READ_PHONE_STATE};
            permission = Utils.arrayCopy(permission, AndroidVersionAdaptationUtil.getStoragePermission(mActivity));
            XXPermissions.with(mActivity).permission(permission).request(new OnPermissionCallback() {

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        // getImei and getOaid are called for their side effects once permissions
                        // exist; their return values are not used here.
                        MyApplication.getApp().getImei();
                        MyApplication.getApp().getOaid();
                        saveChannelInfo();
                        ChannelGameBean item = gameDetail.getPackage_info();
                        // Tracing the flag: no subscribe info with isSupportDai true, no subscribe
                        // info with a multi-package game, or a null package info all go to
                        // multipacket; a reservation game with package info always takes the
                        // direct path.
                        boolean nativePlay = (gameDetail.getSubscribe_info() == null
                                && (gameDetail.isSupportDai() || !gameDetail.isSinglePackage()))
                                || item == null;
                        if (nativePlay) {
                            //分包内容
                            multipacket();
                            return;
                        }
                        // getHistoryBean returns the stored row or a fresh one built from the
                        // package info, so a game never downloaded falls through to startDownLoad.
                        DownloadHistory downloadHistory = getHistoryBean(item);
                        // A null task reads as status 0, so only the stored progress can then mark
                        // a partial download.
                        byte status = task != null ? task.getStatus() : 0;
                        int progress = downloadHistory.progress;
                        if (ApkUtils.isAvailable(mActivity, item.getPackage_apk_name())) {
                            //已经安装，启动游戏
                            ApkUtils.openOtherApp(mActivity, item.getPackage_apk_name());
                        } else if (downloadHistory.progress == 100 && ApkUtils.isApkFileExit(downloadHistory.savePath)) {
                            //下载完成，安装游戏
                            ApkUtils.installApk(mActivity, new File(downloadHistory.savePath));
                        } else if ((status == FileDownloadStatus.paused || (progress > 0 && progress != 100))
                                && gameDetail.isSinglePackage()) {
                            //检查更新
                            getGamePackageLastUpdate(item);
                        } else {
                            //以上都不是
                            String apkDownloadUrl = item.getAndroid_download_url();
                            // The URL is checked inside startDownLoad, which also handles the H5
                            // and error-message fallbacks.
                            startDownLoad(apkDownloadUrl, item, downloadHistory);
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // The toast names storage when that permission is among the denied ones and
                    // device info otherwise; the never flag is not used.
                    if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.show("请开启存储权限！");
                    } else {
                        ToastUtil.show("请开启设备信息权限！");
                    }
                }
            });
        });

    }

    /**
     * Lays out the online-play and download buttons for the package and sets the download label
     * from the current state. It returns early without details or with package id 0, leaving the
     * layout as it was. Otherwise it also binds task to this package through DownloadManager, so
     * later clicks and refresh calls act on that task.
     */
    private void setDirectDownView() {
        if (gameDetail == null) {
            return;
        }
        ChannelGameBean item = gameDetail.getPackage_info();
        if (item == null || item.getPackage_id() == 0) {
            return;
        }


        String downloadUrl = item.getAndroid_download_url();
        // Layout cases: H5 without a download URL shows only the fully rounded play button; H5
        // with a URL shows play on the left, a spacer and a right-rounded progress bar; no H5
        // shows only the full download bar.
        if (item.getHas_h5() == 1) {
            if (TextUtils.isEmpty(downloadUrl)) {
                rl_play_online.setBackgroundResource(R.drawable.online_play_all_corner_big_bg);
                rl_play_online.setVisibility(View.VISIBLE);
                online_space.setVisibility(View.GONE);
                progress_download_btn.setProgressDrawable(getDrawable(R.drawable.progress_update_drawable));
                rl_down_and_progress_container.setVisibility(View.GONE);
            } else {
                rl_play_online.setBackgroundResource(R.drawable.online_play_left_corner_big_bg);
                rl_play_online.setVisibility(View.VISIBLE);
                online_space.setVisibility(View.VISIBLE);
                progress_download_btn.setProgressDrawable(getDrawable(R.drawable.progress_update_right_corner_drawable));
                rl_down_and_progress_container.setVisibility(View.VISIBLE);
            }
        } else {
            //无H5,无论是否有下载地址，都是全圆角下载
            rl_play_online.setBackgroundResource(R.drawable.online_play_left_corner_big_bg);
            rl_play_online.setVisibility(View.GONE);
            online_space.setVisibility(View.GONE);
            progress_download_btn.setProgressDrawable(getDrawable(R.drawable.progress_update_drawable));
            rl_down_and_progress_container.setVisibility(View.VISIBLE);
        }

        // The listener is set in every case but only acts when has_h5 is 1, and otherwise the play
        // button is hidden anyway.
        rl_play_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getHas_h5() == 1) {
                    // 启动H5游戏 -- web页面
                    H5GameActivity1.goH5GameActivity1(GameDetailActivity.this, gameDetail);
                }
            }
        });

        DownloadHistory downloadHistory = getHistoryBean(item);
        // Binding here attaches listener to the task, which is why onCreate creates the listener
        // before any load.
        task = DownloadManager.getInstance().getTask(downloadHistory, listener);

        // 设置进度
        byte status = task.getStatus();
        int progress = downloadHistory.progress;
        // Label ladder, checked top down: installed app gives 打开, a finished download whose file
        // exists gives 安装, a paused or partly downloaded single package gives 继续 with the bar at
        // the saved fraction, and anything else gives 下载 with the size and a full bar.
        if (ApkUtils.isAvailable(mActivity, item.getPackage_apk_name())) {
            //已经安装，启动游戏
            tv_down_or_open.setText("打开");
        } else if (downloadHistory.progress == 100 && ApkUtils.isApkFileExit(downloadHistory.savePath)) {
            //下载完成，安装游戏
            tv_down_or_open.setText("安装");
        } else if ((status == FileDownloadStatus.paused || (progress > 0 && progress != 100))
                && gameDetail.isSinglePackage()) {
            tv_down_or_open.setText("继续");
            long sofar = DownloadUtils.getSoFar(downloadUrl, downloadHistory.savePath);
            long total = DownloadUtils.getTotal(downloadUrl, downloadHistory.savePath);
            // Byte counts are preferred over the stored percent: 3,000,000 of 12,000,000 bytes
            // gives 3000000 * 10000 / 12000000 = 2500, a quarter of the bar; without byte counts a
            // stored progress of 40 becomes 4000.
            if (sofar > 0 && total > 0) {
                int progress1 = (int) (sofar * 10000 / total);
                //进度条
                progress_download_btn.setProgress(progress1);
            } else {
                progress_download_btn.setProgress(progress * 100);
            }
        } else {
            tv_down_or_open.setText("下载");
            tv_down_or_open.append(Spans.builder()
                    .text(String.format("(%s)", gameDetail.getSize()))
                    .sizePx(SizeUtils.dp2px(13)).build());
            // A full bar here is the idle look of the button, not a finished download.
            progress_download_btn.setProgress(10000);
        }

    }

    /**
     * Shared download state: task is replaced by setDirectDownView, created lazily by downloadApk,
     * and read by the click handler and the update check; both fields are cleared in onDestroy
     * after clearListener.
     */
    DownloadListener listener = null;
    BaseDownloadTask task = null;

    /**
     * Starts or toggles the package download when the URL starts with http, which also covers
     * https, after reporting the download status; the download begins only if that report
     * succeeds. Otherwise it shows the package's error message for an empty URL, opens the H5 page
     * if one exists, or shows a generic unavailable toast.
     */
    final void startDownLoad(String apkDownloadUrl, ChannelGameBean item, DownloadHistory downloadHistory) {
        if (apkDownloadUrl != null && apkDownloadUrl.length() > 0
                && apkDownloadUrl.startsWith("http")) {
            DownRepository.getInstance().downloadGameStatusReport(item.getPackage_id(),
                    DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // Checked before downloadApk, so it reads the task status as it was
                            // before start or pause.
                            boolean isNewTask = task == null || task.getStatus() == FileDownloadStatus.INVALID_STATUS;
                            downloadApk(downloadHistory);
                            // The toast appears only for a task not yet used, so pausing or
                            // resuming an existing one does not repeat it.
                            if (isNewTask) {
                                ToastUtil.show("已添加到下载管理中");
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
        } else {
            String h5_url = item.getH5_url();
            // The error message is shown only for an empty URL; a non-http URL that carries an
            // error message falls through to the H5 or generic branch.
            if (((apkDownloadUrl == null || apkDownloadUrl.length() == 0)
                    && item.getError_msg() != null && item.getError_msg().length() > 0)) {
                ToastUtil.show(item.getError_msg());
            } else if (h5_url != null && h5_url.length() > 0) {
                openH5GameAndReportOpenStatus(mActivity, item.getPackage_id(), h5_url);
            } else {
                ToastUtil.show("暂不可下载！");
            }
        }
    }

    /**
     * Looks up the saved download row for the package id; when none exists it builds a new one
     * here without writing it to the database, with a save path of APK_FILE_DIR plus the URL's
     * last path segment, so a URL ending in /abc.apk saves to a path ending in /abc.apk. It reads
     * gameDetail for the icon, so it must run after details have loaded.
     */
    final DownloadHistory getHistoryBean(ChannelGameBean item) {
        DownloadHistory downloadHistory = AppDatabase.getInstance(mActivity)
                .downloadHistoryDao().getHistoryByPackageId(item.getPackage_id());
        if (downloadHistory != null)
            return downloadHistory;
        downloadHistory = new DownloadHistory();
        Uri result = Uri.parse(item.getAndroid_download_url());
        String name = FileUtils.APK_FILE_DIR + File.separator +
                result.getLastPathSegment();
        downloadHistory.downloadUrl = item.getAndroid_download_url();
        downloadHistory.savePath = name;
        downloadHistory.icon = gameDetail.getIcon();
        downloadHistory.packageId = item.getPackage_id();
        downloadHistory.packageName = item.getPackage_apk_name();
        downloadHistory.gameName = item.getPackage_name();
        downloadHistory.gameId = gameId;
        return downloadHistory;
    }

    /**
     * Acts as a start/pause toggle on task: a task in progress is paused; any other task is paused
     * if still running, reset with reuse if already used, has an existing file at savePath
     * deleted, and is started. The lazy getTask covers the case where setDirectDownView has not
     * bound a task yet.
     */
    private void downloadApk(DownloadHistory downloadHistory) {
        if (task == null) {
            task = DownloadManager.getInstance().getTask(downloadHistory, listener);
        }
        if (task.getStatus() == FileDownloadStatus.progress) {
            task.pause();
        } else {
            if (task.isRunning()) {
                task.pause();
            }
            // FileDownloader needs reuse on a task that has already run before start can run it
            // again.
            if (task.isUsing()) {
                task.reuse();
            }
            // Any file at savePath is removed before start, so the download never continues from a
            // file left on disk.
            if (ApkUtils.isApkFileExit(downloadHistory.savePath)) {
                //强制删除，然后再下载
                com.blankj.utilcode.util.FileUtils.delete(downloadHistory.savePath);
            }
            task.start();
        }


    }

    /**
     * Set in onCreate; the listener checks get() before refreshing, and refresh passes it to
     * ApkUtils.isAvailable.
     */
    private SoftReference<AppCompatActivity> weakReference = null;

    /**
     * Updates the main button from a task callback, only for single-package games or when the
     * package has a download URL. Paused shows 继续 with the bar, pending shows 等待, completed fills
     * the bar and picks 打开, 安装 or 下载 from the installed app and the file, and progress shows the
     * percentage text.
     */
    private void refresh(BaseDownloadTask task) {
        ChannelGameBean item = gameDetail.getPackage_info();
        if (gameDetail.isSinglePackage() || (item != null && !TextUtils.isEmpty(item.getAndroid_download_url()))) {
            long sofar = task.getLargeFileSoFarBytes();
            long total = task.getLargeFileTotalBytes();
            byte status = task.getStatus();
            switch (status) {
                case FileDownloadStatus.warn:
                case FileDownloadStatus.error:
                case FileDownloadStatus.started: {
                    // For warn, error and started, only a negative sofar resets the label to 下载
                    // with the size; other values keep the label from the previous state.
                    if (sofar < 0) {
                        tv_down_or_open.setText("下载");
                        if (gameDetail != null) {
                            tv_down_or_open.append(Spans.builder()
                                    .text(String.format("(%s)", gameDetail.getSize()))
                                    .sizePx(SizeUtils.dp2px(13)).build());
                        }
                    }
                    break;
                }
                case FileDownloadStatus.paused:
                    tv_down_or_open.setText("继续");
                    progress_download_btn.setProgress((int) (sofar * 10000 / total));
                    break;
                case FileDownloadStatus.pending:
                    tv_down_or_open.setText("等待");
                    break;
                case FileDownloadStatus.completed:
                    progress_download_btn.setProgress(10000);
                    // The task's tag is cast to DownloadHistory to get the package name tested for
                    // installation.
                    String packageName = ((DownloadHistory) task.getTag()).packageName;
                    if (ApkUtils.isAvailable(weakReference.get(), packageName)) {
                        tv_down_or_open.setText("打开");
                    } else if (ApkUtils.isApkFileExit(task.getPath())) {
                        tv_down_or_open.setText("安装");
                    } else {
                        tv_down_or_open.setText("下载");
                    }

                    break;
                case FileDownloadStatus.progress: {
                    progress_download_btn.setProgress((int) (sofar * 10000 / total));
                    //进度条
                    double percent = sofar * 100.0 / total;
                    String format = String.format("%.2f%%", percent);
                    tv_down_or_open.setText(format);
                    break;
                }
                default:
            }

        }
    }

    public void unRegisterDownloadListener() {
    }

    /**
     * Checks the server for a newer build before resuming a partial download. The response map is
     * keyed by the package id as a string; package 52, for example, is looked up as "52". A null
     * map or a missing entry stops here, so the click then has no visible effect; a failed
     * request shows its message.
     */
    final void getGamePackageLastUpdate(ChannelGameBean item) {
        String id = item.getPackage_id() + "";
        DownRepository.getInstance().getGamePackageLastUpdate(id, new ResultCallback<Map<String, ApkUpdateInfoBean>>() {
            @Override
            public void onSuccess(Map<String, ApkUpdateInfoBean> response) {
                if (response == null)
                    return;
                ApkUpdateInfoBean updateInfoBean = response.get(id);
                if (updateInfoBean == null) {
                    return;
                }
                // A re-download is forced only when the server version is higher than the stored
                // one; server 5 against stored 4 sets force re-download and saves 5, while equal
                // versions change nothing. In both cases downloadApk then runs, which toggles the
                // task.
                int version = updateInfoBean.getAndroid_version();
                int curGameVersion = GameApkInfoPreferences.getInstance().getGameApkVersion(id);
                if (version > curGameVersion) {
                    if (task != null) {
                        task.setForceReDownload(true);
                    }
                    GameApkInfoPreferences.getInstance().putGameApkVersion(id, version);
                }
                DownloadHistory downloadHistory = getHistoryBean(item);
                downloadApk(downloadHistory);
            }

            @Override
            public void handleError(int code, String exception) {
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Reads the invite info from the installed APK and saves its channel_id through FileUtils; a
     * JSON without channel_id saves an empty id, and a parse error is only logged, so the download
     * flow goes on either way.
     */
    final void saveChannelInfo() {
        String inviteInfo = ApkUtils.getInviteApkInfo(this);
        //检测Invite
        if (inviteInfo != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(inviteInfo);
                String channelId = json.has("channel_id") ? json.getString("channel_id") : "";
                FileUtils.saveChannelInfo(this, channelId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The web page opens only after the status report succeeds; on failure onFailure does nothing
     * and the screen stays as it is.
     */
    private void openH5GameAndReportOpenStatus(Context context, int packageId, String h5Url) {
        // 启动H5游戏 -- web页面
        DownRepository.getInstance().downloadGameStatusReport(packageId,
                DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        WebViewH5GameActivity.goWebViewH5GameActivity(context, h5Url, "");
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    // 充值渠道列表
    private void loadChannelGameBeanData(boolean bJustLoadData) {
        // bJustLoadData true only caches the package list and tips for multipacket; false is the
        // on-demand path from multipacket that dismisses the loading dialog and opens the picker
        // directly with the fresh list.
        GameDetailRepository.getInstance().loadGameChargeChannels(gameId, new ResultCallback<ChannelGameUIBean>() {
            @Override
            public void onSuccess(ChannelGameUIBean beanChannelGameBeanPage) {
                if (beanChannelGameBeanPage == null) {
                    return;
                }
                List<ChannelGameBean> listChannels = beanChannelGameBeanPage.getPackage_list();
                if (!bJustLoadData) {
                    loadingProgressDialog.dismiss();

                    if (gameDetail == null) {
                        ToastUtil.show("数据加载中，请稍等！");
                        return;
                    }
                    GameChargeSelectActivity.goChargeSelectActivity(mActivity, listChannels,
                            beanChannelGameBeanPage.getTips(), gameId, gameDetail.getIcon(),
                            gameDetail.getBrief(), gameDetail.getName(),
                            gameDetail);
                } else {
                    // These three fields form the cache multipacket reads, with isChannelLoad set
                    // last.
                    listChannel = listChannels;
                    noChannelTips = beanChannelGameBeanPage.getTips();
                    isChannelLoad = true;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (!bJustLoadData) {
                    loadingProgressDialog.dismiss();
                }
            }

            // Errors reach the default ResultCallback handling only for the on-demand request;
            // background caching stays silent.
            @Override
            public void handleError(int code, String message) {
                if (!bJustLoadData) {
                    super.handleError(code, message);
                }

            }
        });

    }

    /**
     * Shows the unlock warning dialog for a logged-in user; confirming it calls unlockZheKou
     * through the callback set in initView. It does nothing when the dialog is missing or the
     * activity is finishing.
     */
    private void setUnLockZheKouDialog() {

        if (UserManager.getInstance().isNotLogin()) {
            LoginActivity.goLoginActivity(mActivity);
            return;
        }
        if (unlockZheKouCanDialog == null || isFinishing()) {
            return;
        }
        unlockZheKouCanDialog.setMsg("请勿向他人泄露折扣，否则会被封号。是否立即解锁？");
        unlockZheKouCanDialog.show();
    }

    /**
     * Requests the discount unlock. isChannelLoad is cleared first so multipacket fetches channels
     * afresh until the reload at the end of onSuccess refills the cache. On success the new
     * discount goes into gameDetail and both discount labels; after 500 ms the loading dialog
     * closes, the discount row replaces the unlock button and the success dialog opens with the
     * server's tips and button text.
     */
    private void unlockZheKou() {
        isChannelLoad = false;
        loadingUnlockProgressDialog.show();
        loadingUnlockProgressDialog.setLoadStr("解锁中...");

        GameDetailRepository.getInstance().unlockZheKou(gameId, new ResultCallback<UnlockDiscountResBean>() {
            @Override
            public void onSuccess(UnlockDiscountResBean response) {
                // A null response still runs the delayed UI switch, only without new discount text
                // or dialog message.
                if (response != null) {
                    if (gameDetail != null) {
                        gameDetail.setDiscount(response.getDiscount());
                    }
                    tv_game_discount.setText(response.getDiscount());
                    tv_free_discount.setText(response.getDiscount() + "折");
                }

                // isFinishing is checked inside the runnable because the activity may have started
                // finishing during the 500 ms delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingUnlockProgressDialog.dismiss();
                        ll_zhekou.setVisibility(View.VISIBLE);
                        rl_unlock.setVisibility(View.GONE);
                        if (unlockZheKouSuccDialog == null || isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            unlockZheKouSuccDialog.setMsg(response.getTips(), response.getBtn_text());
                        }
                        unlockZheKouSuccDialog.show();
                    }
                }, 500);

                loadChannelGameBeanData(true);
            }

            @Override
            public void onFailure(int code, String message) {
                loadingUnlockProgressDialog.dismiss();
            }

            @Override
            public void handleError(int code, String message) {
                if (message != null && message.length() > 0) {
                    ToastUtil.showLong(message);
                }
            }
        });
    }


    /**
     * Loads title pictures into up to five image views in order: iv_you, iv_xi, iv_xiang, iv_qing
     * and iv_feedback. With three pictures only the first three views get images. An empty list or
     * a failed request shows the plain text title instead.
     */
    private void getTopTitlePic() {
        GameDetailRepository.getInstance().getTopTitlePic(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> listPic) {
                if (listPic != null && listPic.size() > 0) {
                    titlePics.clear();
                    titlePics.addAll(listPic);

                } else {
                    tv_top_title.setVisibility(View.VISIBLE);
                    ll_top_pic_title.setVisibility(View.GONE);
                    return;
                }
                if (titlePics.size() > 0) {
                    GlideUtil.loadImgNoDef(mActivity, titlePics.get(0), iv_you, null);
                }
                if (titlePics.size() > 1) {
                    GlideUtil.loadImgNoDef(mActivity, titlePics.get(1), iv_xi, null);
                }
                if (titlePics.size() > 2) {
                    GlideUtil.loadImgNoDef(mActivity, titlePics.get(2), iv_xiang, null);
                }
                if (titlePics.size() > 3) {
                    GlideUtil.loadImgNoDef(mActivity, titlePics.get(3), iv_qing, null);
                }
                if (titlePics.size() > 4) {
                    GlideUtil.loadImgNoDef(mActivity, titlePics.get(4), iv_feedback, null);
                }
                tv_top_title.setVisibility(View.GONE);
                ll_top_pic_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String message) {
                tv_top_title.setVisibility(View.VISIBLE);
                ll_top_pic_title.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The similar-games block shows only for a non-empty list; a failure leaves it in its current
     * state.
     */
    private void loadSimilarGames() {
        GameDetailRepository.getInstance().getSimilarGames(gameId, new ResultCallback<List<GameBean>>() {
            @Override
            public void onSuccess(List<GameBean> list) {
                if (list != null && list.size() > 0) {
                    gameSimilarAdapter.setData(list);
                    ll_similar_game_container.setVisibility(View.VISIBLE);
                } else {
                    ll_similar_game_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }

        });
    }

    private void addFloatingView() {

        // The margins are static fields on FloatingView, so they apply to the shared instance
        // wherever else it is shown; taps call QiYuUserUtils.contactKeFu and hiding hides the
        // shared instance.
        FloatingView.MARGIN_EDGE = DisplayUtils.dp2px(10);
        FloatingView.BOTTOM_MARGIN = DisplayUtils.dp2px(140);

        floatingView = FloatingView.get().add();
        floatingView.listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                QiYuUserUtils.contactKeFu(mActivity);
            }

            @Override
            public void onHide(FloatingMagnetView magnetView) {
                FloatingView.get().hide();
            }


        });
    }

    /**
     * Opens the ad-game dialog and hides the floating download view and moving icon while it is
     * up. Closing it binds the ad game's progress to the floating view and shows it; the floating
     * view's callbacks can reopen this dialog or refresh the main button after a download starts
     * or is deleted.
     */
    private void showBrowseAdGameDialog() {
        browseAdGameDialog = new BrowseAdGameDialog(mActivity);
        browseAdGameDialog.setFromPage("game_detail");
        GlideUtil.loadImg(mActivity, browseAdGameBean.getIcon(), iv_game_ball_icon);
        view_down_floating_container.setVisibility(View.INVISIBLE);
        layout_movable_game_icon.setVisibility(View.INVISIBLE);
        browseAdGameDialog.setBrowseAdGameBean(browseAdGameBean);
        browseAdGameDialog.setCanceledOnTouchOutside(false);
        browseAdGameDialog.setmClickCallback(new BrowseAdGameDialog.ClickCallback() {
            @Override
            public void onCloseCallback(BrowseAdGameBean browseAdGameBean) {
                view_down_floating_container.bindDataDownProgress(browseAdGameBean);
                view_down_floating_container.setVisibility(View.VISIBLE);
                view_down_floating_container.setAdGameDownFloatCallback(new MainDownFloatView.AdGameDownFloatCallback() {
                    @Override
                    public void showAdDialog() {
                        showBrowseAdGameDialog();
                    }

                    @Override
                    public void startDown() {
                        setDirectDownView();
                    }

                    @Override
                    public void deleteDown() {
                        setDirectDownView();
                    }

                });
                // The fly-in animation plays only on a close while the stored value is not "1";
                // storing "1" afterwards skips it on later closes.
                if (!"1".equals(CommonPreferences.getInstance().getHaveAdShowAnim())) {
                    layout_movable_game_icon.setVisibility(View.VISIBLE);
                    setMovableGameIconAnim(layout_movable_game_icon);
                    CommonPreferences.getInstance().putHaveAdShowAnim("1");
                }
            }

            @Override
            public void onDownCallback(BrowseAdGameBean browseAdGameBean) {
                MyApplication.getApp().getImei();
                MyApplication.getApp().getOaid();
                setDirectDownView();
            }
        });
        // The dialog may be requested from a late network response, so it is shown only while the
        // activity is not destroyed.
        if (!isDestroyed())
            browseAdGameDialog.show();
    }


    /**
     * Moves the game icon to the floating progress ring using window coordinates: icon at (100,
     * 1600) and ring at (900, 1400) give x = 800 and y = -200. The horizontal part is linear and
     * the vertical part accelerates, both over 800 ms; at the end the icon is hidden and the
     * floating view shown.
     */
    public void setMovableGameIconAnim(View view) {
        int[] locationGame = new int[2];
        int[] locationDownproress = new int[2];

        CircleProgressBarView pross_bar = view_down_floating_container.findViewById(R.id.cpb_down);
        layout_movable_game_icon.getLocationInWindow(locationGame);
        pross_bar.getLocationInWindow(locationDownproress);

        int x = locationDownproress[0] - locationGame[0];
        int y = locationDownproress[1] - locationGame[1];
        System.out.println("=====x===" + x);
        System.out.println("=====y===" + y);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, y);
        translateAnimation1.setInterpolator(new AccelerateInterpolator(1.1f));
        translateAnimation1.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation);

        animationSet.setDuration(800);

        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_down_floating_container.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the social share SDK receives its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The floating view is attached only while the activity is visible and detached again in
        // onStop.
        FloatingView.get().attach(GameDetailActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(GameDetailActivity.this);
    }


    @Override
    protected void onResume() {
        // Resumes the ad dialog, the floating view and any Jzvd video, then recomputes the
        // download button. A reservation game that cannot download yet keeps the disabled 即将上线
        // state; before details arrive setDirectDownView returns at once.
        super.onResume();
        if (browseAdGameDialog != null && browseAdGameDialog.isShowing()) {
            browseAdGameDialog.onResume();
        }
        view_down_floating_container.onLifeCycleResume();
        Jzvd.goOnPlayOnResume();
        if (gameDetail != null) {
            SubscribeInfo subscribeInfo = gameDetail.getSubscribe_info();
            if (subscribeInfo != null) {
                if (!subscribeInfo.canDownload()) {
                    tv_down_or_open.setEnabled(false);
                    progress_download_btn.setProgress(0);
                    tv_down_or_open.setText("即将上线");
                } else {
                    setDirectDownView();
                }
            } else {
                setDirectDownView();
            }
        } else {
            setDirectDownView();
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the back press, and only then does
        // the activity stay open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        // The static MainActivity.needShowAdGame records whether the floating ad download view was
        // visible when this screen paused.
        MainActivity.needShowAdGame = view_down_floating_container.getVisibility() == View.VISIBLE;
        LogUtils.e("SubFragment", "game onPause : ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When opened with mFromRank, videos are not released here.
        if (!mFromRank) {
            Jzvd.releaseAllVideos();
        }

        // Removing the loading runnable keeps it from touching views after destruction.
        if (loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
        LogUtils.e("SubFragment", "game onDestroy : ");

        unRegisterDownloadListener();
        view_down_floating_container.unRegisterDownloadListener();
        // Task and listener are passed to DownloadManager.clearListener before the fields are
        // nulled, since the call needs both.
        DownloadManager.getInstance().clearListener(task, listener);
        task = null;
        listener = null;
    }

}

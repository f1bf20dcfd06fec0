/*
 * Builds one tab of the home screen as a scrolling page: a top image, a featured list with inline
 * video, preview, try-play, new-game, ranking and recommendation sections, hot-region shortcuts
 * and a grid of category tabs passed in through the arguments. initView finds the views, wires the
 * adapters and listeners, then loadDataNet starts the repository requests, and each callback fills
 * or hides its own section. The ranking and recommendation requests start only after the featured
 * request succeeds. Scroll changes are debounced through the shared handler into videoTask, which
 * picks the video row the adapter should play. The collapsing app bar reports its state to the
 * parent HomeNewFragment, and the parent pushes state back through the
 * NotifyAppBarStatusByOtherFragment callbacks.
 */
package com.valvonor.bizhewan.ui.home.tab;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.android.material.appbar.AppBarLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.ui.fragment.VisibilityFragment;
import com.valvonor.bizhewan.model.ad.SplashAdBean;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.model.event.ReservationEvent;
import com.valvonor.bizhewan.model.event.TryPlayJoinInEvent;
import com.valvonor.bizhewan.model.home.GameHotExplodeBean;
import com.valvonor.bizhewan.model.home.HomeTitleGameBean;
import com.valvonor.bizhewan.model.home.HomeTitleTryPlayBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardGoodsActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.home.HomeNewFragment;
import com.valvonor.bizhewan.ui.home.adapter.HomeItemJingPinAdapter;
import com.valvonor.bizhewan.ui.home.adapter.HomeRankListAdapter;
import com.valvonor.bizhewan.ui.home.adapter.HomeTiCaiAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tab.adapter.JingXuanHotRegionAdapter;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity;
import com.valvonor.bizhewan.ui.talk.TalkActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.home.HomeTitleListView;
import com.valvonor.bizhewan.ui.widget.home.HomeTitleListViewBase;
import com.valvonor.bizhewan.ui.widget.home.HomeTitleTryPlayListView;
import com.valvonor.bizhewan.ui.widget.space.GridSpaceItemDecoration;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page's scroll listener, the click target of the hot-region grid and the receiver of
 * app bar and search-text updates from the parent HomeNewFragment.
 */
public class JingXuanFragment extends VisibilityFragment implements NestedScrollView.OnScrollChangeListener, JingXuanHotRegionAdapter.OnRegionItemClick, HomeNewFragment.NotifyAppBarStatusByOtherFragment {

    /**
     * Shared by hideLoadingPlaceholder and the scroll debounce; the no-argument constructor binds
     * it to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();
    private TextView tv_load_finish;
    private SmartRefreshLayout refresh_Layout;
    private HomeItemJingPinAdapter homeItemJingPinAdapter;
    private RecyclerView rv_jingpin;
    private LinearLayoutManager managerJingPin;
    private NestedScrollView nestedScrollView;
    private ImageView iv_home_top_img;
    private HomeTitleListView htlv_yuyue;
    private HomeTitleTryPlayListView htlv_try;
    private HomeTitleListView htlv_xinyou;
    private RecyclerView rv_rank_game;
    private HomeTitleListView htlv_recommend;
    private HomeRankListAdapter homeRankListAdapter;
    private AppBarLayout app_bar_layout;
    private LinearLayout ll_search_container;
    private TextView tv_search;
    private TextView tv_ticai_title;
    private HomeTiCaiAdapter homeTiCaiAdapter;
    private RecyclerView rv_ticai;
    /**
     * Category tabs taken from the arguments; they are shown only after the featured request
     * succeeds, and only when the list is non-empty.
     */
    private List<HomeTabBean> bottomDataList;
    /**
     * Stays false until the parent calls onCanListenerAppBar(true); while false, app bar offset
     * changes do not change the parent's expanded state.
     */
    private boolean canListenAppBar = false;

    /**
     * The list is cast to Serializable to fit into the Bundle, so the caller must pass a list type
     * that implements Serializable, such as ArrayList, or the cast throws.
     */
    public static JingXuanFragment newInstance(int tabId, List<HomeTabBean> bottomDataList) {
        JingXuanFragment fragment = new JingXuanFragment();
        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        args.putSerializable("bottomDataList", (Serializable) bottomDataList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_jingxuan;
    }

    /**
     * The order matters: adapters and views must exist before loadDataNet, whose callbacks write
     * into them, and setSearchListener reads the app bar view found here.
     */
    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy; EventBus rejects a second registration of
        // the same subscriber, so this must run once per instance.
        EventBus.getDefault().register(this);
        // Requires the arguments set by newInstance; a fragment created any other way has no
        // arguments, and getArguments() returns null here.
        bottomDataList = (List<HomeTabBean>) getArguments().getSerializable("bottomDataList");

        RelativeLayout rl_try_play = view.findViewById(R.id.rl_try_play);
        RelativeLayout rl_home_vip_card = view.findViewById(R.id.rl_home_vip_card);
        rl_try_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TryPlayGameActivity.goTryPlayGameActivity(getContext());
            }
        });
        rl_home_vip_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthCardGoodsActivity.goMonthCardBuyActivity(getContext());
            }
        });
        GridView gv_hot_region = view.findViewById(R.id.gv_hot_region);
        gv_hot_region.setAdapter(new JingXuanHotRegionAdapter(getContext(), this));
        tv_load_finish = view.findViewById(R.id.tv_load_finish);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        rv_jingpin = view.findViewById(R.id.rv_jingpin);
        nestedScrollView = view.findViewById(R.id.nested_scrollview);
        nestedScrollView.setOnScrollChangeListener(this);
        iv_home_top_img = view.findViewById(R.id.iv_home_top_img);
        htlv_yuyue = view.findViewById(R.id.htlv_yuyue);
        htlv_try = view.findViewById(R.id.htlv_try);
        htlv_xinyou = view.findViewById(R.id.htlv_xinyou);
        rv_rank_game = view.findViewById(R.id.rv_rank_game);
        htlv_recommend = view.findViewById(R.id.htlv_recommend);
        app_bar_layout = view.findViewById(R.id.app_bar_layout);
        ll_search_container = view.findViewById(R.id.ll_search_container);
        tv_search = view.findViewById(R.id.tv_search);
        tv_ticai_title = view.findViewById(R.id.tv_ticai_title);
        rv_ticai = view.findViewById(R.id.rv_ticai);

        // Only pull-to-refresh is enabled, and it reruns the whole loadDataNet rather than
        // reloading one section.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(refreshLayout -> {
            loadDataNet();
        });

        homeItemJingPinAdapter = new HomeItemJingPinAdapter();
        managerJingPin = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_jingpin.setLayoutManager(managerJingPin);
        // The outer NestedScrollView does the scrolling, so the list lays out all its rows inside
        // it; videoTask relies on this when it measures rows against the screen.
        rv_jingpin.setNestedScrollingEnabled(false);
        rv_jingpin.setAdapter(homeItemJingPinAdapter);
        // With change animations off, a changed item is rebound in place instead of cross-fading
        // between an old and a new holder.
        DefaultItemAnimator animator = (DefaultItemAnimator) rv_jingpin.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        homeItemJingPinAdapter.setJoinGroupCallback(new HomeItemJingPinAdapter.JoinGroupCallback() {
            @Override
            public void joinClick(String team_id) {
                // A null or empty team id shows a toast. A logged-out user is sent to login.
                // Otherwise the join is handled only when the host activity is MainActivity.
                if (team_id != null && team_id.length() > 0) {
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(getContext());
                    } else {
                        if (getActivity() instanceof MainActivity){
                            ((MainActivity) getActivity()).handleOutLinkJoinTeam(team_id);
                        }
                    }
                } else {
                    ToastUtil.show("群还在创建中！");
                }
            }
        });


        homeTiCaiAdapter = new HomeTiCaiAdapter();
        // Three columns with 7dp spacing between cells.
        rv_ticai.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_ticai.addItemDecoration(new GridSpaceItemDecoration(DisplayUtils.dp2px(7)));
        rv_ticai.setNestedScrollingEnabled(false);
        rv_ticai.setAdapter(homeTiCaiAdapter);
        // The tapped index is handed to the parent, which switches tabs; nothing happens if the
        // parent is not a HomeNewFragment.
        homeTiCaiAdapter.setCallback(new HomeTiCaiAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(int tabIndex) {
                if (getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
                    ((HomeNewFragment) getParentFragment()).setSelectedTab(tabIndex);
                }
            }
        });

        setHomeView();
        setSearchListener();
        loadDataNet();
    }

    /**
     * Five requests start at once: banner, featured, preview, try-play and new games. Two more
     * follow on featured success. Only the featured request ends the refresh spinner, and both the
     * banner and featured callbacks ask the parent to hide its placeholder.
     */
    private void loadDataNet() {
        getBannerDataNet();
        // 0 when the invite info is absent, unparsable or has no ad_gid.
        int gid = getAdGid();
        GameHomeRepository.getInstance().getGreatRecommend(gid, new ResultCallback<List<GameHotExplodeBean>>() {
            @Override
            public void onFailure(int state, String msg) {
                LogUtils.i("krj", "hideLoadingPlaceholder getGreatRecommend:" + msg);
                // On failure the placeholder is still hidden and the refresh is still finished, so
                // the spinner never stays stuck after a failed load.
                hideLoadingPlaceholder();
                refresh_Layout.finishRefresh();
            }

            @Override
            public void onSuccess(List<GameHotExplodeBean> data) {
                // A null or empty result leaves the adapter's previous rows in place, so a refresh
                // that returns nothing keeps the old list on screen.
                if (data != null && data.size() > 0) {
                    homeItemJingPinAdapter.setData(data);
                }
                hideLoadingPlaceholder();
                if (bottomDataList != null && bottomDataList.size() > 0) {
                    tv_ticai_title.setVisibility(View.VISIBLE);
                    homeTiCaiAdapter.setData(bottomDataList);
                }
                refresh_Layout.finishRefresh();
                // The end-of-page footer appears only after a successful featured load.
                tv_load_finish.setVisibility(View.VISIBLE);
                // Started only here, so a failed featured request also leaves the ranking and
                // recommendation sections unloaded.
                getHomeRankGame();
                getHomeRecommendGame();
            }
        });

        getHomePreviewGame();
        getHomeTaskGame();
        getHomeNewGame();
    }

    /**
     * Configures the section views and the rank adapter before any data arrives; each view gets
     * the activity so it can start screens from its own rows.
     */
    private void setHomeView() {
        htlv_yuyue.setViewActivity(getActivity());
        htlv_yuyue.setCanOrder(false);
        htlv_yuyue.setReservation(true);
        htlv_yuyue.setCanRightArrow(true);
        // The title tap delegates tab selection to the parent with a fixed index, and only when
        // the parent is a HomeNewFragment.
        htlv_yuyue.setTitleOnClickListener(new HomeTitleListViewBase.TitleOnClickListener() {
            @Override
            public void onClick() {
                if (getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
                    ((HomeNewFragment) getParentFragment()).setSelectedTab(-5);
                }
            }
        });

        htlv_try.setViewActivity(getActivity());
        htlv_try.setCanRightArrow(true);
        htlv_try.setTitleOnClickListener(new HomeTitleListViewBase.TitleOnClickListener() {
            @Override
            public void onClick() {
                TryPlayGameActivity.goTryPlayGameActivity(getContext());
            }
        });

        htlv_xinyou.setViewActivity(getActivity());
        htlv_xinyou.setCanOrder(true);
        htlv_xinyou.setCanRightArrow(true);
        htlv_xinyou.setTitleOnClickListener(new HomeTitleListViewBase.TitleOnClickListener() {
            @Override
            public void onClick() {
                if (getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
                    ((HomeNewFragment) getParentFragment()).setSelectedTab(-1);
                }
            }
        });

        homeRankListAdapter = new HomeRankListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_rank_game.setNestedScrollingEnabled(false);
        rv_rank_game.setLayoutManager(layoutManager);
        rv_rank_game.setAdapter(homeRankListAdapter);
        // The tapped ranking index is forwarded to the parent's jump2Rank.
        homeRankListAdapter.setmRankTitleOnClickListener(new HomeRankListAdapter.RankTitleOnClickListener() {
            @Override
            public void onClick(int index) {
                if (getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
                    ((HomeNewFragment) getParentFragment()).jump2Rank(index);
                }
            }
        });

        htlv_recommend.setViewActivity(getActivity());
        htlv_recommend.setCanOrder(false);
        htlv_recommend.setCanRightArrow(false);
    }

    /**
     * Null data hides the preview section. A failure changes nothing, so the section keeps
     * whatever it showed before.
     */
    private void getHomePreviewGame() {
        GameHomeRepository.getInstance().getHomePreviewGame(new ResultCallback<HomeTitleGameBean>() {
            @Override
            public void onFailure(int state, String msg) {

            }

            @Override
            public void onSuccess(HomeTitleGameBean data) {
                if (data != null) {
                    htlv_yuyue.setData(data);
                } else {
                    htlv_yuyue.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same pattern as the preview section: null data hides the try-play view, and a failure leaves
     * it untouched.
     */
    private void getHomeTaskGame() {
        GameHomeRepository.getInstance().getHomeTaskGame(new ResultCallback<HomeTitleTryPlayBean>() {
            @Override
            public void onFailure(int state, String msg) {

            }

            @Override
            public void onSuccess(HomeTitleTryPlayBean data) {
                if (data != null) {
                    htlv_try.setData(data);
                } else {
                    htlv_try.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Null data hides the new-game section; a failure leaves it untouched.
     */
    private void getHomeNewGame() {
        GameHomeRepository.getInstance().getHomeNewGame(new ResultCallback<HomeTitleGameBean>() {
            @Override
            public void onFailure(int state, String msg) {

            }

            @Override
            public void onSuccess(HomeTitleGameBean data) {
                if (data != null) {
                    htlv_xinyou.setData(data);
                } else {
                    htlv_xinyou.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Visibility follows the result in both directions: a non-empty list shows the ranking, and a
     * null or empty list hides it.
     */
    private void getHomeRankGame() {
        GameHomeRepository.getInstance().getHomeRankGame(new ResultCallback<List<HomeTitleGameBean>>() {
            @Override
            public void onFailure(int state, String msg) {

            }

            @Override
            public void onSuccess(List<HomeTitleGameBean> data) {
                if (data != null && data.size() > 0) {
                    homeRankListAdapter.setData(data);
                    rv_rank_game.setVisibility(View.VISIBLE);
                } else {
                    rv_rank_game.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requested only after the featured list loads; null data hides the recommendation section.
     */
    private void getHomeRecommendGame() {
        GameHomeRepository.getInstance().getHomeRecommendGame(new ResultCallback<HomeTitleGameBean>() {
            @Override
            public void onFailure(int state, String msg) {

            }

            @Override
            public void onSuccess(HomeTitleGameBean data) {
                if (data != null) {
                    htlv_recommend.setData(data);
                } else {
                    htlv_recommend.setVisibility(View.GONE);
                }
            }
        });
    }

    //预约
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReservationEvent event) {
        // An event with game id 0 is dropped without touching the list.
        if (event.getGameId() == 0) {
            return;
        }

        htlv_yuyue.notifyReservationChanged(event.getGameId());
    }

    //试玩
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TryPlayJoinInEvent event) {
        // Passes the task id to the try-play section so it can update its matching row.
        htlv_try.notifyTryChanged(event.getTask_id());
    }

    /**
     * Parses the invite info as JSON and reads ad_gid. For example, {"ad_gid":12} gives 12. An
     * empty string, JSON without the key, or text that fails to parse gives 0. A parse failure is
     * printed and then falls through to return 0.
     */
    private int getAdGid() {
        String inviteApkInfo = ApkUtils.getInviteApkInfo(getContext());
        if (!TextUtils.isEmpty(inviteApkInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                if (jsonObject.has("ad_gid")) {
                    return jsonObject.getInt("ad_gid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Loads the top image with 8dp rounded corners and a default drawable. The click target is
     * taken from the returned type, and unknown types fall back to opening the URL.
     */
    private void getBannerDataNet() {
        GameHomeRepository.getInstance().getHomeTopImg(new ResultCallback<SplashAdBean>() {
            @Override
            public void onFailure(int state, String msg) {
                hideLoadingPlaceholder();
            }

            @Override
            public void onSuccess(SplashAdBean data) {
                // Null data leaves the image and any earlier click listener unchanged; the
                // placeholder is hidden in either case.
                if (data != null) {
                    GlideUtil.loadCornerImg(getContext(), data.getPic(), DisplayUtils.dp2px(8), iv_home_top_img, R.drawable.def_image_big);
                    iv_home_top_img.setOnClickListener(view -> {
                        if (1 == data.getType()) {//游戏详情
                            GameDetailActivity.goGameDetails(getContext(), data.getGid());
                        } else if (2 == data.getType()) {//网页地址
                            WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), data.getUrl());
                        } else if (3 == data.getType()) {//话题详情
                            // Topic and post targets need a logged-in user; otherwise the tap
                            // opens login instead.
                            if (UserManager.getInstance().isNotLogin()) {
                                LoginActivity.goLoginActivity(getContext());
                            } else {
                                TalkActivity.goTalkActivity(getContext(), data.getIssue_id());
                            }
                        } else if (4 == data.getType()) {//帖子详情
                            if (UserManager.getInstance().isNotLogin()) {
                                LoginActivity.goLoginActivity(getContext());
                            } else {
                                PostDetailActivity.goPostDetailActivity(getContext(), data.getPost_id());
                            }
                        } else {
                            WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), data.getUrl());
                        }
                    });

                }

                hideLoadingPlaceholder();
            }
        });
    }

    /**
     * The parent is looked up when the delayed task runs 300ms later, not when it is posted, so a
     * fragment detached in between does nothing. Two calls per load post two tasks.
     */
    private void hideLoadingPlaceholder() {
        handler.postDelayed(() -> {
            if (getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
                LogUtils.i("krj", "hideLoadingPlaceholder handler");
                ((HomeNewFragment) getParentFragment()).hideLoadingPlaceholder();
            }
        }, 300);
    }

    /**
     * Left empty; loading starts from initView and from pull-to-refresh instead.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Copies the server's URLs into static AppConfig fields, then opens the gift page. It is
     * triggered only from hot-region id 2 when no gift URL is known yet; after one success, later
     * taps open the page directly.
     */
    private void getCommonConfig() {
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                if (data != null) {
                    AppConfig.RECYCLE_CHANGE_GAME_URL = data.getRecycle_url();
                    AppConfig.GIVE_648_GIFT_URL = data.getX648_gift_url();
                    AppConfig.CHANGE_GAME_WELFARE_URL = data.getMovegame_goods_list_url();
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = data.getMovegame_goods_detail_url();
                    AppConfig.BUY_ROLE_WELFARE_URL = data.getBuy_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = data.getSale_game_user();
                    AppConfig.TEAMCHAT_ROOM_URL = data.getTeamchat_room();
                    // A missing sign-in URL is stored empty, unlike the other assignments.
                    AppConfig.SIGNIN_URL = data.getSignin_url() != null ? data.getSignin_url() : "";

                    // Opens the gift page straight after storing the URL, so the tap that caused
                    // the fetch still ends on that page.
                    WebViewSampleActivity.goWebViewSample648Gift(getContext(), AppConfig.GIVE_648_GIFT_URL);
                }
            }

            @Override
            public void onFailure(int state, String msg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Lets the featured adapter resume its video behaviour when the tab becomes visible.
        homeItemJingPinAdapter.onVisibleChanged(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        homeItemJingPinAdapter.onVisibleChanged(false);
        // Besides telling the adapter, this stops every Jzvd player in the process, not just the
        // ones on this tab.
        Jzvd.releaseAllVideos();
    }

    /**
     * Scratch rectangle reused by each videoTask run; the runs are posted to the single handler,
     * so they never use it at the same time.
     */
    private Rect rect = new Rect();

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Debounce: each scroll event cancels the pending task and schedules a new one. Events at
        // 0, 50 and 100ms give a single run at 250ms.
        handler.removeCallbacks(videoTask);
        handler.postDelayed(videoTask, 150);
    }

    /**
     * Picks the first video row in the adapter's key set that is on screen and almost fully
     * visible, then lets the adapter decide playback. The key set's iteration order decides which
     * row wins when several qualify, and null is passed when none does.
     */
    Runnable videoTask = new Runnable() {
        @Override
        public void run() {
            synchronized (JingXuanFragment.class) {
                //找到第一个可见且几乎完整显示的视频条目
                View maxSlideVideoItemView = null;
                for (View videoItemView : homeItemJingPinAdapter.getVideoItemViews().keySet()) {
                    // Returns false when the row is entirely off screen, and rect then holds no
                    // usable bounds.
                    boolean isVideoItem = videoItemView.getGlobalVisibleRect(rect);
                    // A row qualifies when less than 100px of it is hidden. With a 600px row,
                    // 520px visible gives 80 and qualifies, while 450px visible gives 150 and does
                    // not.
                    if (isVideoItem && maxSlideVideoItemView == null
                            && videoItemView.getMeasuredHeight() - rect.height() < 100) {
                        maxSlideVideoItemView = videoItemView;
                    }
                }
                //进行播放判断
                homeItemJingPinAdapter.refreshBySelectView(maxSlideVideoItemView);
            }
        }
    };

    /**
     * Dispatches on the hot-region id; an id other than 1 to 4 does nothing.
     */
    @Override
    public void onClick(JingXuanHotRegionAdapter.HotRegionBean bean) {
        if (bean.getId() == 2) {
            // Uses the cached gift URL when present; otherwise fetches the config, and the
            // double-click check keeps quick repeated taps from firing several requests.
            if (AppConfig.GIVE_648_GIFT_URL != null && AppConfig.GIVE_648_GIFT_URL.length() > 0) {
                WebViewSampleActivity.goWebViewSample648Gift(getContext(), AppConfig.GIVE_648_GIFT_URL);
            } else {
                if (!DoubleClickCheck.isFastDoubleClick2()) {
                    getCommonConfig();
                }
            }
        } else if (bean.getId() == 3) {
            //月卡
            MonthCardGoodsActivity.goMonthCardBuyActivity(getContext());
        } else if (bean.getId() == 4) {
            // The task screen needs a logged-in user; others are sent to login.
            if (!UserManager.getInstance().isNotLogin()) {//已经登录
                TaskActivity.goTaskActivity(getContext());
            } else {
                LoginActivity.goLoginActivity(getContext());
            }
        } else if (bean.getId() == 1) {
            TryPlayGameActivity.goTryPlayGameActivity(getContext());
        }
    }

    /**
     * Assumes the parent is a HomeNewFragment at this point, because the first line reads
     * isExpanded from the lookup result without a null check.
     */
    private void setSearchListener() {
        HomeNewFragment homeNewFragment = getHomeNewFragment();
        // Starts from the parent's shared expanded flag, so a newly built tab matches the app bar
        // state of the other tabs.
        app_bar_layout.setExpanded(homeNewFragment.isExpanded);
        ll_search_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNewFragment fragment = getHomeNewFragment();
                if (fragment != null) {
                    // Searches for whatever text the parent last pushed into tv_search through
                    // onSearchTextChange.
                    fragment.goSearch(tv_search.getText().toString());
                }
            }
        });
        // An offset of 0 counts as expanded, and an absolute offset at or beyond the total scroll
        // range counts as collapsed; offsets in between report nothing. The parent's flag is
        // checked first, so only changes are reported: with a range of 300, -150 does nothing and
        // -300 reports collapse once.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!canListenAppBar) {
                    return;
                }

                HomeNewFragment fragment = getHomeNewFragment();
                if (fragment != null) {
                    if (verticalOffset == 0) {//展开
                        if (!fragment.isExpanded) {
                            fragment.isExpanded = true;
                            fragment.onAppBarExpanded(JingXuanFragment.this);
                        }
                    } else if (Math.abs(verticalOffset * 1.0f) >= appBarLayout.getTotalScrollRange()) {//折叠
                        if (fragment.isExpanded) {
                            fragment.isExpanded = false;
                            fragment.onAppBarCollapsed(JingXuanFragment.this);
                        }
                    }
                }

                // Float division by the scroll range. For example, offset -150 with range 300
                // gives scale 0.5 and alpha 0.5, and alpha2 caps alpha at 1.
                float scale = (Math.abs(verticalOffset * 1.0f) / (appBarLayout.getTotalScrollRange()));
                float alpha = (1.0f - scale) * 1.0f;
                float alpha2 = Math.min(alpha, 1.0f);
            }
        });
    }

    /**
     * Returns null when the fragment is not added or the parent is missing or of another type;
     * callers null-check the result, except setSearchListener.
     */
    private HomeNewFragment getHomeNewFragment() {
        if (isAdded() && getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
            return (HomeNewFragment) getParentFragment();
        }

        return null;
    }

    @Override
    public void onOtherAppBarExpanded() {
        // Guarded because the parent may call this while the fragment is detached or before
        // initView has found the app bar.
        if (isAdded()) {
            if (app_bar_layout != null) {
                app_bar_layout.setExpanded(true);
            }
        }
    }

    @Override
    public void onOtherAppBarCollapsed() {
        if (isAdded()) {
            if (app_bar_layout != null) {
                app_bar_layout.setExpanded(false);
            }
        }
    }

    @Override
    public void onCanListenerAppBar(boolean canListenAppBar) {
        // A call that arrives while the fragment is not added is dropped, so the gate keeps its
        // previous value.
        if (isAdded()) {
            this.canListenAppBar = canListenAppBar;
        }
    }

    @Override
    public void onSearchTextChange(String searchText) {
        // Keeps this tab's search label in step with the parent; calls made before the view exists
        // are ignored.
        if (isAdded()) {
            if (tv_search != null) {
                tv_search.setText(searchText);
            }
        }
    }
}

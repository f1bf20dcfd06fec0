/*
 * Runs the home screen: a tab strip above a ViewPager whose pages come from HomeFragmentAdapter,
 * plus a search icon, a sign-in entry and two optional floating balls. initView wires the
 * listeners, reads the tabs cached in CommonPreferences, then starts three independent requests:
 * the tab list (falling back to the cached tabs), the home info that drives the sign-in dot, and
 * the search words that PeriodDataComponent feeds back. Pages that implement
 * NotifyAppBarStatusByOtherFragment get broadcasts through the adapter's fragment map. The
 * broadcasts say which page may react to its app bar, that another page's bar expanded or
 * collapsed, and each new search word.
 */
package com.valvonor.bizhewan.ui.home;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.AppLog;
import com.gyf.immersionbar.ImmersionBar;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.ui.fragment.VisibilityFragment;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.model.common.HomeWxPopBean;
import com.valvonor.bizhewan.model.home.HomePageInfo;
import com.valvonor.bizhewan.model.home.tab.HomeTabBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.home.adapter.HomeFragmentAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tab.RankingFragment;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingIconTabLayout;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页新布局
 *
 */
public class HomeNewFragment extends VisibilityFragment {

    /**
     * Bound to the looper of the thread that creates the fragment; used only to delay hiding the
     * loading placeholder after a failed tab request.
     */
    Handler handler = new Handler();
    private HomeFragmentAdapter homeFragmentAdapter;
    private SlidingIconTabLayout home_tab_layout;
    private ViewPager home_view_pager;
    private ImageView iv_top_sign;
    private TextView tv_sign_dot;
    private RelativeLayout rl_loading_placeholder;
    //首页 tab栏数据
    private HomeTabUIBean homeTabBean = null;
    private ImageView iv_new_user_coupon_ball;
    private ImageView iv_home_wx_small_ball;
    private ImageView iv_ranking_tab_layout_bg;

    public boolean isExpanded = true;
    private Animation animationIn;
    private Animation animationOut;
    private ImageView tv_search;
    /**
     * Calls back with search words once setData and start have been called; paused and restarted
     * with the fragment's visibility and stopped in onDestroy.
     */
    private PeriodDataComponent mPeriodDataComponent;
    /**
     * Latest word from the component; null until the first callback, and passed as it is to the
     * search screen when the icon is tapped.
     */
    private String searchWord;

    /**
     * app bar 折叠 扥外部fragment交互
     */
    public interface NotifyAppBarStatusByOtherFragment {

        /**
         * Receives true only for the page whose adapter key equals the current pager position, and
         * false for every other page in the map.
         */
        void onCanListenerAppBar(boolean canListenerAppBar);

        /**
         * Sent to every mapped page except the one whose own app bar expanded.
         */
        void onOtherAppBarExpanded();

        void onOtherAppBarCollapsed();

        /**
         * Receives each word from PeriodDataComponent, sent to every mapped page including the
         * current one.
         */
        void onSearchTextChange(String searchText);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void loadData() {
    }


    @Override
    protected void initView(View view) {
        // Sized first so the layout below it starts under the system status bar.
        initStatusBarHeight(view);
        rl_loading_placeholder = view.findViewById(R.id.rl_loading_placeholder);
        // Stays visible until hideLoadingPlaceholder runs; within this class that is scheduled
        // only after a failed tab request, and the method is public for other callers.
        rl_loading_placeholder.setVisibility(View.VISIBLE);
        LogUtils.i("krj", "rl_loading_placeholder VISIBLE");
        //加载占位
        ImageView iv_loading_placeholder = view.findViewById(R.id.iv_loading_placeholder);
        GlideUtil.loadImgNoDefCommon(getContext(), R.drawable.loading_list_placeholder_pic, iv_loading_placeholder, null);
        tv_search = view.findViewById(R.id.tv_search);
        // Hidden while the app bar is expanded; onAppBarCollapsed shows it again with animationIn.
        tv_search.setVisibility(View.GONE);
        // Both animations are loaded once and reused on every expand and collapse.
        animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.view_search_icon_in);
        animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.view_search_icon_out);
        mPeriodDataComponent = new PeriodDataComponent();
        // Each word is pushed to all pages and kept in searchWord so a later tap searches for the
        // word currently shown.
        mPeriodDataComponent.setmPeriodDataListener(new PeriodDataComponent.PeriodDataListener() {
            @Override
            public void onPeriodDataCallback(String data) {
                setSearchTextChange(data);
                searchWord = data;
            }
        });
        // Opens the search screen first, then sends the click event to whichever analytics SDKs
        // the AppConfig flags enable; both, one or neither may fire.
        tv_search.setOnClickListener(v -> {
            goSearch(searchWord);
            if (AppConfig.canDouYinAction) {
                //上报 抖音搜索
                onGameAddiction();
            }
            if (AppConfig.canQiLinAction) {
                //上报 奇麟
                onGameAddictionQinlin();
            }
        });
        iv_new_user_coupon_ball = view.findViewById(R.id.iv_new_user_coupon_ball);
        iv_home_wx_small_ball = view.findViewById(R.id.iv_home_wx_small_ball);
        iv_ranking_tab_layout_bg = view.findViewById(R.id.iv_ranking_tab_layout_bg);
        home_tab_layout = view.findViewById(R.id.home_tab_layout);
        home_view_pager = view.findViewById(R.id.home_view_pager);
        iv_top_sign = view.findViewById(R.id.iv_top_sign);
        tv_sign_dot = view.findViewById(R.id.tv_sign_dot);

        // Uses the child fragment manager, so the pages live inside this fragment's lifecycle.
        homeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager());
        home_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (homeFragmentAdapter != null) {
                    List<HomeTabBean> cateTab = homeFragmentAdapter.getTabs();
                    if (position < cateTab.size()) {
                        if (cateTab.get(position).getId() == -3) {
                            ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
                            iv_ranking_tab_layout_bg.setVisibility(View.VISIBLE);
                            tv_search.setImageResource(R.drawable.icon_home_search_white);
                            RankingFragment rankingFragment = homeFragmentAdapter.getRankingFragment();
                            if (rankingFragment != null) {
                                rankingFragment.onSelected();
                            }
                        } else {
                            RankingFragment rankingFragment = homeFragmentAdapter.getRankingFragment();
                            if (rankingFragment != null) {
                                rankingFragment.onUnSelected();
                            }
                            ImmersionBar.with(getActivity())
                                    .statusBarDarkFont(true)
                                    .navigationBarColor(R.color.colorNavigationBar)
                                    .init();
                            tv_search.setImageResource(R.drawable.icon_home_search_blue);
                            iv_ranking_tab_layout_bg.setVisibility(View.GONE);
                        }
                    }
                    setCanListenerAppBar(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        home_view_pager.setAdapter(homeFragmentAdapter);
        //viewpager缓存4页
        home_view_pager.setOffscreenPageLimit(4);
        // Bound after setAdapter so the tab strip can read the pager's pages.
        home_tab_layout.setViewPager(home_view_pager);

        // Not logged in opens login. A known SIGNIN_URL opens the web page directly. Otherwise the
        // config is fetched, guarded against fast double taps, and getCommonConfig opens the page
        // when the fetch returns a URL.
        iv_top_sign.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(getContext());
            } else {
                if (AppConfig.SIGNIN_URL != null && AppConfig.SIGNIN_URL.length() > 0) {
                    WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.SIGNIN_URL, false, true, true, false);
                } else {
                    if (!DoubleClickCheck.isFastDoubleClick2()) {
                        getCommonConfig();
                    }
                }
            }

        });
        // Read before the network call so a null or failed response can fall back to the last
        // saved tabs.
        homeTabBean = CommonPreferences.getInstance().getHomeFragmentTabs();

        // The three requests are independent and may finish in any order.
        loadDataNet();
        loadHomePageInfo();
        getSearchWords();
    }

    private void initStatusBarHeight(View view) {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
        if (statusBarHeight == 0) {
            //如果获取不到状态栏高度， 使用高度为26dp状态栏高度
            statusBarHeight = DisplayUtils.dp2px(26);
        }
        View viewStatusBar = view.findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        // The spacer view takes the status bar height, e.g. 26dp converted to pixels when the
        // measured height is 0.
        layoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(layoutParams);
    }

    private void loadDataNet() {
        // Fresh data replaces the tabs, refreshes the strip, updates the field and the cache, and
        // then resends app bar permission for the current page. Null data or a failure reuses the
        // cached tabs if there are any.
        GameHomeRepository.getInstance().getHomeTab(new ResultCallback<HomeTabUIBean>() {
            @Override
            public void onSuccess(HomeTabUIBean data) {
                if (data != null) {
                    homeFragmentAdapter.setData(data.getTop_cate_tab(), data.getBottom_cate_tab());
                    home_tab_layout.notifyDataSetChanged();
                    homeTabBean = data;
                    CommonPreferences.getInstance().putHomeFragmentTabs(homeTabBean);
                    int currentItem = home_view_pager.getCurrentItem();
                    setCanListenerAppBar(currentItem);
                } else {
                    if (homeTabBean != null) {
                        homeFragmentAdapter.setData(homeTabBean.getTop_cate_tab(), homeTabBean.getBottom_cate_tab());
                        home_tab_layout.notifyDataSetChanged();
                    }
                    int currentItem = home_view_pager.getCurrentItem();
                    setCanListenerAppBar(currentItem);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (homeTabBean != null) {
                    homeFragmentAdapter.setData(homeTabBean.getTop_cate_tab(), homeTabBean.getBottom_cate_tab());
                    home_tab_layout.notifyDataSetChanged();
                    int currentItem1 = home_view_pager.getCurrentItem();
                    setCanListenerAppBar(currentItem1);
                }
                // 40 * 1000 = 40,000 ms; only this failure path schedules the hide, and it does so
                // even when cached tabs were shown.
                handler.postDelayed(() -> hideLoadingPlaceholder(), 40 * 1000);
            }
        });
    }

    public void loadHomePageInfo() {
        GameHomeRepository.getInstance().getHomeInfo(new ResultCallback<HomePageInfo>() {
            @Override
            public void onSuccess(HomePageInfo data) {
                // today_had_signin equal to 1 hides the dot; 0 or any other value shows it. A null
                // response or a failure leaves the dot as it was.
                if (data != null) {
                    if (data.getToday_had_signin() == 1) {
                        tv_sign_dot.setVisibility(View.GONE);
                    } else {
                        tv_sign_dot.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }

            @Override
            public void handleError(int errCode, String errMsg) {

            }
        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void hideLoadingPlaceholder() {
        rl_loading_placeholder.setVisibility(View.GONE);
    }

    /**
     * Moves to the first tab whose id equals cateId; if nothing matches, or the views are not yet
     * created, the page stays where it is.
     */
    public void setSelectedTab(int cateId) {
        if (home_view_pager != null && ((homeFragmentAdapter != null))) {
            List<HomeTabBean> cateTab = homeFragmentAdapter.getTabs();
            for (int i = 0; i < cateTab.size(); i++) {
                if (cateTab.get(i).getId() == cateId) {
                    home_view_pager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Uses the tab strip's current index rather than the pager's. Returns true only when the
     * fragment is added, the index is inside the tab list and that tab's canShowRankIcon is true.
     * The local homeTabBean shadows the field of the same name.
     */
    public boolean getCurrentTabIsRanking() {
        if (isAdded()) {
            int currentTab = home_tab_layout.getCurrentTab();
            if (currentTab < homeFragmentAdapter.getTabs().size()) {
                HomeTabBean homeTabBean = homeFragmentAdapter.getTabs().get(currentTab);
                if (homeTabBean != null && homeTabBean.canShowRankIcon()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 显示新用户红包球
     */
    public void showNewUserCouponBall(String picDialogUrl, String picBallUrl) {
        // A null view means initView has not run yet, and the call does nothing. The ball always
        // shows the local home_coupon_mini drawable; both URLs are only passed on when it is
        // tapped.
        if (iv_new_user_coupon_ball != null) {
            iv_new_user_coupon_ball.setVisibility(View.VISIBLE);
            GlideUtil.loadImgNoDefCommon(getContext(),
                    R.drawable.home_coupon_mini,
                    iv_new_user_coupon_ball, null);
            iv_new_user_coupon_ball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a MainActivity host hides the ball and opens the dialog; under any
                    // other host the tap does nothing.
                    if (getActivity() instanceof MainActivity) {
                        iv_new_user_coupon_ball.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).showHomeCouponDialog(picDialogUrl, picBallUrl);
                    }
                }
            });
        }
    }

    /**
     * 显示微信弹窗小icon
     */
    public void showWxSmallBall(HomeWxPopBean homeWxPopBean) {
        if (iv_home_wx_small_ball != null) {
            iv_home_wx_small_ball.setVisibility(View.VISIBLE);
            // Calls getThumb directly, so homeWxPopBean must not be null when the view exists.
            GlideUtil.loadImgNoDefCommon(getContext(), homeWxPopBean.getThumb(), iv_home_wx_small_ball, null);
            iv_home_wx_small_ball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        iv_home_wx_small_ball.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).showHomeAddWxDialog(homeWxPopBean);
                    }
                }
            });
        }
    }

    /**
     * On success the returned URLs are written into global AppConfig fields that other screens
     * read, then the sign-in page is opened if it has one. Later taps use the stored SIGNIN_URL
     * directly.
     */
    private void getCommonConfig() {
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                if (data != null) {
                    // Each value is copied into AppConfig exactly as returned, so a missing field
                    // overwrites the old global with null.
                    String recycle_url = data.getRecycle_url();
                    AppConfig.RECYCLE_CHANGE_GAME_URL = recycle_url;
                    String x648_gift_url = data.getX648_gift_url();
                    AppConfig.GIVE_648_GIFT_URL = x648_gift_url;
                    String movegame_goods_detail_list = data.getMovegame_goods_list_url();//交易平台-换游戏-商品列表
                    AppConfig.CHANGE_GAME_WELFARE_URL = movegame_goods_detail_list;
                    String movegame_goods_detail_url = data.getMovegame_goods_detail_url();//交易平台-换游戏-商品详情
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = movegame_goods_detail_url;
                    String user_trade_buy_game_user = data.getBuy_game_user();
                    AppConfig.BUY_ROLE_WELFARE_URL = user_trade_buy_game_user;
                    String user_trade_sale_game_user = data.getSale_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = user_trade_sale_game_user;
                    String team_chat_room = data.getTeamchat_room();
                    AppConfig.TEAMCHAT_ROOM_URL = team_chat_room;
                    // Both values are stored as strings; a missing sign-in URL is stored empty.
                    AppConfig.SHOW_TRADE = data.getShow_trade() + "";
                    AppConfig.SIGNIN_URL = data.getSignin_url() != null ? data.getSignin_url() : "";
                    if (AppConfig.SIGNIN_URL.length() > 0) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.SIGNIN_URL, false, true, true, false);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 搜索点击事件 抖音上报
     */
    public void onGameAddiction() {
        // Sends {"origin_event":"click_search"} as event "game_addiction"; if put throws, the
        // trace is printed and the event is still sent, possibly with an empty object.
        JSONObject object = new JSONObject();
        try {
            object.put("origin_event", "click_search");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("game_addiction", object);
    }

    /**
     * 搜索点击事件 奇麟上报
     */
    public void onGameAddictionQinlin() {
        // Same payload and event name as onGameAddiction, sent through QiLinTrans instead of
        // AppLog.
        JSONObject object = new JSONObject();
        try {
            object.put("origin_event", "click_search");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QiLinTrans.uploadTrans("game_addiction", object);
    }

    /**
     * 排行榜跳转二级入口
     */
    public void jump2Rank(int cateId) {
        // The loop does not stop at a match, so if several tabs have id -3 the last one is
        // selected.
        List<HomeTabBean> cateTab = homeFragmentAdapter.getTabs();
        for (int i = 0; i < cateTab.size(); i++) {
            if (cateTab.get(i).getId() == -3) {
                home_view_pager.setCurrentItem(i);
            }
        }
        if ((homeFragmentAdapter != null)) {
            // The sub-jump runs only when RankingFragment exists and is added; if the page has not
            // been created yet, cateId is dropped.
            RankingFragment rankingFragment = homeFragmentAdapter.getRankingFragment();
            if (rankingFragment != null && rankingFragment.isAdded()) {
                rankingFragment.jumpSubByCateId(cateId);
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The null check covers visibility callbacks that arrive before initView has created the
        // component.
        if (mPeriodDataComponent != null) {
            mPeriodDataComponent.reStart();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (mPeriodDataComponent != null) {
            mPeriodDataComponent.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPeriodDataComponent != null) {
            mPeriodDataComponent.stop();
        }
    }

    private void getSearchWords() {
        GameHomeRepository.getInstance().getSearchWords(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                if (data != null) {
                    // setData must come before start. Null data leaves the component idle, so
                    // searchWord stays null and no words reach the pages.
                    mPeriodDataComponent.setData(data);
                    mPeriodDataComponent.start();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    public void goSearch(String searchWords) {
        // searchWords may be null when the icon is tapped before the first word has arrived.
        GameSearchActivity.goGameSearch(getContext(), "2", searchWords);
    }

    public void onAppBarExpanded(Fragment f) {
        // Starts the fade-out and hides the icon when it ends. The listener is attached after
        // startAnimation, and each call replaces the listener on the shared Animation object.
        tv_search.startAnimation(animationOut);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_search.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Pages are matched by identity, so every mapped page except f hears that another bar
        // expanded.
        Map<Integer, Fragment> fragmentMap = homeFragmentAdapter.getFragmentMap();
        for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
            Fragment temp = entry.getValue();
            if (temp != null && (f == temp ? false : true)) {
                if (temp instanceof NotifyAppBarStatusByOtherFragment) {
                    ((NotifyAppBarStatusByOtherFragment) temp).onOtherAppBarExpanded();
                }
            }
        }
    }

    public void onAppBarCollapsed(Fragment f) {
        // Made visible before the fade-in starts so the animation can be seen.
        tv_search.setVisibility(View.VISIBLE);
        tv_search.startAnimation(animationIn);
        Map<Integer, Fragment> fragmentMap = homeFragmentAdapter.getFragmentMap();
        for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
            Fragment temp = entry.getValue();
            if (temp != null && (f == temp ? false : true)) {
                if (temp instanceof NotifyAppBarStatusByOtherFragment) {
                    ((NotifyAppBarStatusByOtherFragment) temp).onOtherAppBarCollapsed();
                }
            }
        }
    }

    private void setCanListenerAppBar(int position) {
        // Map keys are pager positions: for position 2, the page keyed 2 gets true and all others
        // get false. Pages not yet in the map get nothing until a later call.
        Map<Integer, Fragment> fragmentMap = homeFragmentAdapter.getFragmentMap();
        for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
            Fragment temp = entry.getValue();
            if (temp != null && temp instanceof NotifyAppBarStatusByOtherFragment) {
                if (position == entry.getKey()) {
                    ((NotifyAppBarStatusByOtherFragment) temp).onCanListenerAppBar(true);
                } else {
                    ((NotifyAppBarStatusByOtherFragment) temp).onCanListenerAppBar(false);
                }
            }
        }
    }

    private void setSearchTextChange(String data) {
        // No page is skipped, unlike the expand and collapse broadcasts.
        Map<Integer, Fragment> fragmentMap = homeFragmentAdapter.getFragmentMap();
        for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
            Fragment temp = entry.getValue();
            if (temp != null && temp instanceof NotifyAppBarStatusByOtherFragment) {
                ((NotifyAppBarStatusByOtherFragment) temp).onSearchTextChange(data);
            }
        }
    }
}

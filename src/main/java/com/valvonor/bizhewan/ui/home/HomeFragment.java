/*
 * Builds the home screen: a banner carousel, a fixed row of shortcut buttons, several game lists,
 * region entries, a dismissible new-user guide and a download indicator dot. initView looks up the
 * views, attaches adapters and click handlers, then starts the banner request and loadDataNet,
 * whose GameHomeRepository callbacks hand results to the adapters; pull-to-refresh runs both
 * requests again. The dot reflects DownloadManager's in-progress tasks, checked at startup and
 * again on each UpdateDownDotEvent delivered through EventBus, which is registered in initView and
 * unregistered in onDestroy. Banner auto-play is started and stopped by onResume, onPause and
 * visibility hints.
 */
package com.valvonor.bizhewan.ui.home;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerCompat;
import cn.bingoogolapple.bgabanner.BGAViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.UpdateDownDotEvent;
import com.valvonor.bizhewan.model.home.BannerBean;
import com.valvonor.bizhewan.model.home.GameHotExplodeBean;
import com.valvonor.bizhewan.model.home.HomeBtnBean;
import com.valvonor.bizhewan.model.home.HomeGameDataBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.down.DownManageActivity;
import com.valvonor.bizhewan.ui.home.adapter.HomeBtnAdapter;
import com.valvonor.bizhewan.ui.home.adapter.HomeGameAdapter;
import com.valvonor.bizhewan.ui.home.adapter.HomeHotAdapter;
import com.valvonor.bizhewan.ui.home.adapter.HomeItemGameAdapter;
import com.valvonor.bizhewan.ui.home.adapter.HomeItemJingPinAdapter;
import com.valvonor.bizhewan.ui.home.big.BigCompanyGameActivity;
import com.valvonor.bizhewan.ui.home.hot.HotExplodeGameActivity;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：主页
 */
public class HomeFragment extends BaseLazyFragment {

    /**
     * Carousel whose pages are filled only after a successful getBannerDataNet response; its
     * auto-play is toggled by the lifecycle methods near the end of the class.
     */
    private BGABannerCompat banner_home;
    private HomeHotAdapter homeHotAdapter;
    private HomeGameAdapter homeGameAdapter;
    private RecyclerView recyclerViewGame;
    private RelativeLayout rl_hot_title;
    private TextView tv_hot_sub_title;
    private RecyclerView rv_hot;

    private RelativeLayout rl_new_title;
    private TextView tv_new_sub_title;
    private RecyclerView rv_new;
    private RecyclerView rv_jingpin;
    private HomeItemJingPinAdapter homeItemJingPinAdapter;
    private LinearLayout ll_region_hot;
    private RelativeLayout rl_region_try;
    private RelativeLayout rl_region_big_factory;
    private TextView tv_hot;
    private TextView tv_try;
    private TextView tv_big;
    private HomeItemGameAdapter newGameAdapter;
    private ImageView iv_close_guide;
    private TextView tv_go_guide_video;
    private TextView tv_load_finish;
    private TextView tv_down_dot;
    private SmartRefreshLayout refresh_Layout;
    /**
     * Fragment-owned list handed to homeGameAdapter; it is cleared and refilled only on a
     * non-empty getGameAndTopic response, so a failed or empty reply leaves the previous content
     * on screen.
     */
    private List<HomeGameDataBean>  listHomeGameData=new ArrayList<>();
    private LinearLayout ll_point_container;
    private RelativeLayout rl_new_user_guide;
    /**
     * Reset to 1 before every loadDataNet call, both on first load and on pull-to-refresh.
     */
    private int page=1;


    @Override
    protected int getLayoutView() {
        // Layout resource that must contain every view id looked up in initView.
        return R.layout.fragment_home;
    }


    Handler handler=new Handler();

    /**
     * Looks up and wires every view before any network request, so callbacks always find their
     * adapters set; the EventBus registration and the first dot check come last.
     */
    @Override
    protected void initView(View view) {
        // Opens the download manager only after the storage permissions returned by
        // AndroidVersionAdaptationUtil are requested through XXPermissions.
        view.findViewById(R.id.iv_top_down).setOnClickListener(v -> {
            String[] pers = AndroidVersionAdaptationUtil.getStoragePermission(getContext());
            XXPermissions.with(HomeFragment.this)
                    .permission(pers)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // With a partial grant, all is false and nothing happens: no screen
                            // opens and no toast is shown.
                            if (all) {
                                DownManageActivity.goDownManage(getContext());
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtil.show("请开启存储权限！");
                        }
                    });

        });

        view.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSearchActivity.goGameSearch(getContext());
            }
        });
        tv_down_dot=view.findViewById(R.id.tv_down_dot);
        tv_load_finish=view.findViewById(R.id.tv_load_finish);
        refresh_Layout=view.findViewById(R.id.refresh_Layout);
        ll_point_container=view.findViewById(R.id.ll_point_container);

        //热游推荐
        rl_hot_title=view.findViewById(R.id.rl_hot_title);
        tv_hot_sub_title=view.findViewById(R.id.tv_hot_sub_title);
        rv_hot=view.findViewById(R.id.rv_hot);
        //新游速递
        rl_new_title=view.findViewById(R.id.rl_new_title);
        tv_new_sub_title=view.findViewById(R.id.tv_new_sub_title);
        rv_new=view.findViewById(R.id.rv_new);

        //精品推荐
        rv_jingpin=view.findViewById(R.id.rv_jingpin);

        //banner
        banner_home=view.findViewById(R.id.banner_home);

        //专区
        ll_region_hot=view.findViewById(R.id.ll_region_hot);
        rl_region_try=view.findViewById(R.id.rl_region_try);
        rl_region_big_factory=view.findViewById(R.id.rl_region_big_factory);
        tv_hot=view.findViewById(R.id.tv_hot);
        tv_try=view.findViewById(R.id.tv_try);
        tv_big=view.findViewById(R.id.tv_big);
        //新手引导
        rl_new_user_guide=view.findViewById(R.id.rl_new_user_guide);
        iv_close_guide=view.findViewById(R.id.iv_close_guide);
        tv_go_guide_video=view.findViewById(R.id.tv_go_guide_video);


        //banner
        banner_home.setIndicatorVisibility(false);
        banner_home.setAdapter(new BGABanner.Adapter<View, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, final BannerBean model, int position) {
                ImageView bannerImg=itemView.findViewById(R.id.banner_img);
                ImageView gameIcon=itemView.findViewById(R.id.iv_game_icon);
                TextView gameName=itemView.findViewById(R.id.tv_game_name);
                TextView gameType=itemView.findViewById(R.id.tv_game_type);
                TextView gameDiscount=itemView.findViewById(R.id.tv_banner_game_discount);
                TextView unitDiscount=itemView.findViewById(R.id.tv_banner_unit_discount);
                TextView gameDecs=itemView.findViewById(R.id.tv_banner_game_decs);
                gameName.setText(model.getGame_name());
                gameType.setText(model.getGame_category_name());
                gameDiscount.setText(model.getDiscount());
                gameDecs.setText(model.getGame_brief());
                // The discount value and its unit label are shown together only when show_discount
                // equals 1; any other value hides both, though the discount text is still set.
                if(model.getShow_discount()==1){
                    gameDiscount.setVisibility(View.VISIBLE);
                    unitDiscount.setVisibility(View.VISIBLE);
                }else{
                    gameDiscount.setVisibility(View.GONE);
                    unitDiscount.setVisibility(View.GONE);
                }

                // The banner image gets 8dp corners and a large placeholder drawable, while the
                // icon gets 6dp corners and no placeholder.
                GlideUtil.loadCornerImg(getContext(),model.getBanner_url(), DisplayUtils.dp2px(8),bannerImg,R.drawable.def_image_big);
                GlideUtil.loadCornerImg(getContext(),model.getGame_icon(), DisplayUtils.dp2px(6),gameIcon);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDetailActivity.goGameDetails(getContext(),model.getGame_id());
                    }
                });

            }
        });

        // First banner request; it runs after the adapter above is set, so the pages can be filled
        // as soon as data arrives.
        getBannerDataNet();

        //头部按钮
        HomeBtnAdapter adapterBtn = new HomeBtnAdapter();
        RecyclerView rcBtn = view.findViewById(R.id.rc_btn);
        LinearLayoutManager linearLayoutManagerBtn = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rcBtn.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(20),2));
        rcBtn.setLayoutManager(linearLayoutManagerBtn);
        rcBtn.setAdapter(adapterBtn);

        // Buttons appear in list order (today's servers, new games, ranking, topics, categories),
        // while ids are assigned separately as 4, 1, 6, 3 and 2, so reordering the list does not
        // change any item's id.
        List<HomeBtnBean> list=new ArrayList<>();
        HomeBtnBean homeBtnBean1=new HomeBtnBean();
        homeBtnBean1.setId(4);
        homeBtnBean1.setTitle("今日开服");
        homeBtnBean1.setDrawableId(R.drawable.ic_home_today_server);

        HomeBtnBean homeBtnBean2=new HomeBtnBean();
        homeBtnBean2.setId(1);
        homeBtnBean2.setTitle("新游速递");
        homeBtnBean2.setDrawableId(R.drawable.ic_home_new_game);

        HomeBtnBean homeBtnBean3=new HomeBtnBean();
        homeBtnBean3.setId(6);
        homeBtnBean3.setTitle("游戏排行");
        homeBtnBean3.setDrawableId(R.drawable.ic_home_game_ranking);

        HomeBtnBean homeBtnBean4=new HomeBtnBean();
        homeBtnBean4.setId(3);
        homeBtnBean4.setTitle("游戏专题");
        homeBtnBean4.setDrawableId(R.drawable.ic_home_game_topic);

        HomeBtnBean homeBtnBean5=new HomeBtnBean();
        homeBtnBean5.setId(2);
        homeBtnBean5.setTitle("游戏分类");
        homeBtnBean5.setDrawableId(R.drawable.ic_home_game_category);

        list.add(homeBtnBean1);
        list.add(homeBtnBean2);
        list.add(homeBtnBean3);
        list.add(homeBtnBean4);
        list.add(homeBtnBean5);
        adapterBtn.setData(list);


        //游戏专题
        homeGameAdapter = new HomeGameAdapter();
        recyclerViewGame = view.findViewById(R.id.rc_game);
        // Because this list refuses vertical scrolling, drag gestures over it are left to the
        // enclosing scrolling layout.
        LinearLayoutManager linearLayoutManagerGame = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {//禁止滚动，使recyclerview完全不能滑动
                return false;
            }
        };
        recyclerViewGame.setLayoutManager(linearLayoutManagerGame);
        recyclerViewGame.setAdapter(homeGameAdapter);
        // Only pull-to-refresh is enabled; no load-more path exists on this screen.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reissues the banner request and loadDataNet; the spinner is stopped only
                // from the getGameAndTopic callbacks, so the banner and recommendation requests do
                // not affect when it ends.
                getBannerDataNet();
                page=1;
                loadDataNet();
            }
        });

        //热游推荐
        homeHotAdapter = new HomeHotAdapter();
        LinearLayoutManager linearLayoutManagerHot = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rv_hot.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12),2));
        // Nested scrolling is turned off so this horizontal list does not take part in the outer
        // container's vertical scrolling.
        rv_hot.setNestedScrollingEnabled(false);
        rv_hot.setLayoutManager(linearLayoutManagerHot);
        rv_hot.setAdapter(homeHotAdapter);
        rl_hot_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreHotGameActivity.goMoreHotGameActivity(getContext(),"热游推荐");
            }
        });


        //新游速递
        newGameAdapter = new HomeItemGameAdapter();
        newGameAdapter.setFromHome(true);
        LinearLayoutManager linearLayoutManagerNew = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_new.setLayoutManager(linearLayoutManagerNew);
        rv_new.setNestedScrollingEnabled(false);
        // Divider is half a dp in the shared line colour; the int cast drops any fractional part,
        // so 1.5 pixels becomes a 1-pixel line.
        rv_new.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.5f), getResources().getColor(R.color.line_common_two)));
        rv_new.setAdapter(newGameAdapter);




        //精品推荐
        homeItemJingPinAdapter = new HomeItemJingPinAdapter();
        LinearLayoutManager linearLayoutManagerJingPin = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_jingpin.setLayoutManager(linearLayoutManagerJingPin);
        rv_jingpin.setNestedScrollingEnabled(false);
        rv_jingpin.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.5f), getResources().getColor(R.color.line_common_two)));
        rv_jingpin.setAdapter(homeItemJingPinAdapter);

        //热游爆燃
        ll_region_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with null as its second argument, unlike the other region entries, which
                // pass only a context or a title string.
                HotExplodeGameActivity.goHotExplodeGameActivity(getContext(),null);
            }
        });

        //试玩送号
        rl_region_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TryPlayGameActivity.goTryPlayGameActivity(getContext());
            }
        });

        //大厂专区
        rl_region_big_factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BigCompanyGameActivity.goBigCompanyGameActivity(getContext(),"大厂专区");
            }
        });

        //新手引导
        rl_new_user_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The guide starts hidden only when the stored value is exactly "1", the value written by
        // okClick; any other stored value, including none, keeps it visible.
        if ("1".equals(CommonPreferences.getInstance().getHomeGuideHaveShow())) {
            rl_new_user_guide.setVisibility(View.GONE);
        }
        iv_close_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is created on each tap of the close icon.
                CloseGuideTipsDialog closeGuideTipsDialog=new CloseGuideTipsDialog(getContext());
                closeGuideTipsDialog.setClickCallback(new CloseGuideTipsDialog.ClickCallback() {
                    @Override
                    public void okClick() {
                        // The guide is hidden, and kept hidden on later launches, only after the
                        // dialog is confirmed. Closing the dialog any other way leaves it visible.
                        rl_new_user_guide.setVisibility(View.GONE);
                        CommonPreferences.getInstance().putHomeGuideHaveShow("1");

                    }
                });
                closeGuideTipsDialog.show();
            }
        });

        tv_go_guide_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry currently only shows a centred toast.
                ToastUtil.showCenter("去查看引导视频！");
            }
        });

        // Initial load; page is reset the same way as on refresh.
        page=1;
        loadDataNet();
        //注册eventBus
        EventBus.getDefault().register(this);
        // Sets the dot from the current download state before any event arrives.
        setDownDotView();
    }

    /**
     * Data is requested from initView and from refresh, not from this hook.
     */
    @Override
    protected void loadData() {
    }


    /**
     * Issues two independent requests whose callbacks can arrive in either order; only the second
     * one drives the refresh spinner and the load-finished label.
     */
    private void loadDataNet() {
        // Stays 0 when the invite info is null, empty, not valid JSON, or lacks "ad_gid"; for
        // example, the info {"ad_gid":12} yields 12.
        int adGid=0;
        String inviteApkInfo= ApkUtils.getInviteApkInfo(getContext());
        if(!(inviteApkInfo==null||inviteApkInfo.length()<=0)){
            try {
                JSONObject jsonObject=new JSONObject(inviteApkInfo);
                if(jsonObject.has("ad_gid")){
                    adGid=jsonObject.getInt("ad_gid");
                }


            } catch (JSONException e) {
                // A parse failure, or a non-numeric "ad_gid", is only printed, and adGid keeps its
                // default of 0.
                e.printStackTrace();
            }
        }
        GameHomeRepository.getInstance().getGreatRecommend(adGid, new ResultCallback<List<GameHotExplodeBean>>() {
            @Override
            public void onSuccess(List<GameHotExplodeBean> list) {
                // A null or empty result leaves the previously shown recommendations in place, and
                // a failure is ignored entirely.
                if(list==null|| list ==null||list.size()<=0){
                    return;
                }
                homeItemJingPinAdapter.setData(list);

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });

        GameHomeRepository.getInstance().getGameAndTopic(new ResultCallback<List<HomeGameDataBean>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the spinner stops but the old list stays on screen.
                refresh_Layout.finishRefresh();
            }

            @Override
            public void onSuccess(List<HomeGameDataBean> list) {
                // The spinner is stopped before the empty check, so it ends even when the server
                // returns nothing.
                refresh_Layout.finishRefresh();
                if(list==null||list.size()<=0){
                    return;
                }
                // Clearing before addAll keeps a refresh from appending a second copy of the same
                // items.
                listHomeGameData.clear();
                listHomeGameData.addAll(list);
                homeGameAdapter.setData(listHomeGameData);
                // Shown after the first non-empty result; no code here hides it again.
                tv_load_finish.setVisibility(View.VISIBLE);
            }
        });






    }

    /**
     * Requests banners; a null result is ignored, while an empty list is still passed to setData.
     */
    private void getBannerDataNet() {
        GameHomeRepository.getInstance().getBanners(new ResultCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> data) {
                if (data != null) {
                    // Pages are inflated from the banner item layout and filled by the adapter set
                    // in initView.
                    banner_home.setData(R.layout.layout_home_banner_item, data, null);
                    // Turning off clipping on the banner and its pager, plus a 12dp page margin
                    // and 12dp side margins, lets neighbouring pages show at the edges; the cast
                    // requires the pager's parent to be a RelativeLayout, and repeating this on
                    // each refresh sets the same values.
                    banner_home.setClipChildren(false);
                    BGAViewPager viewPager=banner_home.getViewPager();
                    viewPager.setClipChildren(false);
                    viewPager.setPageMargin(DisplayUtils.dp2px(12));
                    RelativeLayout.LayoutParams layoutParams= ((RelativeLayout.LayoutParams) viewPager.getLayoutParams());
                    layoutParams.leftMargin=DisplayUtils.dp2px(12);
                    layoutParams.rightMargin=DisplayUtils.dp2px(12);
                    viewPager.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Auto-play stops whenever the fragment pauses and resumes with it in onResume.
        banner_home.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner_home.startAutoPlay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the fragment is attached, so the banner is only
        // touched once isAdded reports true.
        if (isAdded()) {
            if (isVisibleToUser) {
                banner_home.startAutoPlay();
            } else {
                banner_home.stopAutoPlay();
            }
        }
    }

    /**
     * Shows the dot only when DownloadManager reports a non-empty list of downloading tasks; a
     * null or empty list hides it.
     */
    private void setDownDotView() {
        //设置是否有下载任务

        List<Progress> listtask= DownloadManager.getInstance().getDownloading();
        if(listtask==null||listtask.size()<=0){
            tv_down_dot.setVisibility(View.GONE);
        }else{
            tv_down_dot.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance registered in initView so EventBus no longer delivers events to
        // a destroyed fragment.
        super.onDestroy();
        //取消订阅
        EventBus.getDefault().unregister(this);
    }

    //在主线程更新下载红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateDownDotEvent updateDownDotEvent) {
        // Null events and events whose isUpdate is false are ignored; any other event triggers a
        // fresh count from DownloadManager rather than using data from the event.
        if(updateDownDotEvent==null||!updateDownDotEvent.isUpdate()){
            return;
        }
        setDownDotView();
    }
}

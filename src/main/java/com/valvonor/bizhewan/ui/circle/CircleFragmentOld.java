/*
 * Builds an earlier version of the circle tab from locally generated sample data: a danmaku strip
 * of scrolling icon-and-title items, a ViewFlipper of notices, a rush-buy list, an empty exchange
 * list and three entry panels. The danmaku flow runs initDanmu, then gatDanMuData, which posts
 * addTextImage for 40 items. Once the view is prepared it starts playing; prepareDrawing swaps
 * each item's default bitmap for a loaded icon via notifyDanMuku. When the item whose id equals
 * lastDanMuId is shown, the 40 items are generated again. Lifecycle and visibility hooks pause,
 * resume and release the danmaku view, and after danmuStop mDanmakuView is null, so later adds
 * return early.
 */
package com.valvonor.bizhewan.ui.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.ExchangeGoodsBean;
import com.valvonor.bizhewan.model.circle.GameDanMuBean;
import com.valvonor.bizhewan.model.circle.NoticeBean;
import com.valvonor.bizhewan.model.circle.RushBuyGoodsBean;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.circle.adapter.ExchangeGoodsAdapter;
import com.valvonor.bizhewan.ui.circle.adapter.RushBuyAdapter;
import com.valvonor.bizhewan.ui.circle.goldshop.GoldShopActivity;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity;
import com.valvonor.bizhewan.ui.widget.MyCacheStuffer;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class CircleFragmentOld extends BaseLazyFragment {
    private RecyclerView rv_exchange, rv_rush_buy;
    private RushBuyAdapter rushBuyAdapter;
    private ExchangeGoodsAdapter exchangeGoodsAdapter;


    /**
     * 弹幕相关
     */
    private Bitmap showDefBitmap;
    /**
     * Set to null by danmuStop after release; every later use checks it first.
     */
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;
    /**
     * Spacing in milliseconds between consecutive danmaku start times (see addTextImage).
     */
    private int intervalTime = 800;
    /**
     * Created when the fragment is constructed; it schedules the delayed addTextImage calls.
     */
    private Handler handler = new Handler();
    /**
     * Id of the last generated item; showing that item triggers a new batch.
     */
    private int lastDanMuId;

    private ViewFlipper view_flipper;

    /**
     * 每日任务
     */
    private RelativeLayout rl_task;

    /**
     * 金币商城
     */
    private RelativeLayout rl_gold;

    /**
     * 邀请有礼
     */
    private RelativeLayout re_invite;


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_circle_old;
    }

    @Override
    protected void initView(View view) {
        mDanmakuView = view.findViewById(R.id.dm_danmaku);
        // Default bitmap placed in each item's tag map until its icon loads in notifyDanMuku.
        showDefBitmap = BitmapUtils.getShowPicture(BitmapFactory.decodeResource(getResources(),
                R.drawable.def_image));
        // initDanmu must run before gatDanMuData, because addTextImage reads mDanmakuContext,
        // which initDanmu creates.
        initDanmu();
        gatDanMuData();
        view_flipper = view.findViewById(R.id.view_flipper);

        rv_rush_buy = view.findViewById(R.id.rv_rush_buy);
        rv_exchange = view.findViewById(R.id.rv_exchange);

        // getNoticeData fills view_flipper, so view_flipper must be bound first, as it is above.
        getNoticeData();
        // The adapter must exist before getRushBuyData calls setData on it; the same order holds
        // for the exchange list below.
        setRushBuyView();
        getRushBuyData();

        setExchangeGoodsView();
        getExchangeGoodsData();

        rl_task = view.findViewById(R.id.rl_task);
        rl_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskActivity.goTaskActivity(getContext());
            }
        });

        rl_gold = view.findViewById(R.id.rl_gold);
        rl_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldShopActivity.goGoldShopActivity(getContext());
            }
        });

        re_invite = view.findViewById(R.id.re_invite);
        re_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsActivity.goInviteFriendsActivity(getContext());
            }
        });
    }


    @Override
    protected void loadData() {

    }


    /**
     * 初始化弹幕
     */

    private void initDanmu() {

        // Scrolling right-to-left items are limited to 3 rows and may not overlap.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示行数
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);

        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                //设置弹幕移动速度系数
                .setScrollSpeedFactor(1.5f)
                .setScaleTextSize(1f)
                .setCacheStuffer(new MyCacheStuffer(getContext()), new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
                        if (danmaku.tag != null) {
                            Map<String, Object> map = (Map<String, Object>) danmaku.tag;
                            if (map != null) {
                                GameDanMuBean bean = (GameDanMuBean) map.get("data");
                                if (bean != null) {
                                    String icon = bean.getIcon();
                                    if (icon != null && icon.length() > 0) {
                                        // Items with no icon keep showDefBitmap, which
                                        // addTextImage stored in the map.
                                        notifyDanMuku(map, icon, danmaku);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                        // The tag is only read here; nothing is freed.
                        Object tag = danmaku.tag;
                    }
                })
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(DisplayUtils.getDimens(getContext(), R.dimen.space_20dp));
        // The parser yields an empty Danmakus, so the view starts with no items and everything
        // comes later through addDanmaku.
        if (mDanmakuView != null) {
            mParser = createParser();
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {
                    // When drawing finishes, the view is released and nulled, which also stops any
                    // further adds.
                    if (mDanmakuView != null) {
                        danmuStop();
                    }
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    if (mDanmakuView != null) {
                        Log.d("Danmu", "danmaku.getTime()" + danmaku.getTime());
                        Log.d("Danmu", "mDanmakuView.getCurrentTime()" + mDanmakuView.getCurrentTime());
                        Map<String, Object> map = (Map<String, Object>) danmaku.tag;
                        if (map != null) {
                            GameDanMuBean bean = (GameDanMuBean) map.get("data");
                            if (bean != null) {
                                // With 40 items, lastDanMuId is 40, so showing item 40 posts a
                                // fresh batch of ids 1 to 40 and keeps the strip looping.
                                if (bean.getId() == lastDanMuId) {
                                    //最后一条已显示，重新获取弹幕
                                    gatDanMuData();
                                }
                            }
                        }
                    }
                }

                @Override
                public void prepared() {
                    // Playback starts once the view is ready but is paused at once if the fragment
                    // is hidden.
                    if (mDanmakuView != null) {
                        danmuPlay();
                        if (isHidden()) {
                            danmuPause();
                        }
                    }
                }
            });
            mDanmakuView.prepare(mParser, mDanmakuContext);
            // Drawing cache is turned off after prepare is called.
            mDanmakuView.enableDanmakuDrawingCache(false);
        }

        mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // Only the last item under the touch is used; its title is shown as a toast and
                // the click is consumed.
                final BaseDanmaku latest = danmakus.last();
                if (null != latest) {
                    Map<String, Object> map = (Map<String, Object>) latest.tag;
                    GameDanMuBean bean = (GameDanMuBean) map.get("data");
                    if (bean != null) {
                        ToastUtil.show(bean.getTitle());
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }


            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });

    }


    /**
     * 获取弹幕数据
     */

    private void gatDanMuData() {
        // Generates 40 sample items, ids 1 to 40, each with the title i followed by fixed text.
        List<GameDanMuBean> list = new ArrayList<>();
        for (int i = 1; i < 41; i++) {
            GameDanMuBean gameDanMuBean = new GameDanMuBean();
            gameDanMuBean.setId(i);
            gameDanMuBean.setTitle(i + "账号交易中.......");
            // The icon rotates through five URLs by i % 5, so ids 1, 6, 11 and so on share one
            // icon, and multiples of 5 take the last.
            int m = i % 5;
            if (m == 1) {
                gameDanMuBean.setIcon("http://open.gameportal.example/data/upload/game/2057/5fbf7dd4862a0.png");
            }
            if (m == 2) {
                gameDanMuBean.setIcon("http://open.gameportal.example/data/upload/game/2040/5fcedb9d1981a.png");
            }
            if (m == 3) {
                gameDanMuBean.setIcon("http://open.gameportal.example/data/upload/game/2049/5fb4f404575bf.png");
            }
            if (m == 4) {
                gameDanMuBean.setIcon("http://open.gameportal.example/data/upload/game/2033/5fc609e978f4c.png");
            }
            if (m == 0) {
                gameDanMuBean.setIcon("http://open.gameportal.example/data/upload/game/2036/5fa3cb4ed5acf.png");
            }
            list.add(gameDanMuBean);
            // The list grows by one each pass, so i always equals its size here; lastDanMuId ends
            // as the final id, 40.
            if (i == list.size()) {
                lastDanMuId = gameDanMuBean.getId();
            }
            int finalI = i;
            // All 40 posts fire about 1000 ms after this call; their on-screen spacing comes from
            // the start time set in addTextImage, not from the delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // finalI and gameDanMuBean are captured per iteration, so each post adds its
                    // own item.
                    addTextImage(finalI, gameDanMuBean);
                }
            }, 1000);
        }
    }

    /**
     * 添加弹幕
     */
    private void addTextImage(int getTimeType, GameDanMuBean gameDanMuBean) {
        // If the factory returns null without a context, a second attempt passes mDanmakuContext;
        // the method gives up if both fail or the view has been released.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuContext);
        }
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("data", gameDanMuBean);
        map.put("content", gameDanMuBean.getTitle());
        map.put("bitmap", showDefBitmap);

        danmaku.tag = map;
        // The text is empty and the text size is 0, so what is drawn comes from the tag map
        // handled by the cache stuffer set in initDanmu.
        danmaku.textSize = 0;
        danmaku.padding = DisplayUtils.getDimens(getContext(), R.dimen.space_5dp);
        danmaku.text = "";
        danmaku.priority = 0;
        danmaku.isLive = false;
        // Start time is the view's current time plus id × 800 ms: item 1 starts 800 ms ahead, item
        // 40 starts 32000 ms ahead.
        danmaku.setTime(mDanmakuView.getCurrentTime() + getTimeType * intervalTime);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Loads icon as a bitmap with 5 dp rounded corners through GlideUtil, then puts it under
     * "bitmap" in the item's map and redraws that one item.
     */
    public void notifyDanMuku(final Map<String, Object> map, String icon, final BaseDanmaku danmaku) {
        GlideUtil.getSmallRadiusBitMap(getContext(), icon, DisplayUtils.dp2px(5), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // Returning false leaves Glide's own failure handling in place, and the item keeps
                // its default bitmap.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {

                // A recycled or null bitmap is ignored, and the view is only invalidated while it
                // still exists.
                if (resource != null && !resource.isRecycled()) {
                    map.put("bitmap", resource);
                    danmaku.tag = map;
                    if (mDanmakuView != null) {
                        mDanmakuView.invalidateDanmaku(danmaku, false);
                    }
                }
                return false;
            }
        });

    }


    /**
     * Supplies an empty initial set; all items are added at runtime.
     */
    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    public void danmuPlay() {
        if (mDanmakuView != null) {
            mDanmakuView.start();
        }
    }

    public void danmuResume() {
        // Resumes only when the view is prepared and actually paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void danmuPause() {
        // Pausing requires a prepared view.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    /**
     * Releases the view and drops the reference; after this, danmuPlay, danmuResume and danmuPause
     * do nothing, and addTextImage returns early.
     */
    private void danmuStop() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }





    /**
     * 公告设置
     */
    private void getNoticeData() {
        // Six sample notices; ids 1 to 5 get icons, and id 6 has none.
        List<NoticeBean> list = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            NoticeBean noticeBean = new NoticeBean();
            if (i == 1) {
                noticeBean.setIcon("http://open.gameportal.example/data/upload/game/2057/5fbf7dd4862a0.png");
            }
            if (i == 2) {
                noticeBean.setIcon("http://open.gameportal.example/data/upload/game/2040/5fcedb9d1981a.png");
            }
            if (i == 3) {
                noticeBean.setIcon("http://open.gameportal.example/data/upload/game/2049/5fb4f404575bf.png");
            }
            if (i == 4) {
                noticeBean.setIcon("http://open.gameportal.example/data/upload/game/2033/5fc609e978f4c.png");
            }
            if (i == 5) {
                noticeBean.setIcon("http://open.gameportal.example/data/upload/game/2036/5fa3cb4ed5acf.png");
            }
            noticeBean.setId(i);
            noticeBean.setNotice(i + "：签到送积分！");
            list.add(noticeBean);
        }
        setNoticeView(list);
    }

    private void setNoticeView(List<NoticeBean> list) {
        // The flipper is cleared first, so calling this again replaces the notices instead of
        // appending to them.
        view_flipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each row is inflated with the flipper as parent but not attached, then added
            // explicitly with addView.
            View inflate = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_roll_notice, view_flipper, false);
            ImageView iv_icon = inflate.findViewById(R.id.iv_icon);
            TextView tv_notice = inflate.findViewById(R.id.tv_notice);
            GlideUtil.loadImg(getContext(), list.get(i).getIcon(), iv_icon);
            tv_notice.setText(list.get(i).getNotice());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("点击了公告");
                }
            });
            view_flipper.addView(inflate);
        }
    }

    /**
     * 秒杀
     */
    private void setRushBuyView() {
        // Same setup as the exchange list: vertical, non-reversed, with nested scrolling off so it
        // moves with its parent's scrolling.
        rv_rush_buy.setNestedScrollingEnabled(false);
        rushBuyAdapter = new RushBuyAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        rv_rush_buy.setLayoutManager(layoutManager);
        rv_rush_buy.setAdapter(rushBuyAdapter);

    }

    /**
     * Builds six sample rush-buy goods, each with an image URL and a two-entry tag list chosen by
     * id.
     */
    private void getRushBuyData() {
        List<RushBuyGoodsBean> list = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            RushBuyGoodsBean rushBuyGoodsBean = new RushBuyGoodsBean();
            rushBuyGoodsBean.setId(i);
            // The strings are formed by concatenation, not arithmetic: for i = 1, consume is
            // "1301.00" and price is "121.00".
            rushBuyGoodsBean.setConsume(i + "301.00");
            rushBuyGoodsBean.setPrice(i + "21.00");
            rushBuyGoodsBean.setTitle(i + "拿去吧");
            if (i == 1) {
                rushBuyGoodsBean
                        .setPicUrl("http://image.imagehost.example/image/2020-12-16/cbc488566b2bf2a96609a3f041a4794f0e4f7cbe" +
                                ".png");
                List<String> tags = new ArrayList<>();
                tags.add("斗罗大陆");
                tags.add("3011");
                rushBuyGoodsBean.setTags(tags);
            }
            if (i == 2) {
                rushBuyGoodsBean
                        .setPicUrl("http://image.imagehost.example/image/2020-12-16/9ae9a39d6dd996dfd8380aed86e93357f1d3c09d" +
                                ".jpg");
                List<String> tags = new ArrayList<>();
                tags.add("果盘");
                tags.add("天宇游");
                rushBuyGoodsBean.setTags(tags);
            }
            if (i == 3) {
                rushBuyGoodsBean
                        .setPicUrl("http://image.imagehost.example/image/2020-12-16/e70daf97a78aff8a184e5005168d749de671d5f7" +
                                ".jpg");
                List<String> tags = new ArrayList<>();
                tags.add("太古");
                tags.add("天宇游");
                rushBuyGoodsBean.setTags(tags);
            }
            if (i == 4) {
                rushBuyGoodsBean
                        .setPicUrl("http://image.imagehost.example/image/2020-12-16/c411a5222a9b07f30fd9dc727cb42764672bccdd" +
                                ".png");
                List<String> tags = new ArrayList<>();
                tags.add("斗罗大陆");
                tags.add("3011");
                rushBuyGoodsBean.setTags(tags);
            }
            if (i == 5) {
                rushBuyGoodsBean.setPicUrl("https://www.blogsite.example/JPress/attachment/20180101/602deca182e24a0391268bbf012ce025.jpg");
                List<String> tags = new ArrayList<>();
                tags.add("斗罗大陆");
                tags.add("3011");
                rushBuyGoodsBean.setTags(tags);
            }
            if (i == 6) {
                rushBuyGoodsBean
                        .setPicUrl("http://image.imagehost.example/image/2020-12-16/9ae9a39d6dd996dfd8380aed86e93357f1d3c09d" +
                                ".jpg");
                List<String> tags = new ArrayList<>();
                tags.add("斗罗大陆");
                tags.add("3011");
                rushBuyGoodsBean.setTags(tags);
            }
            list.add(rushBuyGoodsBean);

        }
        rushBuyAdapter.setData(list);
    }

    /**
     * 商品兑换
     */
    private void setExchangeGoodsView() {
        rv_exchange.setNestedScrollingEnabled(false);
        exchangeGoodsAdapter = new ExchangeGoodsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        rv_exchange.setLayoutManager(layoutManager);
        rv_exchange.setAdapter(exchangeGoodsAdapter);

    }

    /**
     * Always shows an empty exchange list.
     */
    private void getExchangeGoodsData() {
        List<ExchangeGoodsBean> list = new ArrayList<>();
        exchangeGoodsAdapter.setData(list);

    }


    @Override
    public void onResume() {
        super.onResume();
        // danmuResume acts only if the view is still present, prepared and paused.
        danmuResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        danmuPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the danmaku view and stops the notice flipper when the view hierarchy is torn
        // down.
        danmuStop();
        view_flipper.stopFlipping();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls made before attachment; becoming visible resumes the danmaku, and
        // becoming hidden pauses it.
        if (isAdded()) {
            if (isVisibleToUser) {
                danmuResume();
            } else {
                danmuPause();
            }
        }
    }
}

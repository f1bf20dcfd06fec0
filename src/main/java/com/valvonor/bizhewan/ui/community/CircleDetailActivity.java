/*
 * Shows one circle's detail screen. The launch extras give a circle id and an optional tab id;
 * onCreate binds the views and asks CommunityRepository for the circle list, and the first entry
 * of that result drives every header, tab and click handler set up in setData2View. A ViewPager of
 * tab fragments is kept in step with a SlidingTabLayout and with CircleSortPopupWindow, which
 * keeps a sort choice per tab id; picking a sort reloads the fragment of the tab shown. Collapsing
 * the AppBarLayout shows a compact title bar near full collapse and raises the header cover's
 * alpha from 0.65 to 1, while following is toggled through the repository and the cached count and
 * label are updated locally.
 */
package com.valvonor.bizhewan.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CircleInfoBean;
import com.valvonor.bizhewan.model.community.CircleInfoListBean;
import com.valvonor.bizhewan.model.community.CircleTabBean;
import com.valvonor.bizhewan.model.community.FollowStatusBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.adapter.CircleTabPagerAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.PublishPostActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.AspectRatioImageView;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

import java.util.List;

public class CircleDetailActivity extends BaseActivity {
    //小圈子id
    private int cId;
    //tab id
    private int tabId;

    private ImageView iv_write_post;
    private RoundedImageView iv_circle_icon;
    private TextView tv_circle_name;
    private AppBarLayout app_bar_layout;
    private LinearLayout ll_title_container;
    private RoundedImageView iv_circle_big_icon;
    private TextView tv_circle_name_big;
    private TextView tv_follow_post_num_label;
    private TextView tv_follow_btn;
    private SlidingTabLayout tab_layout_circle;
    private TextView tv_filter;
    private ViewPager view_pager;

    //排序弹窗
    private CircleSortPopupWindow mCircleSortPopupWindow;
    /**
     * Holds the loaded tab list; getCircleInfoTabId and getTabSubFragment read tabs and fragments
     * back from it by position, so they find nothing until setData2View has filled it.
     */
    private CircleTabPagerAdapter mCircleTabPagerAdapter;


    /**
     * First circle returned by getCircleList. It stays null until a request succeeds with a
     * non-empty list, and setData2View returns early while it is null; the follow callback changes
     * its status and count in place.
     */
    private CircleInfoBean mCircleBlock;

    /**
     * Created with the activity, so runnables posted to it run on the thread that built the
     * activity; the Glide bitmap callback uses it to reach the views.
     */
    private Handler mHandler = new Handler();



    /**
     * Opens the screen for a circle with no preferred tab; onCreate then reads tabId as 0, so the
     * first tab is shown unless some tab itself has id 0.
     */
    public static void goCircleDetailActivity(Context context, int cId) {
        Intent intent = new Intent();
        intent.putExtra("cId", cId);
        intent.setClass(context, CircleDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Also passes tabId; setData2View selects the last tab whose id equals it and falls back to
     * position 0 when none does.
     */
    public static void goCircleDetailActivity(Context context, int cId, int tabId) {
        Intent intent = new Intent();
        intent.putExtra("cId", cId);
        intent.putExtra("tabId", tabId);
        intent.setClass(context, CircleDetailActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is configured here directly, before setContentView, while
        // initImmersionBar below is overridden with an empty body.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_circle_detail);
        // Missing extras default to 0 for both the circle id and the tab id.
        cId = getIntent().getIntExtra("cId", 0);
        tabId = getIntent().getIntExtra("tabId", 0);

        // initView has to run first: the repository callback ends in setData2View, which uses the
        // views, the adapter and the popup created there.
        initView();
        loadDataNet();

    }


    @Override
    protected void initImmersionBar() {

    }

    /**
     * 布局初始化
     */
    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_top_bg = findViewById(R.id.iv_top_bg);
        rl_top_cover = findViewById(R.id.rl_top_cover);
        ll_title_container = findViewById(R.id.ll_title_container);
        iv_circle_icon = findViewById(R.id.iv_circle_icon);
        tv_circle_name = findViewById(R.id.tv_circle_name);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        iv_circle_big_icon = findViewById(R.id.iv_circle_big_icon);
        tv_circle_name_big = findViewById(R.id.tv_circle_name_big);
        tv_follow_post_num_label = findViewById(R.id.tv_follow_post_num_label);
        tv_follow_btn = findViewById(R.id.tv_follow_btn);
        tab_layout_circle = findViewById(R.id.tab_layout_circle);
        tv_filter = findViewById(R.id.tv_filter);
        view_pager = findViewById(R.id.view_pager);
        iv_write_post = findViewById(R.id.iv_write_post);

        // Created before any data arrives, so the page listener and the tv_filter handler can
        // always reach it; its per-tab state is keyed by tab id strings.
        mCircleSortPopupWindow = new CircleSortPopupWindow(this);

        mCircleTabPagerAdapter = new CircleTabPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mCircleTabPagerAdapter);
        // The tab strip is bound to the pager once here and rebuilt with notifyDataSetChanged
        // after the tabs are loaded.
        tab_layout_circle.setViewPager(view_pager);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the popup's current tab moves to the new tab's id and
                // tv_filter shows the sort title stored for that tab, with the down-arrow icon
                // restored. The id is null when the position is past the loaded tabs.
                String tabId = getCircleInfoTabId(position);
                mCircleSortPopupWindow.setCurTabId(tabId);
                String tabCurTypeTitle = mCircleSortPopupWindow.getTabCurTypeTitle(tabId);
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter, 0);
                tv_filter.setText(tabCurTypeTitle);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and grows negative while collapsing. The
                // compact title shows only within 3 px of full collapse; with a scroll range of
                // 300 it is visible from offset -297 to -300 and hidden otherwise.
                if (verticalOffset == 0) {
                    ll_title_container.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset * 1.0f) >= appBarLayout.getTotalScrollRange() - 3) {
                    ll_title_container.setVisibility(View.VISIBLE);
                } else {
                    ll_title_container.setVisibility(View.GONE);
                }

                // offsetRatio runs from 0 when expanded to 1 when collapsed; offset -150 over a
                // range of 300 gives 0.5.
                float offsetRatio = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                float alpha = Math.min((1.0f - offsetRatio) * 1.0f, 1.0f);

                changeTopCoverAlpha(offsetRatio);
            }
        });
    }

    private void loadDataNet() {
        // Only the first element of circle_list is used. A null or empty result leaves
        // mCircleBlock null and just shows a toast, so the screen keeps its empty layout.
        CommunityRepository.getInstance().getCircleList(cId, new ResultCallback<CircleInfoListBean>() {
            @Override
            public void onSuccess(@Nullable CircleInfoListBean circleInfoListBean) {
                if (circleInfoListBean != null && circleInfoListBean.getCircle_list() != null && circleInfoListBean.getCircle_list().size() > 0) {
                    mCircleBlock = circleInfoListBean.getCircle_list().get(0);
                    setData2View();
                } else {
                    ToastUtil.show("暂无数据！");
                }
            }

            @Override
            public void onFailure(int code, @Nullable String message) {

            }
        });
    }

    /**
     * Runs once the data is loaded. It fills the header, builds the tabs and attaches every
     * handler that reads mCircleBlock, so none of those handlers can fire before data exists.
     */
    private void setData2View() {
        if (mCircleBlock == null) {
            return;
        }

        // The compact title, the big icon and the big name each open the game detail screen, and
        // only when the circle has a positive gid.
        ll_title_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleBlock.getGid() > 0) {
                    GameDetailActivity.goGameDetails(CircleDetailActivity.this, mCircleBlock.getGid());
                }
            }
        });

        iv_circle_big_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleBlock.getGid() > 0) {
                    GameDetailActivity.goGameDetails(CircleDetailActivity.this, mCircleBlock.getGid());
                }
            }
        });

        tv_circle_name_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleBlock.getGid() > 0) {
                    GameDetailActivity.goGameDetails(CircleDetailActivity.this, mCircleBlock.getGid());
                }
            }
        });

        // The cover starts at the same 0.65 floor that changeTopCoverAlpha uses, which matches the
        // expanded app bar.
        rl_top_cover.setAlpha(0.65f);
        // The background bitmap arrives through a Glide RequestListener. View work is posted to
        // mHandler so it runs on the thread that created the activity, and returning false in both
        // callbacks lets Glide carry on with its normal handling.
        GlideUtil.getBitMap(CircleDetailActivity.this, mCircleBlock.getBg_url(), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_top_bg.setImageBitmap(bitmap);
                            // Palette tints the cover with the bitmap's dominant color and falls
                            // back to blue_common when it finds none.
                            Palette palette = Palette.from(bitmap).generate();
                            int fillDominantColor = palette.getDominantColor(getResources().getColor(R.color.blue_common));
                            rl_top_cover.setBackgroundColor(fillDominantColor);
                        }
                    });

                }
                return false;
            }
        });

        GlideUtil.loadImg(CircleDetailActivity.this, mCircleBlock.getIcon(), iv_circle_icon);
        tv_circle_name.setText(mCircleBlock.getCircle_name());

        GlideUtil.loadImg(CircleDetailActivity.this, mCircleBlock.getIcon(), iv_circle_big_icon);
        tv_circle_name_big.setText(mCircleBlock.getCircle_name());

        setFollowPostNumLabelView(mCircleBlock.getCircle_brief(), mCircleBlock.getFollow_num(), mCircleBlock.getPost_num());
        // Only follow_status 1 shows the followed label; any other value shows the plain follow
        // label.
        tv_follow_btn.setText(mCircleBlock.getFollow_status() == 1 ? "已关注" : "关注");
        tv_follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followCircleOperate();
            }
        });

        // With no tab list the pager stays empty and the popup gets no current tab, so a tv_filter
        // click finds no tab id and returns.
        if (mCircleBlock.getTab_list() != null) {
            List<CircleTabBean> circleTabBeans = mCircleBlock.getTab_list();
            //设置预加载

            view_pager.setOffscreenPageLimit(circleTabBeans.size());
            // The offscreen limit equals the tab count, so every tab fragment stays alive once
            // created; the adapter is then filled and the tab strip rebuilt from it.
            mCircleTabPagerAdapter.setData(mCircleBlock, circleTabBeans);
            tab_layout_circle.notifyDataSetChanged();

            // Picks the last tab whose id matches the requested tabId. With tab ids [5, 8, 9] and
            // tabId 8 the position is 1; with no match it stays 0.
            int position = 0;
            for (int index = 0; index < circleTabBeans.size(); index++) {
                if (circleTabBeans.get(index).getTab_id() == tabId) {
                    position = index;
                }
            }
            tab_layout_circle.setCurrentTab(position);
            // Seeds the popup with the first tab's id; the page listener and the tv_filter click
            // later set it again from the position actually shown.
            if (mCircleBlock.getTab_list().size() > 0) {
                mCircleSortPopupWindow.setCurTabId(mCircleBlock.getTab_list().get(0).getTab_id() + "");
            }
        }

        tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter, 0);
        tv_filter.setText("默认排序");
        // After a choice the label takes the chosen text and only the fragment of the shown tab is
        // reloaded, and only when it is attached; otherwise an error is logged.
        mCircleSortPopupWindow.setmCircleSortSelectCallBack(new CircleSortPopupWindow.CircleSortSelectCallBack() {
            @Override
            public void onCircleSortItemSelected(String text) {
                tv_filter.setText(text);
                CircleTabSubFragment circleTabSubFragment = getTabSubFragment();
                if (circleTabSubFragment != null && circleTabSubFragment.isAdded()) {
                    circleTabSubFragment.reloadData();
                } else {
                    LogUtils.e("circleTabSubFragment must attach CircleTabFragment!!!");
                }
            }
        });

        // Dismissing the popup restores the down-arrow icon that the tv_filter click swaps for an
        // up arrow.
        mCircleSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter, 0);
            }
        });

        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is tied to the tab shown at click time; a null or empty id stops it
                // from opening.
                int position = tab_layout_circle.getCurrentTab();
                String tabId = getCircleInfoTabId(position);
                if (tabId == null || tabId.length() <= 0) {
                    return;
                }
                mCircleSortPopupWindow.setCurTabId(tabId);
                // Dropped below tv_filter and shifted 10 dp to the left; setViewByTab is called
                // after showing to fill its rows for the current tab.
                mCircleSortPopupWindow.showAsDropDown(tv_filter, -DisplayUtils.dp2px(10), 0);
                mCircleSortPopupWindow.setViewByTab();
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter_arrow_up, 0);
            }
        });

        iv_write_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead. Otherwise the post screen opens for
                // a result, with this circle's id passed under circle_id.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(CircleDetailActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("circle_id", cId);
                    intent.setClass(CircleDetailActivity.this, PublishPostActivity.class);
                    startActivityForResult(intent, ALL_POST_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * 关注/取消关注 小圈子操作
     */
    private void followCircleOperate() {
        // Reached only from the follow button, which setData2View wires after mCircleBlock is set.
        // The server returns the new status: 1 adds one to the cached follow count, and any other
        // status subtracts one but never below 0, so a count of 0 with status 2 stays 0. The label
        // is then rebuilt from the updated bean.
        CommunityRepository.getInstance().followCircleOperate(mCircleBlock.getCircle_id(), new
                ResultCallback<FollowStatusBean>() {
            @Override
            public void onSuccess(@Nullable FollowStatusBean followStatusBean) {
                if (followStatusBean != null) {
                    mCircleBlock.setFollow_status(followStatusBean.getFollow_status());
                    if (followStatusBean.getFollow_status() == 1) {
                        tv_follow_btn.setText("已关注");
                        mCircleBlock.setFollow_num(mCircleBlock.getFollow_num() + 1);
                    } else if (followStatusBean.getFollow_status() == 2) {
                        tv_follow_btn.setText("关注");
                        if (mCircleBlock.getFollow_num() - 1 >= 0) {
                            mCircleBlock.setFollow_num(mCircleBlock.getFollow_num() - 1);
                        }
                    } else {
                        tv_follow_btn.setText("关注");
                        if (mCircleBlock.getFollow_num() - 1 >= 0) {
                            mCircleBlock.setFollow_num(mCircleBlock.getFollow_num() - 1);
                        }
                    }

                    setFollowPostNumLabelView(mCircleBlock.getCircle_brief(), mCircleBlock.getFollow_num(),
                            mCircleBlock.getPost_num());
                }
            }

            @Override
            public void onFailure(int code, @Nullable String message) {

            }
        });
    }

    private static final int ALL_POST_REQUEST_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALL_POST_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            PostBean postBean = (PostBean) data.getSerializableExtra("recentPost");
        }
    }


    /**
     * 获取某个tab 页数的tabId
     */
    private String getCircleInfoTabId(int position) {
        // Turns a pager position into the tab id as a string, since the popup keys its state by
        // string; a tab with id 12 at position 0 gives "12". Returns null when no tabs are loaded
        // or the position is past the list.
        List<CircleTabBean> circleTabBeans = mCircleTabPagerAdapter.getTabs();
        if (circleTabBeans != null && position < circleTabBeans.size()) {
            CircleTabBean circleTabBean = circleTabBeans.get(position);
            if (circleTabBean != null) {
                return circleTabBean.getTab_id() + "";
            }
        }
        return null;
    }

    private CircleTabSubFragment getTabSubFragment() {
        // Returns the adapter item for the shown tab only when it is a CircleTabSubFragment,
        // otherwise null; the sort callback also checks isAdded before reloading it.
        int currTab = tab_layout_circle.getCurrentTab();
        if (currTab < mCircleTabPagerAdapter.getCount() && mCircleTabPagerAdapter.getItem(currTab) != null &&
                mCircleTabPagerAdapter.getItem(currTab) instanceof CircleTabSubFragment) {
            CircleTabSubFragment circleTabSubFragment = (CircleTabSubFragment) mCircleTabPagerAdapter.getItem(currTab);
            return circleTabSubFragment;
        }
        return null;
    }

    /**
     * 获取当前tab选中的排序类型
     */
    public String getTabIdSort() {
        // Public, so other code can read the sort type of the tab shown; tabId is null before the
        // tabs load and is passed to the popup as is.
        int position = tab_layout_circle.getCurrentTab();
        String tabId = getCircleInfoTabId(position);
        String tabCurType = mCircleSortPopupWindow.getTabCurType(tabId);
        return tabCurType;
    }


    private void setFollowPostNumLabelView(String blockBrief, int followNum, int postNum) {
        // A non-empty brief replaces the counts. Otherwise both counts go through
        // Utils.intChange2WanStr with the same unit and are joined with a middle dot.
        if (blockBrief != null && blockBrief.length() > 0) {
            tv_follow_post_num_label.setText(blockBrief);
        } else {
            String followLabel = Utils.intChange2WanStr(followNum, "万") + "关注";
            String postLabel = Utils.intChange2WanStr(postNum, "万") + "帖子";
            tv_follow_post_num_label.setText(followLabel + " · " + postLabel);
        }

    }

    //TOP 缩放布局
    private AspectRatioImageView iv_top_bg;
    /**
     * Cover over the background image; its alpha follows the app bar's collapse and its color
     * comes from the image's palette.
     */
    private RelativeLayout rl_top_cover;

    private void changeTopCoverAlpha(float ratio) {
        float percent = ratio;
        float min = 0.65f;
        float max = 1.0f;
        // Maps the collapse ratio linearly into 0.65 to 1.0 and clamps to that range. Ratio 0
        // gives 0.65, ratio 0.5 gives 0.5 × 0.35 + 0.65 = 0.825, and ratio 1 gives 1.0.
        float v = percent * 1.0f * (max - min) + min;
        if (v > 1.0f) {
            v = 1.0f;
        }
        if (v < 0.65f) {
            v = 0.65f;
        }
        rl_top_cover.setAlpha(v);
    }


}

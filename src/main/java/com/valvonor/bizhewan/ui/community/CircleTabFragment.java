/*
 * Shows a community circle screen: a horizontal strip of circles at the top and, for the selected
 * circle, a header, a follow button, a tabbed pager of sub-fragments and a sort popup. loadDataNet
 * fetches the circle list through CommunityRepository and hands it to the strip adapter. The
 * adapter's onSelected callback then rebinds the header, the pager tabs, the filter label and the
 * click listeners to that circle. The sort popup keeps a sort choice per tab id; page changes and
 * filter clicks tell it which tab is current, and picking a sort reloads only the visible
 * sub-fragment. App bar scrolling cross-fades the expanded and collapsed titles and forwards the
 * fade amount to a parent CommunityFragment.
 */
package com.valvonor.bizhewan.ui.community;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CircleInfoBean;
import com.valvonor.bizhewan.model.community.CircleInfoListBean;
import com.valvonor.bizhewan.model.community.CircleTabBean;
import com.valvonor.bizhewan.model.community.FollowStatusBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.adapter.CircleTabPagerAdapter;
import com.valvonor.bizhewan.ui.community.adapter.CircleTopThemeBlockAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.PublishPostActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.Utils;

import java.util.List;

/**
 * 圈子模块
 */
public class CircleTabFragment extends BaseLazyFragment {
    /**
     * Request code passed when the write button opens PublishPostActivity for the current circle.
     */
    private static final int ALL_POST_REQUEST_CODE = 100;

    private AppBarLayout app_bar_layout;
    private RelativeLayout rl_unfold_title_container;
    private LinearLayout ll_fold_title_container;
    private RecyclerView rcv_top_game;
    private RelativeLayout rl_no_data;
    //收起状态下导航栏部分
    private RoundedImageView iv_circle_icon;
    private TextView tv_circle_name_fold, tv_follow_btn;

    //展开状态下导航栏部分
    private TextView tv_circle_name_unfold, tv_follow_num, tv_follow_post_dot, tv_post_num, tv_follow_post_num_label;
    private SlidingTabLayout tab_layout_circle;
    private ViewPager view_pager;
    private ImageView iv_write_post;
    private TextView tv_filter;

    private CircleTabPagerAdapter mCircleTabPagerAdapter;
    private CircleTopThemeBlockAdapter mCircleTopThemeBlockAdapter;
    private CircleSortPopupWindow mCircleSortPopupWindow;
    private LinearLayoutWrapManager linearLayoutWrapManager;
    /**
     * initView already calls loadDataNet, so the first onResume skips the fetch; every later
     * resume refetches the circle list.
     */
    private boolean isFirstResume = true;

    public static CircleTabFragment newInstance() {
        return new CircleTabFragment();
    }

    @Override
    protected int getLayoutView() {
        LogUtils.i("dev-quan", "CircleTabFragment onCreateView getLayoutView");
        return R.layout.fragment_circle_tab;
    }


    @Override
    protected void initView(View view) {
        LogUtils.i("dev-quan", "CircleTabFragment onViewCreated initView");
        app_bar_layout = view.findViewById(R.id.app_bar_layout);
        rcv_top_game = view.findViewById(R.id.rcv_top_game);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        iv_write_post = view.findViewById(R.id.iv_write_post);
        rl_unfold_title_container = view.findViewById(R.id.rl_unfold_title_container);
        tv_circle_name_unfold = view.findViewById(R.id.tv_circle_name_unfold);
        tv_follow_post_num_label = view.findViewById(R.id.tv_follow_post_num_label);
        tv_follow_num = view.findViewById(R.id.tv_follow_num);
        tv_follow_post_dot = view.findViewById(R.id.tv_follow_post_dot);
        tv_post_num = view.findViewById(R.id.tv_post_num);

        ll_fold_title_container = view.findViewById(R.id.ll_fold_title_container);
        iv_circle_icon = view.findViewById(R.id.iv_circle_icon);
        tv_circle_name_fold = view.findViewById(R.id.tv_circle_name_fold);
        tv_follow_btn = view.findViewById(R.id.tv_follow_btn);

        tab_layout_circle = view.findViewById(R.id.tab_layout_circle);
        tv_filter = view.findViewById(R.id.tv_filter);
        view_pager = view.findViewById(R.id.view_pager);
        mCircleSortPopupWindow = new CircleSortPopupWindow(getContext());
        mCircleTabPagerAdapter = new CircleTabPagerAdapter(getChildFragmentManager());
        view_pager.setAdapter(mCircleTabPagerAdapter);
        tab_layout_circle.setViewPager(view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The popup's current tab id must follow the pager, because the sort choice is
                // stored per tab; the label then shows the stored sort title for the new tab, and
                // the arrow is reset to the closed icon.
                String curTabTypeId = getCircleInfoTabId(position);
                mCircleSortPopupWindow.setCurTabId(curTabTypeId);
                String curTabTitle = mCircleSortPopupWindow.getTabCurTypeTitle(curTabTypeId);
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter, 0);
                tv_filter.setText(curTabTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mCircleTopThemeBlockAdapter = new CircleTopThemeBlockAdapter();
        mCircleTopThemeBlockAdapter.setmItemClickCallback(new CircleTopThemeBlockAdapter.TopThemeBlockItemSelectedCallback() {
            @Override
            public void onSelectedUpDateTopUI(CircleInfoBean item) {
                // Lighter path than onSelected: only the follow button text is refreshed for the
                // item, and the header, tabs and listeners are left as they are.
                if (item != null)
                    tv_follow_btn.setText(item.getFollow_status() == 1 ? "已关注" : "关注");
            }

            @Override
            public void onSelected(CircleInfoBean item) {
                if (item != null) {
                    // Switching circle resets the popup's per-tab sort state, which matches the
                    // label being reset to the default-sort text further down.
                    mCircleSortPopupWindow.clearTabCurType();
                    //切换 tab
                    if (item.getTab_list() != null) {
                        // The offscreen limit equals the tab count, so every tab page stays alive
                        // while swiping; for example, 3 tabs give a limit of 3. An empty list
                        // makes ViewPager fall back to its default of 1.
                        view_pager.setOffscreenPageLimit(item.getTab_list().size());
                        mCircleTabPagerAdapter.setData(item, item.getTab_list());
                        tab_layout_circle.notifyDataSetChanged();
                        // The first tab's id is written into the popup directly instead of waiting
                        // for a page-change callback, because the pager may already be at position
                        // 0 when the new tabs arrive.
                        tab_layout_circle.setCurrentTab(0);
                        //要先记录
                        if (item.getTab_list().size() > 0)
                            mCircleSortPopupWindow.setCurTabId(item.getTab_list().get(0).getTab_id() + "");
                    }
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter, 0);
                    tv_filter.setText("默认排序");
                    tv_circle_name_unfold.setText(item.getCircle_name());
                    setFollowPostNumLabelView(item.getCircle_brief(), item.getFollow_num(), item.getPost_num());
                    GlideUtil.loadImg(getContext(), item.getIcon(), iv_circle_icon);
                    tv_circle_name_fold.setText(item.getCircle_name());
                    tv_follow_btn.setText(item.getFollow_status() == 1 ? "已关注" : "关注");
                    // These three listeners capture this item, so each selection replaces them;
                    // they open the game detail page only when the circle's gid is positive.
                    tv_circle_name_unfold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getGid() > 0)
                                GameDetailActivity.goGameDetails(getContext(), item.getGid());
                        }
                    });
                    tv_circle_name_fold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getGid() > 0)
                                GameDetailActivity.goGameDetails(getContext(), item.getGid());
                        }
                    });
                    iv_circle_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getGid() > 0)
                                GameDetailActivity.goGameDetails(getContext(), item.getGid());
                        }
                    });
                    tv_follow_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followCircleOperate(item);
                        }
                    });

                    // The instanceof check also rules out null; the parent receives the circle's
                    // background URL.
                    if (getParentFragment() != null && getParentFragment() instanceof CommunityFragment)
                        ((CommunityFragment) getParentFragment()).changeTopPic(item.getBg_url());
                }
            }
        });

        // Change animations are turned off so that item updates, such as a moved selection, redraw
        // in place without the default cross-fade.
        if (rcv_top_game.getItemAnimator() != null)
            ((SimpleItemAnimator) rcv_top_game.getItemAnimator()).setSupportsChangeAnimations(false);
        // 0: horizontal orientation
        linearLayoutWrapManager = new LinearLayoutWrapManager(getContext(), 0, false);
        rcv_top_game.setLayoutManager(linearLayoutWrapManager);
        // Items are spaced 12dp apart by the decoration.
        rcv_top_game.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), 2));
        // With nested scrolling off, horizontal drags in the strip are not passed up as nested
        // scroll events to the app bar.
        rcv_top_game.setNestedScrollingEnabled(false);
        rcv_top_game.setAdapter(mCircleTopThemeBlockAdapter);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // There are three states. At offset 0 the bar is fully expanded and only the
                // unfolded title shows. When the absolute offset reaches the scroll range, the bar
                // is fully collapsed and only the folded title shows. In between, both are visible
                // and fade against each other.
                if (verticalOffset == 0) {
                    rl_unfold_title_container.setVisibility(View.VISIBLE);
                    ll_fold_title_container.setVisibility(View.INVISIBLE);
                } else {
                    if (Math.abs(verticalOffset * 1.0f) >= appBarLayout.getTotalScrollRange()) {
                        rl_unfold_title_container.setVisibility(View.INVISIBLE);
                        ll_fold_title_container.setVisibility(View.VISIBLE);
                    } else {
                        rl_unfold_title_container.setVisibility(View.VISIBLE);
                        ll_fold_title_container.setVisibility(View.VISIBLE);
                    }
                }

                // foldAlpha is the collapsed fraction. For example, an offset of -150 with a range
                // of 300 gives 0.5, so both titles sit at 0.5 alpha; Math.min keeps topAlpha at or
                // below 1.
                float foldAlpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                float topAlpha = Math.min((1.0f - foldAlpha) * 1.0f, 1.0f);
                rl_unfold_title_container.setAlpha(topAlpha);
                ll_fold_title_container.setAlpha(foldAlpha);
                if (getParentFragment() != null && getParentFragment() instanceof CommunityFragment)
                    ((CommunityFragment) getParentFragment()).changeTopCoverAlpha(foldAlpha);
            }
        });

        //点击排序
        mCircleSortPopupWindow.setmCircleSortSelectCallBack(new CircleSortPopupWindow.CircleSortSelectCallBack() {
            @Override
            public void onCircleSortItemSelected(String tab_sort) {
                // The label shows the chosen sort text. Only the fragment of the current tab is
                // reloaded; the other tabs keep the data they already loaded.
                tv_filter.setText(tab_sort);
                CircleTabSubFragment circleTabSubFragment = getTabSubFragment();
                if (circleTabSubFragment != null && circleTabSubFragment.isAdded()) {
                    circleTabSubFragment.reloadData();
                } else {
                    LogUtils.e("circleTabSubFragment must attach CircleTabFragment!!!");
                }
            }
        });
        mCircleSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The popup can close by a pick or by an outside touch, and both paths restore the
                // closed arrow icon.
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter, 0);
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when no tab id resolves, for example before any circle's
                // tabs are loaded. Otherwise the popup is tied to the current tab, shown 10dp to
                // the left of the label, and then laid out for that tab, and the arrow flips up.
                int tabPos = tab_layout_circle.getCurrentTab();
                String tab_id = getCircleInfoTabId(tabPos);
                if (tab_id == null || tab_id.length() <= 0) return;
                mCircleSortPopupWindow.setCurTabId(tab_id);
                mCircleSortPopupWindow.showAsDropDown(tv_filter, -DisplayUtils.dp2px(10), 0);
                mCircleSortPopupWindow.setViewByTab();
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_filter_arrow_up, 0);
            }
        });

        iv_write_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login first. The publish screen receives the selected
                // circle's id as the "circle_id" extra, and it opens only while a circle is
                // selected.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }

                if (!isAdded()) return;
                CircleInfoBean circleInfoBean = getCurCircle();
                if (circleInfoBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("circle_id", circleInfoBean.getCircle_id());
                    intent.setClass(getContext(), PublishPostActivity.class);
                    startActivityForResult(intent, ALL_POST_REQUEST_CODE);
                }
            }
        });
        loadDataNet();
    }

    //获得当前的Fragment
    private CircleTabSubFragment getTabSubFragment() {
        // The position is bounded by the adapter count, and the item must be a
        // CircleTabSubFragment; otherwise null is returned, which the sort callback logs as an
        // error.
        int tabPos = tab_layout_circle.getCurrentTab();
        if (tabPos < mCircleTabPagerAdapter.getCount() && mCircleTabPagerAdapter.getItem(tabPos) != null
                && mCircleTabPagerAdapter.getItem(tabPos) instanceof CircleTabSubFragment)
            return (CircleTabSubFragment) mCircleTabPagerAdapter.getItem(tabPos);
        return null;
    }

    public String getTabIdSort() {
        // Returns the popup's stored sort type for the current tab; with no tabs loaded, a null
        // tab id is passed to the popup.
        int tabPos = tab_layout_circle.getCurrentTab();
        String tab_id = getCircleInfoTabId(tabPos);
        return mCircleSortPopupWindow.getTabCurType(tab_id);
    }

    /**
     * Data is fetched by loadDataNet from initView and onResume, not from this lazy-load hook.
     */
    @Override
    protected void loadData() {
    }

    //根据位置 获取圈子中分类的 tab_id
    private String getCircleInfoTabId(int tabPos) {
        // The numeric tab id is turned into a string, for example 7 becomes "7". Null is returned
        // when the tab list is null, the position is past its end, or the entry is null.
        List<CircleTabBean> tabs = mCircleTabPagerAdapter.getTabs();
        if (tabs != null && tabPos < tabs.size()) {
            CircleTabBean bean = tabs.get(tabPos);
            if (bean != null) return bean.getTab_id() + "";
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadDataNet();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void loadDataNet() {
        // A null result or an empty list shows the no-data view, but the list is still passed to
        // the adapter. After the data is refreshed, the strip scrolls only when the selected
        // position has no laid-out view. On failure nothing changes, so the previous list stays on
        // screen.
        CommunityRepository.getInstance().getCircleList(-1, new ResultCallback<CircleInfoListBean>() {
            @Override
            public void onSuccess(CircleInfoListBean result) {
                if (result != null) {
                    if (result.getCircle_list() != null && result.getCircle_list().size() > 0) {
                        rl_no_data.setVisibility(View.GONE);
                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                    mCircleTopThemeBlockAdapter.setData(result.getCircle_list());
                    // 选中项不可见时滚动到选中项
                    int selectedPos = mCircleTopThemeBlockAdapter.getSelectedPosition();
                    if (linearLayoutWrapManager.findViewByPosition(selectedPos) == null) {
                        rcv_top_game.scrollToPosition(selectedPos);
                    }
                } else {
                    rl_no_data.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Returns null before the fragment is attached or before initView creates the adapter, so
     * callers must handle a missing circle.
     */
    public CircleInfoBean getCurCircle() {
        if (isAdded() && mCircleTopThemeBlockAdapter != null)
            return mCircleTopThemeBlockAdapter.getSelectedCircleThemeBlock();
        return null;
    }
    //关注圈子   关注按钮

    private void followCircleOperate(CircleInfoBean item) {
        // The server reply decides the new state. Status 1 means followed and adds one to the
        // count; status 2 or any other value means not followed and subtracts one, never going
        // below 0, so a count of 0 stays 0. The item is updated in place, so the bean held by the
        // strip keeps the new status.
        CommunityRepository.getInstance().followCircleOperate(item.getCircle_id(), new ResultCallback<FollowStatusBean>() {
            @Override
            public void onSuccess(FollowStatusBean result) {
                if (result != null) {
                    item.setFollow_status(result.getFollow_status());
                    if (result.getFollow_status() == 1) {
                        tv_follow_btn.setText("已关注");
                        item.setFollow_num(item.getFollow_num() + 1);
                    } else if (result.getFollow_status() == 2) {
                        tv_follow_btn.setText("关注");
                        if (item.getFollow_num() - 1 >= 0)
                            item.setFollow_num(item.getFollow_num() - 1);
                    } else {
                        tv_follow_btn.setText("关注");
                        if (item.getFollow_num() - 1 >= 0)
                            item.setFollow_num(item.getFollow_num() - 1);
                    }
                    setFollowPostNumLabelView(item.getCircle_brief(), item.getFollow_num(), item.getPost_num());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });

    }

    /**
     * A non-empty brief takes priority over the counts, so a follow change updates the label only
     * for circles without a brief. Otherwise the label reads "<follow>关注 · <post>帖子", with each
     * number formatted by Utils.intChange2WanStr using the "万" unit.
     */
    private void setFollowPostNumLabelView(String circle_brief, int follow_num, int post_num) {
        if (circle_brief != null && circle_brief.length() > 0) {
            tv_follow_post_num_label.setText(circle_brief);
        } else {
            String follow_num_str = Utils.intChange2WanStr(follow_num, "万");
            String post_num_str = Utils.intChange2WanStr(post_num, "万");
            tv_follow_post_num_label.setText(follow_num_str + "关注" + " · " + post_num_str + "帖子");
        }
    }

}

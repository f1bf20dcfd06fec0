/*
 * Runs the ranking screen inside the home page. It holds a ViewPager of RankingSubFragment pages
 * under a sliding tab strip, plus a collapsing app bar and search box shared with a parent
 * HomeNewFragment. initView reads the tabId argument and wires the pager, adapter and strip, then
 * requests the category list from GameHomeRepository. On success a synthetic first tab with
 * category id -1 is put in front, and one sub-fragment is built per tab. The header state lives in
 * the parent's isExpanded flag: this fragment reports its own offset changes only while
 * canListenAppBar is true, and the parent pushes other tabs' changes back through the
 * NotifyAppBarStatusByOtherFragment callbacks.
 */
package com.valvonor.bizhewan.ui.home.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.model.rank.SubTabBean;
import com.valvonor.bizhewan.kotiln.ui.fragment.VisibilityFragment;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.home.HomeNewFragment;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.mine.adapter.FmPagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayoutWithPadding;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends VisibilityFragment implements HomeNewFragment.NotifyAppBarStatusByOtherFragment {

    private ViewPager viewPager;
    private SlidingTabLayoutWithPadding tabLayout;
    TabLayout tabLayout1;
    /**
     * Pages handed to pagerAdapter. Index i matches mTabs entry i and title i, and the list is
     * rebuilt from scratch on each successful tab load.
     */
    private ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
    private FmPagerAdapter pagerAdapter;
    private int tabId;
    /**
     * Tabs in pager order. Once loaded, index 0 is the synthetic category -1 entry, followed by
     * the server's tabs in the order received.
     */
    private List<SubTabBean> mTabs = new ArrayList<>();

    /**
     * Stores tabId in the arguments Bundle so it survives the framework recreating the fragment;
     * initView reads it back under the same key.
     */
    public static RankingFragment newInstance(int tabId) {
        RankingFragment sourceArticleFragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        sourceArticleFragment.setArguments(bundle);
        return sourceArticleFragment;
    }

    private LinearLayout ll_search_container;
    private TextView tv_search;
    private AppBarLayout app_bar_layout;

    @Override
    protected void initView(View view) {
        // Assumes the instance came from newInstance; without arguments getArguments() returns
        // null and this line throws.
        tabId = getArguments().getInt("tabId");
        // Views and the adapter must exist before loadTabData, because its callback writes into
        // viewPager, pagerAdapter and tabLayout.
        setupView(view);
        loadTabData();
    }

    private void setupView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        ll_search_container = view.findViewById(R.id.ll_search_container);
        tv_search = view.findViewById(R.id.tv_search);
        app_bar_layout = view.findViewById(R.id.app_bar_layout);

        // The child fragment manager makes this fragment the owner of the pages, so they are torn
        // down with it.
        pagerAdapter = new FmPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Binds the strip to the still-empty pager; it is refreshed again in onTabsLoadSuccess
        // once pages and titles are set.
        tabLayout.setViewPager(viewPager);
        setSearchListener();
    }

    /**
     * 加载二级tab数据
     */
    private void loadTabData() {
        LogUtils.e("SubFragment", "loadTabData : " + tabId);
        // Requests the category list with a fixed argument of 0. The result arrives through
        // ResultCallback and is applied in onTabsLoadSuccess.
        GameHomeRepository.getInstance().getRankingTabs(0, new ResultCallback<List<SubTabBean>>() {
            @Override
            public void onSuccess(List<SubTabBean> twoTabBeans) {
                onTabsLoadSuccess(twoTabBeans);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the pager keeps whatever it had, which is nothing on the first load,
                // and no retry is made here.
                LogUtils.e("SubFragment", "loadTabData failed: " + code + " " + msg);
            }
        });
    }

    /**
     * Replaces the tabs and pages instead of appending. For example, a server list of 3 categories
     * gives 4 tabs (cate_ids -1 followed by the three server ids) and 4 RankingSubFragment pages.
     */
    private void onTabsLoadSuccess(List<SubTabBean> twoTabBeans) {
        // twoTabBeans must be non-null, since size() is called on it right away.
        LogUtils.e("SubFragment", "loadTabData : " + twoTabBeans.size());
        mTabs.clear();
        fragments.clear();

        SubTabBean tabBean = new SubTabBean();
        tabBean.setName("全部");
        tabBean.setCate_id(-1);
        mTabs.add(tabBean);
        mTabs.addAll(twoTabBeans);
        List<String> titles = new ArrayList<>();
        // The offscreen limit equals the tab count, so every page stays created once built instead
        // of being destroyed when scrolled away.
        viewPager.setOffscreenPageLimit(mTabs.size());
        for (int i = 0; i < mTabs.size(); i++) {
            SubTabBean bean = mTabs.get(i);
            // Each page gets its tab's category id, which RankingSubFragment sends as its request
            // key.
            fragments.add(RankingSubFragment.newInstance(bean.getCate_id()));
            titles.add(bean.getName());
        }
        pagerAdapter.setData(fragments, titles);
        // Called after setData so the strip is rebuilt against the adapter's new contents.
        tabLayout.notifyDataSetChangedWithBg();
        // Page selection is forwarded to pageSelect, which has an empty body.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects the synthetic first tab after each rebuild.
        viewPager.setCurrentItem(0);


        LogUtils.e("SubFragment", "loadTabData finish: ");
    }

    private void pageSelect(int position) {
    }

    public void onSelected() {
    }

    public void onUnSelected() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Selects the page whose tab carries cateId, and returns early if the view is not set up yet.
     * The loop does not stop at a match, so if two tabs shared an id the later one would be shown.
     * With no match, or before tabs load, the current page stays. Example: cateId -1 selects page
     * 0.
     */
    public void jumpSubByCateId(int cateId) {
        if (viewPager == null) {
            return;
        }
        if (mTabs != null && mTabs.size() > 0) {
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).getCate_id() == cateId) {
                    viewPager.setCurrentItem(i);
                }
            }
        }

    }

    /**
     * Set by the parent through onCanListenerAppBar. While false, this fragment's app bar offsets
     * are not reported, so a tab that is not shown cannot flip the shared expanded state.
     */
    private boolean canListenAppBar = false;

    private void setSearchListener() {
        HomeNewFragment homeNewFragment = getHomeNewFragment();
        // Requires attachment under a HomeNewFragment, because the result is used without a null
        // check. Starting from the parent's flag keeps the header position the same across tabs.
        app_bar_layout.setExpanded(homeNewFragment.isExpanded);
        ll_search_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeNewFragment homeNewFragment = getHomeNewFragment();
                if (homeNewFragment != null) {
                    // Passes the hint text currently in the search box to the parent's search.
                    homeNewFragment.goSearch(tv_search.getText().toString());
                }
            }
        });
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //滑动引起的变化只有当自己是展示的fragment才回调
                if (!canListenAppBar) {
                    return;
                }
                HomeNewFragment homeNewFragment = getHomeNewFragment();
                if (homeNewFragment != null) {
                    // verticalOffset is 0 when fully expanded and -getTotalScrollRange() when
                    // fully collapsed; offsets in between change nothing. Example: with a 200 px
                    // range, offsets 0 and -200 take the two branches, while -120 takes neither.
                    if (verticalOffset == 0) {
                        // The flag check notifies the parent only on a real state change, not on
                        // every offset event at the same position.
                        if (!homeNewFragment.isExpanded) {
                            homeNewFragment.isExpanded = true;
                            homeNewFragment.onAppBarExpanded(RankingFragment.this);
                        }
                        //状态Expanded
                    } else if (Math.abs(verticalOffset * 1.0f) >= appBarLayout.getTotalScrollRange()) {
                        if (homeNewFragment.isExpanded) {
                            homeNewFragment.isExpanded = false;
                            homeNewFragment.onAppBarCollapsed(RankingFragment.this);
                        }
                        //状态Collapsed
                    }
                }

                float alpha = 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                alpha = Math.min(1.0f * alpha, 1.0f);
            }
        });
    }


    /**
     * Returns the parent only while this fragment is added and its direct parent is a
     * HomeNewFragment; otherwise returns null.
     */
    private HomeNewFragment getHomeNewFragment() {
        if (isAdded() && getParentFragment() != null && getParentFragment() instanceof HomeNewFragment) {
            return (HomeNewFragment) getParentFragment();
        }
        return null;
    }


    /**
     * Follows a header expansion made on another tab. Because canListenAppBar is false for a tab
     * that is not shown, the offset changes this causes are not reported back to the parent.
     */
    @Override
    public void onOtherAppBarExpanded() {
        if (isAdded() && app_bar_layout != null) {
            app_bar_layout.setExpanded(true);
        }
    }

    @Override
    public void onOtherAppBarCollapsed() {
        if (isAdded() && app_bar_layout != null) {
            app_bar_layout.setExpanded(false);
        }
    }

    /**
     * Ignored while the fragment is not added, so a detached instance keeps its last value.
     */
    @Override
    public void onCanListenerAppBar(boolean canListenAppBarStatus) {
        if (isAdded()) {
            canListenAppBar = canListenAppBarStatus;
        }
    }

    /**
     * Mirrors the parent's search hint, and does nothing before the view exists.
     */
    @Override
    public void onSearchTextChange(String defaultText) {
        if (isAdded() && tv_search != null) {
            tv_search.setText(defaultText);
        }
    }

}

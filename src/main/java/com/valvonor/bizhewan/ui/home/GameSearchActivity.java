/*
 * Runs the game search screen: it reads the launch extras, builds a default page (search history
 * tags, popular words, a rank pager and a rotating hint) and a result area, and starts the first
 * searches. Every new-search entry point (search button, keyboard search action, history tag,
 * popular word, continue-search link) follows the same sequence. It clears the three adapters,
 * swaps the default page for the result area, moves the keyword to the front of the persisted
 * history, sets page to 1 and calls loadSearch. loadSearch, refresh and load-more share the
 * keyword, search_type and page fields, and the response callback picks one of three layouts from
 * the result type. When an ad game bean is passed in, a dialog is shown after a short delay, and
 * closing it hands the game to the floating download view.
 */
package com.valvonor.bizhewan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.PeopleSearchWordBean;
import com.valvonor.bizhewan.model.home.SearchBean;
import com.valvonor.bizhewan.model.home.SearchRankBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.help.BrowseAdGameDialog;
import com.valvonor.bizhewan.ui.home.adapter.SearchCommonAdapter;
import com.valvonor.bizhewan.ui.home.adapter.SearchFuliCommonAdapter;
import com.valvonor.bizhewan.ui.home.adapter.SearchRankPagerAdapter;
import com.valvonor.bizhewan.ui.home.adapter.SearchTypeGameAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.mine.wish.AddWishGameActivity;
import com.valvonor.bizhewan.ui.widget.CircleProgressBarView;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.ui.widget.FlowTagWithArrowLayout;
import com.valvonor.bizhewan.ui.widget.MainDownFloatView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 - 游戏搜索
 */
public class GameSearchActivity extends BaseActivity {

    /**
     * Starts without extras, so fromPage is null and onCreate takes its final else branch with a
     * null searchContent, leaving both keyword and hint empty; no search runs automatically.
     */
    public static void goGameSearch(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, GameSearchActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * fromPage decides how searchContent is used: with PAGE_DIALOG or PAGE_HOME_POP it becomes the
     * keyword and is searched at once, with any other value it only becomes the search box hint.
     */
    public static void goGameSearch(Context mContext, String fromPage, String searchContent) {
        Intent mIntent = new Intent();
        mIntent.putExtra("fromPage", fromPage);
        mIntent.putExtra("searchContent", searchContent);
        mIntent.setClass(mContext, GameSearchActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * The bean travels as a Serializable extra; onCreate reads it back with getSerializableExtra,
     * and when it is non-null initView schedules the ad game dialog.
     */
    public static void goGameSearch(Context mContext, String fromPage, String searchContent, BrowseAdGameBean browseAdGameBean) {
        Intent mIntent = new Intent();
        mIntent.putExtra("fromPage", fromPage);
        mIntent.putExtra("searchContent", searchContent);
        mIntent.putExtra("browseAdGameBean", browseAdGameBean);
        mIntent.setClass(mContext, GameSearchActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * 弹窗跳转搜索页
     */
    public static final String PAGE_DIALOG = "1";
    /**
     * 首页搜索栏跳转搜索页
     */
    public static final String PAGE_HOME_SEARCH_BAR = "2";
    /**
     * 首页弹窗跳转搜索页
     */
    public static final String PAGE_HOME_POP = "3";
    /**
     * 从哪一页来，根据来源页做不同处理
     */
    private String fromPage = "";

    // View
    private ImageView iv_clear_input;
    private EditText ed_search;
    private RecyclerView rv_search;
    private TextView tv_no_data, tv_no_data_guide, tv_search_btn, tv_delete_history, tv_people_search, tv_search_continue;
    private LinearLayout ll_no_data_layout;
    private RelativeLayout rl_search_result, rl_history;
    private FlowTagLayout flow_people_search;
    private FlowTagWithArrowLayout flow_search_history;
    private SmartRefreshLayout refresh_Layout;
    private SearchCommonAdapter searchAdapter;
    private TextView mTitleTextClassicsFooter;

    private NestedScrollView nsv_common_page;
    private LinearLayout ll_fuli_container, ll_type_game_container;
    private RecyclerView rv_fuli_list, rv_fuli_common_search;
    private SearchTypeGameAdapter fuliTopGameAdapter;
    private SearchFuliCommonAdapter fuliCommonGameAdapter;
    private ImageView iv_more_same_type;
    private TextView tv_search_type_text;
    private ViewPager view_pager;//搜索排行榜
    private SearchRankPagerAdapter mSearchRankPagerAdapter;

    // 期望周期性改变搜索提示组件
    private PeriodDataComponent mPeriodDataComponent;

    //搜索历史数据
    List<String> listSearchHistory = new ArrayList<>();
    private Gson gson = new Gson();

    /**
     * Passed unchanged to getSearch; only the continue-search link sets it to 1, and every other
     * new search resets it to 0, so pull-to-refresh and load-more reuse whatever the last search
     * chose.
     */
    private int search_type = 0;//0用户搜索，1点击继续搜索
    /**
     * One-based page requested from getSearch: reset to 1 by every new search and by refresh,
     * raised by load-more, and lowered again in onFailure when a later page fails.
     */
    private int page = 1;
    /**
     * Term of the most recent search; the continue-search link, the wish page launch and the type
     * result labels all read it, so it must be set before loadSearch is called.
     */
    private String keyword = "";
    /**
     * Text shown as the box hint; the search button and the keyboard action use it as the keyword
     * when the box is empty, and the rotating hint component keeps overwriting it.
     */
    private String hint = "";

    // 游戏浏览广告页
    private BrowseAdGameDialog browseAdGameDialog;
    private BrowseAdGameBean browseAdGameBean;
    // 右下角 可移动 游戏icon
    private RelativeLayout layout_movable_game_icon;
    private ImageView iv_game_ball_icon;

    // 右下角 游戏下载控件
    private MainDownFloatView view_down_floating_container;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * the main thread; it is used only to delay the ad game dialog.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_search);

        // fromPage may be null here; every comparison below calls equals on the constants, so a
        // null value simply falls into the hint branch.
        fromPage = getIntent().getStringExtra("fromPage");
        browseAdGameBean = (BrowseAdGameBean) getIntent().getSerializableExtra("browseAdGameBean");
        String searchContent = getIntent().getStringExtra("searchContent");

        // 不同来源，处理方式不同
        if (PAGE_DIALOG.equals(fromPage)) {// 携带的搜索内容作为关键字直接搜索
            if (searchContent != null) {
                keyword = searchContent;
            }
        } else if (PAGE_HOME_POP.equals(fromPage)) {
            if (searchContent != null) {
                keyword = searchContent;
            }
        } else {
            if (searchContent != null) {
                hint = searchContent;
            }
        }
        // initView must run first because it creates the adapters, views and the hint component
        // that the loadData and getSearchWords callbacks write into; initView also fires the
        // automatic search when keyword was set above.
        initView();
        loadData();
        if (!PAGE_DIALOG.equals(fromPage)) {// 不是从弹窗来的，获取周期性提示搜索内容
            getSearchWords();
        }
    }

    private void initView() {
        ImageView img_right_back = (ImageView) findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        view_down_floating_container = findViewById(R.id.view_down_floating_container);
        view_down_floating_container.setFromPage("search");

        layout_movable_game_icon = (RelativeLayout) findViewById(R.id.layout_movable_game_icon);
        iv_game_ball_icon = (ImageView) findViewById(R.id.iv_game_ball_icon);
        tv_search_btn = (TextView) findViewById(R.id.tv_search_btn);
        iv_clear_input = (ImageView) findViewById(R.id.iv_clear_input);
        flow_search_history = (FlowTagWithArrowLayout) findViewById(R.id.flow_search_history);
        // Each call inflates a fresh arrow tag and appends it to the history layout; when the
        // layout is expanded it shows the up arrow and allows two lines, otherwise the down arrow
        // and one line.
        flow_search_history.setmHandleArrowCallback(new FlowTagWithArrowLayout.HandleArrowCallback() {
            @Override
            public void handleArrow() {
                final View iv_View = LayoutInflater.from(GameSearchActivity.this).inflate(R.layout.view_search_arrow_tag_item, flow_search_history, false);
                ImageView tag_iv = iv_View.findViewById(R.id.tag_iv);
                if (flow_search_history.isExpanded()) {
                    tag_iv.setImageResource(R.drawable.ic_tag_arrow_up);
                    flow_search_history.setCurrMaxLineCount(2);
                } else {
                    tag_iv.setImageResource(R.drawable.ic_tag_arrow_down);
                    flow_search_history.setCurrMaxLineCount(1);
                }
                iv_View.setTag("arrow");// 用来判断是否是箭头
                flow_search_history.addView(iv_View);
                // A click first swaps the line limit and icon, then flips the expanded flag, then
                // rebuilds the history tags; the rebuild removes every child of the layout, this
                // arrow included.
                iv_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flow_search_history.isExpanded()) {
                            flow_search_history.setCurrMaxLineCount(1);
                            tag_iv.setImageResource(R.drawable.ic_tag_arrow_down);
                        } else {
                            flow_search_history.setCurrMaxLineCount(2);
                            tag_iv.setImageResource(R.drawable.ic_tag_arrow_up);
                        }
                        flow_search_history.setExpanded(!flow_search_history.isExpanded());
                        setSearchHistoryView();
                    }
                });
            }
        });
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        tv_delete_history = (TextView) findViewById(R.id.tv_delete_history);
        tv_people_search = (TextView) findViewById(R.id.tv_people_search);
        flow_people_search = (FlowTagLayout) findViewById(R.id.flow_people_search);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ed_search = (EditText) findViewById(R.id.ed_search);
        nsv_common_page = (NestedScrollView) findViewById(R.id.nsv_common_page);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        refresh_Layout = (SmartRefreshLayout) findViewById(R.id.refresh_Layout);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_no_data_layout = (LinearLayout) findViewById(R.id.ll_no_data_layout);
        tv_no_data_guide = (TextView) findViewById(R.id.tv_no_data_guide);
        rl_search_result = (RelativeLayout) findViewById(R.id.rl_search_result);

        ll_fuli_container = (LinearLayout) findViewById(R.id.ll_fuli_container);
        iv_more_same_type = (ImageView) findViewById(R.id.iv_more_same_type);
        rv_fuli_list = (RecyclerView) findViewById(R.id.rv_fuli_list);
        rv_fuli_common_search = (RecyclerView) findViewById(R.id.rv_fuli_common_search);
        // 福利游戏，类型前5游戏
        fuliTopGameAdapter = new SearchTypeGameAdapter(this);
        LinearLayoutManager fuliTopGameLayoutManager = new LinearLayoutManager(GameSearchActivity.this, RecyclerView.VERTICAL, false);
        rv_fuli_list.setLayoutManager(fuliTopGameLayoutManager);
        rv_fuli_list.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), 1));
        // Nested scrolling is turned off so the list scrolls with its parent page instead of on
        // its own; the same is done for the other lists below.
        rv_fuli_list.setNestedScrollingEnabled(false);
        rv_fuli_list.setAdapter(fuliTopGameAdapter);
        // 福利游戏，普通游戏
        fuliCommonGameAdapter = new SearchFuliCommonAdapter(this);
        fuliCommonGameAdapter.setShowOrder(false);//不展示排序
        // When the adapter reaches its no-more-data guide, the user is sent to the wish page with
        // the current keyword.
        fuliCommonGameAdapter.setNoMoreDataGuideListener(new SearchFuliCommonAdapter.OnNoMoreDataGuideListener() {
            @Override
            public void onNoMoreDataGuide() {
                goAddWishGameActivity();
            }
        });
        LinearLayoutManager fuliCommonGameLayoutManager = new LinearLayoutManager(GameSearchActivity.this, RecyclerView.VERTICAL, false);
        rv_fuli_common_search.setLayoutManager(fuliCommonGameLayoutManager);
        rv_fuli_common_search.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), 1));
        rv_fuli_common_search.setNestedScrollingEnabled(false);
        rv_fuli_common_search.setAdapter(fuliCommonGameAdapter);

        //期望周期性改变搜索提示组件
        mPeriodDataComponent = new PeriodDataComponent();
        // Each rotated hint also replaces the hint field, so an empty-box search uses the hint
        // that is visible at that moment.
        mPeriodDataComponent.setmPeriodDataListener(new PeriodDataComponent.PeriodDataListener() {
            @Override
            public void onPeriodDataCallback(String hint) {
                // 数据有更新
                GameSearchActivity.this.hint = hint;
                ed_search.setHint(hint);
            }
        });

        ll_type_game_container = (LinearLayout) findViewById(R.id.ll_type_game_container);
        tv_search_type_text = (TextView) findViewById(R.id.tv_search_type_text);
        tv_search_continue = (TextView) findViewById(R.id.tv_search_continue);
        // Repeats the new-search sequence with search_type 1, but takes the keyword of the last
        // search rather than reading the box; with no previous keyword it only shows a toast.
        tv_search_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 点击 继续搜索
                if (keyword == null || keyword.length() <= 0) {
                    ToastUtil.show("请输入关键字！");
                    return;
                }
                search_type = 1;
                searchAdapter.setNoData();
                fuliTopGameAdapter.setNoData();
                fuliCommonGameAdapter.setNoData();
                ll_fuli_container.setVisibility(View.GONE);
                ll_type_game_container.setVisibility(View.GONE);
                rl_search_result.setVisibility(View.VISIBLE);
                nsv_common_page.setVisibility(View.GONE);
                saveSearchHistoryData(keyword);
                setSearchHistoryView();
                page = 1;
                loadSearch();
            }
        });

        // Clearing the text fires onTextChanged, which restarts the hint rotation and hides this
        // button; the default page is then shown again, while the old results stay in the adapters
        // until the next search clears them.
        iv_clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_type = 0;
                ed_search.setText("");
                rl_search_result.setVisibility(View.GONE);
                nsv_common_page.setVisibility(View.VISIBLE);
            }
        });
        searchAdapter = new SearchCommonAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GameSearchActivity.this, RecyclerView.VERTICAL, false);
        rv_search.setLayoutManager(linearLayoutManager);
        rv_search.setNestedScrollingEnabled(false);
        rv_search.setAdapter(searchAdapter);
        searchAdapter.setNoMoreDataGuideListener(new SearchCommonAdapter.OnNoMoreDataGuideListener() {
            @Override
            public void onNoMoreDataGuide() {
                goAddWishGameActivity();
            }
        });
        tv_no_data_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddWishGameActivity();
            }
        });

        // The footer title view is kept so that the load-more paths can hide it while new rows are
        // appended and show it again afterwards.
        ClassicsFooter refreshFooter = new ClassicsFooter(this);
        mTitleTextClassicsFooter = refreshFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);// 列表加载更多底部的提示文案
        refresh_Layout.setRefreshFooter(refreshFooter);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        // Pull-to-refresh asks for page 1 again with the same keyword and search_type; it does not
        // clear the adapters first, because page 1 results replace their data.
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mTitleTextClassicsFooter != null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                page = 1;
                loadSearch();
            }
        });
        // page is raised before the request; if the request fails, onFailure lowers it again so
        // the same page is retried on the next pull.
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (mTitleTextClassicsFooter != null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                page = page + 1;
                loadSearch();
            }
        });

        // Text in the box wins; if it is empty and a hint exists, the hint becomes the keyword and
        // is written into the box, so an empty box showing hint "X" searches "X". With neither, a
        // toast is shown and nothing else changes.
        tv_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = ed_search.getText().toString();
                if ((keyword == null || keyword.length() <= 0) && hint != null && hint.length() > 0) {// 搜索输入框 没有内容，并且 有hint 提示，把他当做关键字进行搜索
                    keyword = hint;
                    ed_search.setText(keyword);
                    ed_search.setSelection(keyword.length());
                }
                if (keyword == null || keyword.length() <= 0) {
                    ToastUtil.show("请输入关键字！");
                    return;
                }
                search_type = 0;
                searchAdapter.setNoData();
                fuliTopGameAdapter.setNoData();
                fuliCommonGameAdapter.setNoData();
                ll_fuli_container.setVisibility(View.GONE);
                ll_type_game_container.setVisibility(View.GONE);
                rl_search_result.setVisibility(View.VISIBLE);
                nsv_common_page.setVisibility(View.GONE);
                saveSearchHistoryData(keyword);
                setSearchHistoryView();
                page = 1;
                loadSearch();
            }
        });
        // Only the keyboard search action is handled, with the same steps as the search button,
        // and it returns true to consume the event; any other action returns false so the default
        // handling runs.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = ed_search.getText().toString();
                    if ((keyword == null || keyword.length() <= 0) && hint != null && hint.length() > 0) {// 搜索输入框 没有内容，并且 有hint 提示，把他当做关键字进行搜索
                        keyword = hint;
                        ed_search.setText(keyword);
                        ed_search.setSelection(keyword.length());
                    }
                    if (keyword == null || keyword.length() <= 0) {
                        ToastUtil.show("请输入关键字！");
                        return true;
                    }
                    search_type = 0;
                    searchAdapter.setNoData();
                    fuliTopGameAdapter.setNoData();
                    fuliCommonGameAdapter.setNoData();
                    ll_fuli_container.setVisibility(View.GONE);
                    ll_type_game_container.setVisibility(View.GONE);
                    rl_search_result.setVisibility(View.VISIBLE);
                    nsv_common_page.setVisibility(View.GONE);
                    saveSearchHistoryData(keyword);
                    setSearchHistoryView();
                    page = 1;
                    loadSearch();
                    return true;
                }
                return false;
            }
        });

        // Any text pauses the hint rotation and shows the clear button; an empty box restarts the
        // rotation and hides the button.
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (content != null && content.length() > 0) {// 有内容，停止 期望周期性改变搜索提示组件
                    mPeriodDataComponent.pause();// 暂停滚动
                    iv_clear_input.setVisibility(View.VISIBLE);// 清空输入框 按钮显示
                } else {// 没有内容，继续 期望周期性改变搜索提示组件
                    mPeriodDataComponent.reStart();// 重新启动滚动
                    iv_clear_input.setVisibility(View.GONE);// 清空输入框 按钮隐藏
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // History is loaded from preferences before the automatic search below, which adds its
        // keyword to the list; loading afterwards would clear and replace that entry.
        loadSearchHistoryData();
        setSearchHistoryView();
        // Clears both the stored JSON and the in-memory list, then rebuilds the view, which hides
        // the history section.
        tv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 清除搜索缓存
                CommonPreferences.getInstance().putSearchHistory("");
                listSearchHistory.clear();
                setSearchHistoryView();
            }
        });

        // keyword is non-empty only when the screen was opened from PAGE_DIALOG or PAGE_HOME_POP
        // with content; it is written into the box first because the button handler reads the
        // keyword back from the box.
        if (keyword != null && keyword.length() > 0) {
            search_type = 0;
            ed_search.setText(keyword);
            ed_search.setSelection(keyword.length());
            tv_search_btn.performClick();
        }

        // 从弹窗来的 不设置搜索提示
        if (!PAGE_DIALOG.equals(fromPage)) {
            // For other sources the hint is searchContent or empty; getSearchWords later puts this
            // hint first in the rotation.
            ed_search.setHint(hint);// 设置搜索框提示内容
        }

        view_pager.setPageMargin(DisplayUtils.dp2px(16));
        // The right padding lets the next rank page peek in: screen width minus 272dp, but never
        // less than 90dp. A 360dp-wide screen gives 88dp, which is raised to 90dp; a 411dp screen
        // gives 139dp.
        int pagePadding = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(108 + 164);// 272
        if (pagePadding < DisplayUtils.dp2px(90)) {
            pagePadding = DisplayUtils.dp2px(90);
        }
        view_pager.setPadding(DisplayUtils.dp2px(16), 0, pagePadding, 0);
        mSearchRankPagerAdapter = new SearchRankPagerAdapter();
        view_pager.setAdapter(mSearchRankPagerAdapter);


        // The dialog appears only when an ad game bean came with the launch intent, and it is
        // posted with a delay rather than shown during initView.
        if (browseAdGameBean != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 游戏浏览广告页
                    showBrowseAdGameDialog();
                }
            }, 295);
        }
    }

    /**
     * Starts two independent requests; failures are ignored, so the popular words and rank
     * sections keep whatever their layout shows by default.
     */
    private void loadData() {
        // 获取热门搜索
        GameHomeRepository.getInstance().getPeopleSearchWords(new ResultCallback<List<PeopleSearchWordBean>>() {
            @Override
            public void onSuccess(List<PeopleSearchWordBean> result) {
                setPeopleSearchWordsView(result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        // 搜索排行榜
        GameHomeRepository.getInstance().getSearchRankList(new ResultCallback<List<SearchRankBean>>() {
            @Override
            public void onSuccess(List<SearchRankBean> mRankList) {
                // An empty or null rank list leaves the pager adapter without data.
                if (mRankList != null && mRankList.size() > 0) {
                    mSearchRankPagerAdapter.setData(mRankList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 数据还没加载前，先隐藏 无数据界面
     */
    private void loadSearch() {
        ll_no_data_layout.setVisibility(View.GONE);
        refresh_Layout.setEnableRefresh(true);// 显示出 下拉刷新 控件

        // The callback reads page, keyword-related views and the adapters from the fields when the
        // response arrives, not as they were when the request was sent.
        GameHomeRepository.getInstance().getSearch(keyword, search_type, page, new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean result) {
                // Both spinners are stopped on every response, whichever gesture started the
                // request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page == 1 && result == null) {// 首页 没有数据，展示无数据界面
                    ll_no_data_layout.setVisibility(View.VISIBLE);
                    rv_search.setVisibility(View.GONE);
                    ll_fuli_container.setVisibility(View.GONE);
                    ll_type_game_container.setVisibility(View.GONE);
                    rv_fuli_common_search.setVisibility(View.GONE);
                    return;
                }
                if (result == null) {// 后续页没有数据，不处理
                    return;
                }
                List<GameBean> mFuliList = result.getFuli_list();
                List<GameBean> mGameList = result.getGame_list();
                // Type 2 shows the top list (page 1 only) followed by the common list in
                // rv_fuli_common_search; type 3 shows the type header with a continue-search link
                // above searchAdapter; any other type shows only searchAdapter.
                if (result.getType() == 2) {// 展示 福利游戏，后面接普通游戏
                    iv_more_same_type.setVisibility(View.VISIBLE);
                    if (result.getIs_last() == 1 && page == 1 && //（后台判断）没有更多了，并且是第一页
                            ((mFuliList == null || mFuliList.size() == 0) && //无福利 数据
                                    (mGameList == null || mGameList.size() == 0))) { //无普通游戏 数据
                        ll_no_data_layout.setVisibility(View.VISIBLE);
                        rv_search.setVisibility(View.GONE);
                        ll_fuli_container.setVisibility(View.GONE);
                        ll_type_game_container.setVisibility(View.GONE);
                        rv_fuli_common_search.setVisibility(View.GONE);
                        return;
                    }
                    ll_no_data_layout.setVisibility(View.GONE);
                    ll_type_game_container.setVisibility(View.GONE);
                    rv_search.setVisibility(View.GONE);
                    if (page == 1) {// 只在第一页判断是否展示福利数据

                        // The top list is only replaced on page 1; later pages leave it as it is
                        // and only append to the common list.
                        if (mFuliList != null && mFuliList.size() != 0) {// 福利游戏列表 有数据展示
                            ll_fuli_container.setVisibility(View.VISIBLE);
                            fuliTopGameAdapter.setData(mFuliList);
                        } else {
                            ll_fuli_container.setVisibility(View.GONE);
                        }
                    }

                    // A null game list on any last page, or an empty one on page 1, ends here. For
                    // example, page 1 with three top games, an empty game list and is_last 1 shows
                    // the top section together with the no-data layout, and load-more is switched
                    // off.
                    if (result.getIs_last() == 1 &&//没有更多数据
                            (mGameList == null || (mGameList.size() == 0 && page == 1)) //普通游戏没有数据或者第一页直接没数据
                    ) {
                        rv_fuli_common_search.setVisibility(View.GONE);
                        iv_more_same_type.setVisibility(View.GONE);
                        // 展示无数据样式
                        ll_no_data_layout.setVisibility(View.VISIBLE);
                        refresh_Layout.setEnableLoadMore(false);
                        return;
                    } else {
                        rv_fuli_common_search.setVisibility(View.VISIBLE);
                        ll_no_data_layout.setVisibility(View.GONE);
                    }

                    // Page 1 replaces the adapter data and load-more is turned back on; later
                    // pages append. is_last is passed so the adapter can render its end-of-list
                    // state.
                    if (page == 1) {//第一页普通游戏
                        refresh_Layout.setEnableLoadMore(true);
                        fuliCommonGameAdapter.setData(mGameList, result.getIs_last());
                    } else {//非第一页普通游戏
                        if (mTitleTextClassicsFooter != null) {
                            mTitleTextClassicsFooter.setVisibility(View.INVISIBLE);
                        }
                        fuliCommonGameAdapter.addData(mGameList, result.getIs_last());// 添加列表
                        // The footer title is hidden while rows are appended and shown again 1050
                        // ms later, through the layout's own post queue.
                        refresh_Layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mTitleTextClassicsFooter != null) {
                                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);// 显示 加载更多文案
                                }
                            }
                        }, 1050);
                    }
                    // On the last page, load-more is disabled and marked as having no more data;
                    // otherwise the no-more-data state left by an earlier keyword is reset so
                    // pulling works again.
                    if (result.getIs_last() == 1) {// 无新数据，关闭滑动刷新动画
                        refresh_Layout.setEnableLoadMore(false);
                        refresh_Layout.setNoMoreData(true);// 没有更多了
                    } else {
                        refresh_Layout.resetNoMoreData();// 重置 上拉加载更多样式
                    }

                } else if (result.getType() == 3) {// 展示类型游戏结果，可继续搜索关键字
                    // This branch sets ALL_FINISH_STYLE on the shared adapter, while the default
                    // branch sets NO_MORE_STYLE, so the same adapter shows a different end style
                    // depending on the result type.
                    searchAdapter.setFinishStyle(SearchCommonAdapter.ALL_FINISH_STYLE);
                    ll_fuli_container.setVisibility(View.GONE);// 福利列表 隐藏
                    rv_fuli_common_search.setVisibility(View.GONE);
                    ll_no_data_layout.setVisibility(View.GONE);// 隐藏 无数据样式
                    ll_type_game_container.setVisibility(View.VISIBLE);
                    // Both labels quote the current keyword; the continue-search link later reuses
                    // that same keyword with search_type 1.
                    tv_search_type_text.setText("“" + keyword + "”");
                    tv_search_continue.setText("继续搜索“" + keyword + "”>");
                    // Unlike the other branches, an empty result here keeps the no-data layout
                    // hidden, so the type header with its continue-search link is the only content
                    // shown.
                    if (result.getIs_last() == 1 &&//没有更多数据
                            (mGameList == null || (mGameList.size() == 0 && page == 1)) //普通游戏没有数据或者第一页直接没数据
                    ) {
                        rv_search.setVisibility(View.GONE);
                        refresh_Layout.setEnableLoadMore(false);// 关闭加载更多
                        return;
                    }
                    if (page == 1) {
                        refresh_Layout.setEnableLoadMore(true);
                        searchAdapter.setData(mGameList, result.getIs_last());// 添加列表
                    } else {
                        if (mTitleTextClassicsFooter != null) {
                            mTitleTextClassicsFooter.setVisibility(View.INVISIBLE);
                        }
                        searchAdapter.addData(mGameList, result.getIs_last());// 添加列表
                        refresh_Layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mTitleTextClassicsFooter != null) {
                                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);// 显示 加载更多文案
                                }
                            }
                        }, 1050);
                    }
                    rv_search.setVisibility(View.VISIBLE);
                    if (result.getIs_last() == 1) {// 无新数据，关闭滑动刷新动画
                        refresh_Layout.setEnableLoadMore(false);
                        refresh_Layout.setNoMoreData(true);// 没有更多了
                    } else {
                        refresh_Layout.resetNoMoreData();// 重置 上拉加载更多样式
                    }
                } else {
                    ll_fuli_container.setVisibility(View.GONE);// 福利列表 隐藏
                    rv_fuli_common_search.setVisibility(View.GONE);
                    ll_type_game_container.setVisibility(View.GONE);
                    searchAdapter.setFinishStyle(SearchCommonAdapter.NO_MORE_STYLE);
                    if (result.getIs_last() == 1 &&//没有更多数据
                            (mGameList == null || (mGameList.size() == 0 && page == 1)) //普通游戏没有数据或者第一页直接没数据
                    ) {
                        rv_search.setVisibility(View.GONE);
                        ll_no_data_layout.setVisibility(View.VISIBLE);
                        refresh_Layout.setEnableLoadMore(false);// 关闭加载更多
                        return;
                    }
                    if (page == 1) {
                        refresh_Layout.setEnableLoadMore(true);
                        searchAdapter.setData(mGameList, result.getIs_last());// 添加列表
                    } else {
                        mTitleTextClassicsFooter.setVisibility(View.INVISIBLE);
                        searchAdapter.addData(mGameList, result.getIs_last());// 添加列表
                        refresh_Layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mTitleTextClassicsFooter != null) {
                                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);// 显示 加载更多文案
                                }
                            }
                        }, 1050);
                    }
                    rv_search.setVisibility(View.VISIBLE);
                    ll_no_data_layout.setVisibility(View.GONE);
                    if (result.getIs_last() == 1) {// 无新数据，关闭滑动刷新动画
                        refresh_Layout.setEnableLoadMore(false);
                        refresh_Layout.setNoMoreData(true);// 没有更多了
                    } else {
                        refresh_Layout.resetNoMoreData();// 重置 上拉加载更多样式
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Spinners are stopped, and a failed page above 1 is rolled back: if page 3 fails,
                // page becomes 2, and the next load-more asks for 3 again. A failed page 1 leaves
                // the views as they were.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page > 1) {// 加载更多失败，页码回退
                    page = page - 1;
                }
            }
        });
    }

    /**
     * History is stored as a JSON array of strings; an empty or missing value leaves the in-memory
     * list unchanged, and a parsed list replaces it completely.
     */
    private void loadSearchHistoryData() {
        String json = CommonPreferences.getInstance().getSearchHistory();
        if (json != null && json.length() > 0) {
            List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (list != null) {
                listSearchHistory.clear();
                listSearchHistory.addAll(list);
            }
        }
    }

    /**
     * 缓存搜索历史，最多三十条
     */
    private void saveSearchHistoryData(String keyword) {
        // Keeps the list unique with the newest first: [a, b, c] searching b gives [b, a, c], and
        // a new d gives [d, b, a, c]. Past 30 entries the oldest are dropped, and the whole list
        // is then written back as JSON.
        if (listSearchHistory.contains(keyword)) {
            listSearchHistory.remove(keyword);
            listSearchHistory.add(0, keyword);
        } else {
            listSearchHistory.add(0, keyword);
        }
        if (listSearchHistory.size() > 30) {
            listSearchHistory = listSearchHistory.subList(0, 30);
        }
        String json = gson.toJson(listSearchHistory);
        CommonPreferences.getInstance().putSearchHistory(json);
    }

    /**
     * 设置搜索历史列表数据
     */
    private void setSearchHistoryView() {
        // The whole tag set is rebuilt on every call: the section is hidden when the list is
        // empty, all children are removed, and one tag is inflated per entry in list order.
        if (listSearchHistory.size() > 0) {
            rl_history.setVisibility(View.VISIBLE);
        } else {
            rl_history.setVisibility(View.GONE);
        }
        flow_search_history.removeAllViews();
        for (int i = 0; i < listSearchHistory.size(); i++) {
            final String tag = listSearchHistory.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_search_history_tag_item, flow_search_history, false);
            TextView tag_text = view.findViewById(R.id.tag_text);
            // The maximum width subtracts 10dp, the arrow width and 32dp from the screen width, so
            // that even one long tag leaves room on its line for the expand arrow.
            tag_text.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(10) - FlowTagWithArrowLayout.arrowWidth - DisplayUtils.dp2px(32));
            tag_text.setText(tag);
            tag_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击搜索
                    searchAdapter.setNoData();
                    fuliTopGameAdapter.setNoData();
                    fuliCommonGameAdapter.setNoData();
                    ll_fuli_container.setVisibility(View.GONE);
                    ll_type_game_container.setVisibility(View.GONE);
                    rl_search_result.setVisibility(View.VISIBLE);
                    nsv_common_page.setVisibility(View.GONE);
                    search_type = 0;
                    keyword = tag;
                    ed_search.setText(tag);
                    ed_search.setSelection(tag.length());
                    saveSearchHistoryData(keyword);
                    setSearchHistoryView();
                    page = 1;
                    loadSearch();
                }
            });
            flow_search_history.addView(view);
        }
    }

    /**
     * The wish page gets the keyword of the most recent search together with a fixed source label.
     */
    private void goAddWishGameActivity() {
        AddWishGameActivity.goAddWishGameActivity(this, keyword, "page_game_search");
    }

    /**
     * 获取周期性切换的搜索提示词
     */
    private void getSearchWords() {
        GameHomeRepository.getInstance().getSearchWords(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                // The current hint goes first and is removed from the server list so it is not
                // repeated: hint "A" with [B, A, C] gives [A, B, C]. Rotation starts only after
                // the data is set; on failure the box keeps the hint set in initView.
                List<String> hintList = new ArrayList<>();//第一个显示当前提示hint，后面的提示中去掉hint
                if (hint != null && hint.length() > 0) {
                    hintList.add(hint);
                }
                if (result != null) {
                    // remove(Object) drops only the first equal entry, and it changes the list
                    // returned by the repository.
                    if (result.contains(hint)) {
                        result.remove(hint);
                    }
                    hintList.addAll(result);
                }
                mPeriodDataComponent.setData(hintList);
                mPeriodDataComponent.start();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 设置热门搜索列表数据
     */
    private void setPeopleSearchWordsView(List<PeopleSearchWordBean> list) {
        // A null or empty list hides both the title and the tag layout. Otherwise the tags are
        // rebuilt in server order, and the trend "1" gets the up icon, "2" gets the hot icon, and
        // any other value gets no icon and zero padding.
        if (list != null && list.size() > 0) {
            tv_people_search.setVisibility(View.VISIBLE);
            flow_people_search.setVisibility(View.VISIBLE);
            flow_people_search.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final PeopleSearchWordBean peopleWord = list.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.view_search_history_tag_item, flow_people_search, false);
                TextView tag_text = view.findViewById(R.id.tag_text);
                tag_text.setText(peopleWord.getWord());
                if ("1".equals(peopleWord.getTrend())) {//上升
                    tag_text.setCompoundDrawablePadding(DisplayUtils.dp2px(2));
                    tag_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_people_search_up, 0, 0, 0);
                } else if ("2".equals(peopleWord.getTrend())) {//热门
                    tag_text.setCompoundDrawablePadding(DisplayUtils.dp2px(2));
                    tag_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_people_search_hot, 0, 0, 0);
                } else {//平稳
                    tag_text.setCompoundDrawablePadding(0);
                    tag_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tag_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击搜索
                        // Words of type "2" open a separate result page by type id without
                        // touching this screen's state; any other word runs the shared new-search
                        // sequence here and is added to the history.
                        if ("2".equals(peopleWord.getType())) {
                            SearchResultByTypeActivity.goSearchResultByTypeActivity(GameSearchActivity.this,
                                    peopleWord.getType_id(), peopleWord.getWord());
                        } else {
                            search_type = 0;
                            searchAdapter.setNoData();
                            fuliTopGameAdapter.setNoData();
                            fuliCommonGameAdapter.setNoData();
                            ll_fuli_container.setVisibility(View.GONE);
                            ll_type_game_container.setVisibility(View.GONE);
                            rl_search_result.setVisibility(View.VISIBLE);
                            nsv_common_page.setVisibility(View.GONE);
                            keyword = peopleWord.getWord();
                            ed_search.setText(peopleWord.getWord());
                            ed_search.setSelection(peopleWord.getWord().length());
                            saveSearchHistoryData(keyword);
                            setSearchHistoryView();
                            page = 1;
                            loadSearch();
                        }
                    }
                });
                flow_people_search.addView(view);
            }
        } else {
            tv_people_search.setVisibility(View.GONE);
            flow_people_search.setVisibility(View.GONE);
        }
    }

    /**
     * 游戏浏览广告页
     */
    private void showBrowseAdGameDialog() {
        // A new dialog is built on every call, including when the floating download view reopens
        // it. The icon is loaded into the movable view, and both floating views stay hidden while
        // the dialog is up.
        browseAdGameDialog = new BrowseAdGameDialog(mActivity);
        GlideUtil.loadImg(mActivity, browseAdGameBean.getIcon(), iv_game_ball_icon);
        view_down_floating_container.setVisibility(View.INVISIBLE);
        layout_movable_game_icon.setVisibility(View.INVISIBLE);
        browseAdGameDialog.setBrowseAdGameBean(browseAdGameBean);

        browseAdGameDialog.setCanceledOnTouchOutside(false);
        browseAdGameDialog.setmClickCallback(new BrowseAdGameDialog.ClickCallback() {
            @Override
            public void onDownCallback(BrowseAdGameBean gameBean) {
                MyApplication.getApp().getImei();
                MyApplication.getApp().getOaid();
            }

            @Override
            public void onCloseCallback(BrowseAdGameBean gameBean) {
                // On close, the game is bound to the download view and shown; its showAdDialog
                // callback reopens this dialog through the same method.
                view_down_floating_container.bindDataDownProgress(gameBean);
                view_down_floating_container.setVisibility(View.VISIBLE);
                view_down_floating_container.setAdGameDownFloatCallback(new MainDownFloatView.AdGameDownFloatCallback() {
                    @Override
                    public void showAdDialog() {
                        showBrowseAdGameDialog();
                    }

                    @Override
                    public void deleteDown() {

                    }

                    @Override
                    public void startDown() {

                    }

                });

                // The fly-in animation plays only once per installation, because the flag is
                // stored as "1" right after it starts and later closes skip this block.
                if (!"1".equals(CommonPreferences.getInstance().getHaveAdShowAnim())) {// 没有展示过广告过渡动画才显示
                    layout_movable_game_icon.setVisibility(View.VISIBLE);
                    setMovableGameIconAnim(layout_movable_game_icon);
                    CommonPreferences.getInstance().putHaveAdShowAnim("1");
                }

            }
        });
        // The dialog is shown only while the activity is not destroyed, since the call arrives
        // after a delay or from a later callback.
        if (!isDestroyed()) {
            browseAdGameDialog.show();
        }
    }

    /**
     * 游戏图标移动到右下角下载控件位置的动画
     */
    public void setMovableGameIconAnim(final View myView) {
        // The offset is the difference between window coordinates: an icon at (100, 500) and a
        // progress view at (300, 900) give x = 200 and y = 400. The horizontal move is linear and
        // the vertical one accelerates, and the set is built with shared interpolation off so each
        // keeps its own curve.
        int[] relativeViewPoint = new int[2];
        int[] rightViewPoint = new int[2];
        CircleProgressBarView cpb_down = view_down_floating_container.findViewById(R.id.cpb_down);
        layout_movable_game_icon.getLocationInWindow(relativeViewPoint);
        cpb_down.getLocationInWindow(rightViewPoint);// 下载控件在窗口中的坐标

        int x = rightViewPoint[0] - relativeViewPoint[0];
        int y = rightViewPoint[1] - relativeViewPoint[1];
        System.out.println("=====x===" + x);
        System.out.println("=====y===" + y);
        TranslateAnimation animation = new TranslateAnimation(0, x, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);//动画的重复次数
        animation.setFillAfter(true);//设置为true，动画结束后保持结束状态
        TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, y);
        animation1.setInterpolator(new AccelerateInterpolator(1.1f));
        animation1.setRepeatCount(0);
        animation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation);
        // The 800 ms duration set on the AnimationSet applies to both child moves, so they run
        // together.
        animationSet.setDuration(800);
        myView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                myView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the movable icon is hidden and the download view is
                // shown in its place.
                view_down_floating_container.setVisibility(View.VISIBLE);
                myView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 拦截手机物理返回键
     */
    @Override
    public void onBackPressed() {
        // While results are visible, back returns to the default page through the clear button
        // instead of closing the screen.
        if (rl_search_result != null && rl_search_result.getVisibility() == View.VISIBLE) {//如果有搜索结果，展示首页
            iv_clear_input.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded to the ad dialog only while it is showing, and always to the
        // floating download view.
        if (browseAdGameDialog != null && browseAdGameDialog.isShowing()) {
            browseAdGameDialog.onResume();
        }
        view_down_floating_container.onLifeCycleResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 记录下载控件是否显示
        MainActivity.needShowAdGame = view_down_floating_container.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the download listener from the floating view and stops the hint rotation; the
        // null check covers a destroy that happens before initView has created the component.
        view_down_floating_container.unRegisterDownloadListener();// 移除下载监听
        // 停止期望周期性改变搜索提示组件
        if (mPeriodDataComponent != null) {
            mPeriodDataComponent.stop();
        }
    }
}

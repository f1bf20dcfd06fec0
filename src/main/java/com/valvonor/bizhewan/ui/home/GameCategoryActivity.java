/*
 * Screen that lists game categories and the games of the selected category, with pull-to-refresh
 * and paged load-more. loadData fetches the categories, selects the first one and calls
 * loadGameByDataCategory. Tapping a category, refreshing and loading more all go through that same
 * method, which reads the shared page and selectedCategoryId fields. Each successful response adds
 * its page to gameList, and the whole list is handed to the game adapter.
 */
package com.valvonor.bizhewan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.GameCategoryBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.adapter.CategoryGameItemAdapter;
import com.valvonor.bizhewan.ui.home.adapter.GameCategoryAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryActivity extends BaseActivity {
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_game, rv_game_category;
    private CategoryGameItemAdapter categoryGameItemAdapter;
    private GameCategoryAdapter gameCategoryAdapter;
    private TextView tv_search, tv_no_data;
    /**
     * Games of the selected category across all loaded pages; cleared on a category switch and
     * when a page-1 response arrives.
     */
    List<GameBean> gameList = new ArrayList<>();

    /**
     * Starts the screen without extras; everything it shows is fetched in onCreate.
     */
    public static void goGameCategory(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameCategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Game page to request; 1 is the first page, load-more raises it before requesting and
     * onFailure lowers it again.
     */
    private int page = 1;
    /**
     * Category whose games are requested; 0 until the category request succeeds.
     */
    private int selectedCategoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_category);
        initView();
        loadData();

    }

    private void initView() {
        ImageView backImg = findViewById(R.id.img_right_back);
        backImg.setOnClickListener(view -> finish());
        tv_search = findViewById(R.id.tv_search);
        rv_game_category = findViewById(R.id.rv_game_category);
        tv_no_data = findViewById(R.id.tv_no_data);

        rv_game = findViewById(R.id.rv_game);
        categoryGameItemAdapter = new CategoryGameItemAdapter();
        refresh_Layout = findViewById(R.id.refresh_Layout);
        tv_search.setOnClickListener(view -> GameSearchActivity.goGameSearch(this));
        LinearLayoutManager layoutCommentManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_game_category.setLayoutManager(layoutCommentManager);
        gameCategoryAdapter = new GameCategoryAdapter((bean, position) -> {
            if (bean != null) {
                LogUtils.d(bean.getName());
                // Turns load-more back on, since setNoMoreData(true) may have switched it off for
                // the previous category.
                refresh_Layout.resetNoMoreData();
                page = 1;
                // The adapter keeps showing the old items until the new category's first response
                // calls setData.
                gameList.clear();
                selectedCategoryId = bean.getId();
                loadGameByDataCategory();
            }
        });
        rv_game_category.setAdapter(gameCategoryAdapter);

        LinearLayoutManager gameCategoryManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_game.setLayoutManager(gameCategoryManager);
        rv_game.setAdapter(categoryGameItemAdapter);
        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // created afterwards, not only this screen's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            loadGameByDataCategory();
        });
        // page is raised before the request so the callbacks see the new value; onFailure steps it
        // back so the next pull asks for the same page again.
        refresh_Layout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            loadGameByDataCategory();
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        GameHomeRepository.getInstance().getGameCategory(new ResultCallback<List<GameCategoryBean>>() {
            @Override
            public void onSuccess(List<GameCategoryBean> data) {
                // Null data leaves both lists empty; an empty list is given to the category
                // adapter but loads no games.
                if (data != null) {
                    if (data.size() > 0) {
                        page = 1;
                        selectedCategoryId = data.get(0).getId();
                        loadGameByDataCategory();
                    }
                    gameCategoryAdapter.setData(data);
                }
            }

            @Override
            public void onFailure(int code, String desc) {

            }
        });

    }

    private void loadGameByDataCategory() {
        // Page 1 clears the list when its response arrives, so a refresh replaces the old items
        // with the new ones; a category switch has already cleared it.
        final int requestCategoryId = selectedCategoryId;
        GameHomeRepository.getInstance().getGameByCategory(selectedCategoryId, page, new ResultCallback<List<GameBean>>() {
            @Override
            public void onSuccess(List<GameBean> data) {
                // Drops responses for a category the user has left: with category 3 requested and
                // category 7 tapped meanwhile, 3 differs from 7, so the page is ignored and the
                // refresh state is left to the newer request.
                if (requestCategoryId != selectedCategoryId) {
                    return;
                }
                if (page == 1) {
                    gameList.clear();
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // A null or empty page marks the end of the data, so the footer stops offering
                // load-more until resetNoMoreData is called.
                if (data == null || data.size() == 0) {
                    refresh_Layout.setNoMoreData(true);
                }
                if (data != null && data.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    gameList.addAll(data);
                } else {
                    // An empty later page keeps the loaded games and leaves the no-data text as it
                    // was.
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The whole list is passed after every accepted success, including empty pages.
                categoryGameItemAdapter.setData(gameList);
            }

            @Override
            public void onFailure(int code, String desc) {
                // Same stale-response check as onSuccess, so a failure for an abandoned category
                // doesn't change page for the current one.
                if (requestCategoryId != selectedCategoryId) {
                    return;
                }
                // Failure stops the refresh and load-more animations and steps a raised page
                // number back; the list is left as it was.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}

/*
 * Lists the user's own wishes in pages and lets a swipe menu delete them. Loads come from three
 * places: the first load in initView, pull-to-refresh and onRestart, which reset page to 1, and
 * load-more, which increments it. All of them go through loadMyWishGames, which appends each page
 * to the shared dataList and hands that list to the adapter. Deletion runs from the swipe menu's
 * item listener through deleteWishGame, which removes the row locally only after the server
 * confirms. The add button opens AddWishGameActivity, and the list is reloaded from page 1 when
 * this screen restarts.
 */
package com.valvonor.bizhewan.ui.mine.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.wish.WishGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.wish.adapter.MyWishGamesAdapter;
import com.valvonor.bizhewan.ui.mine.wish.repository.WishRepository;
import com.valvonor.bizhewan.ui.widget.space.SmartWidthDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyWishGamesActivity extends BaseActivity {
    private SmartRefreshLayout refresh_Layout;
    private SwipeRecyclerView recycler_view;
    private MyWishGamesAdapter myWishGamesAdapter;
    private RelativeLayout rl_add;
    private TextView tv_no_data;
    /**
     * Accumulates every page loaded since the last page-1 response and is the list given to the
     * adapter on each success.
     */
    List<WishGameBean> dataList = new ArrayList<>();
    /**
     * The page the next request asks for; load-more raises it before the call and a failed call
     * lowers it again.
     */
    private int page = 1;

    public static void goMyWishGamesActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyWishGamesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish_games);
        initView();
    }


    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        rl_add = findViewById(R.id.rl_add);
        // The creator and listener are fields declared further down, so they are already set when
        // initView runs.
        recycler_view.setSwipeMenuCreator(swipeMenuCreator);
        recycler_view.setOnItemMenuClickListener(mItemMenuClickListener);
        myWishGamesAdapter = new MyWishGamesAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        SmartWidthDecoration smartWidthDecoration = new SmartWidthDecoration(this, RecyclerView.VERTICAL, getResources().getDrawable(R.drawable.line_gray_two_bg));
        // The divider is drawn from a gray drawable, with a blank width of 20dp passed to the
        // decoration.
        smartWidthDecoration.setBlankWidth(DisplayUtils.dp2px(20));
        recycler_view.addItemDecoration(smartWidthDecoration);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myWishGamesAdapter);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1; loadMyWishGames then clears the rows already held
                // when that page arrives.
                page = 1;
                loadMyWishGames();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incrementing before the request means a failure must undo it, which onFailure
                // does.
                page++;
                loadMyWishGames();
            }
        });

        // The first page is loaded only after the listeners and adapter are in place, since the
        // callback uses them.
        loadMyWishGames();

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with an empty string and null; the list picks up any new
                // wish through onRestart when this screen comes back.
                AddWishGameActivity.goAddWishGameActivity(MyWishGamesActivity.this, "", null);

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped activity returns to the foreground, so coming back from
        // the add screen reloads from page 1.
        page = 1;
        loadMyWishGames();
    }

    private void loadMyWishGames() {

        WishRepository.getInstance().getMyWishGames(page, new ResultCallback<List<WishGameBean>>() {
            @Override
            public void onSuccess(List<WishGameBean> result) {
                // Both indicators are closed on every response, because the same method serves
                // refresh and load-more.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The clear happens when page 1 arrives, so a failed request keeps the old rows.
                if (page == 1) {
                    dataList.clear();
                }
                // Any non-empty page hides the no-data text and appends its rows.
                if (result != null && result.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(result);
                } else {
                    // An empty later page only marks the end of the data, so the no-data text
                    // appears only for an empty first page.
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is handed the same dataList object each time, after it has been
                // changed.
                myWishGamesAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int code, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Undoes the increment from load-more: if page 2 fails, page returns to 1, so the
                // next load-more asks for page 2 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each menu item is 80dp wide and as tall as its row.
            int width = DisplayUtils.dp2px(80);
            SwipeMenuItem rightItem = new SwipeMenuItem(MyWishGamesActivity.this);
            // This single item on the right-side menu is the delete action the listener below
            // responds to.
            rightItem.setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(rightItem);
        }
    };

    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the id is read, so the row slides back whether or not a
            // delete follows.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            // Only the first item of the menu whose direction is -1 triggers a delete; any other
            // combination is ignored.
            if (direction == -1 && menuPosition == 0) {
                // The wish id is taken now, because the row's position may no longer match once
                // the server replies.
                WishGameBean wishGameBean = myWishGamesAdapter.getItemData(adapterPosition);
                if (wishGameBean != null) {
                    deleteWishGame(wishGameBean.getWish_id());
                }

            }
        }
    };

    /**
     * The row is looked up by its wish id when the server reports success, and only then removed
     * locally.
     */
    private void deleteWishGame(int wish_id) {
        WishRepository.getInstance().deleteWishGame(wish_id, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The list may have changed since the tap, for example through a page-1 reload.
                List<WishGameBean> list = myWishGamesAdapter.getList();
                // Only the first row with a matching id is removed. If no row matches, for example
                // because a reload already dropped it, nothing changes.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getWish_id() == wish_id) {
                        list.remove(i);
                        myWishGamesAdapter.notifyItemRemoved(i);
                        break;
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


}

/*
 * Lists the activity notices of one game, requested from GameDetailRepository a page at a time.
 * The game id arrives as an intent extra written by goActivityNoticeActivity, and onCreate reads
 * it and builds the views before loadData, because the callback writes into the adapter and text
 * views. Responses accumulate in dataList, which is cleared only when page is 1, and the full
 * accumulated list goes to the adapter after each successful response.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameActivityNoticeBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.adapter.ActivityNoticeAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityNoticeActivity extends BaseActivity {
    /**
     * Key shared by the launcher and onCreate; if the two spellings differ, gameId falls back to
     * 0.
     */
    public static final String INTENT_GAME_ID = "intent_game_id";
    // views
    private TextView tv_top_title;
    private TextView tv_no_data;
    private TextView tv_load_finish;
    private RecyclerView recycler_view;
    private ActivityNoticeAdapter activityNoticeAdapter;

    // datas
    private int gameId;
    private List<GameActivityNoticeBean> dataList;
    /**
     * 1-based page number sent with each request; loadData treats page 1 as a fresh load.
     */
    private int page = 1;

    // actions
    public static void goActivityNoticeActivity(Context context, int game_id) {
        // Static entry point that packs the game id into the intent that onCreate reads back.
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAME_ID, game_id);
        intent.setClass(context, ActivityNoticeActivity.class);
        context.startActivity(intent);
    }

    public ActivityNoticeActivity() {
        dataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_activity);

        // A missing extra gives 0, which is still sent to the repository as the game id.
        gameId = getIntent().getIntExtra(INTENT_GAME_ID, 0);
        initView();

        loadData();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBackground)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
    }

    private void initView() {
        ImageView img_right_back = (ImageView) findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_top_title = findViewById(R.id.tv_top_title);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_load_finish = findViewById(R.id.tv_load_finish);

        recycler_view = findViewById(R.id.recycler_view);
        activityNoticeAdapter = new ActivityNoticeAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Puts 12 dp, converted to pixels, of vertical spacing between notice rows.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), DividerItemDecoration.VERTICAL));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(activityNoticeAdapter);
    }

    private void loadData() {
        // The list is cleared before the request, so a first-page load that then fails leaves
        // dataList empty and onFailure shows the no-data text.
        if (page == 1) {
            dataList.clear();
        }

        GameDetailRepository.getInstance().getActivityNotice(page, gameId, new ResultCallback<List<GameActivityNoticeBean>>() {
            @Override
            public void onSuccess(List<GameActivityNoticeBean> bean) {
                // A null or empty page shows the no-data text while any rows already loaded stay
                // listed; every non-empty page makes tv_load_finish visible.
                if (bean != null && bean.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(bean);
                    tv_load_finish.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                // Passes the accumulated list, so the adapter shows every page loaded so far, not
                // just this response.
                activityNoticeAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Errors are surfaced only when nothing is listed; rows from earlier pages stay on
                // screen.
                if (dataList.isEmpty()) {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

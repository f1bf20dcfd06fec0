/*
 * Lists the recent game packages fetched for one game id and hands the tapped entry back to the
 * caller as an activity result. onCreate marks the window secure and reads the game id. It then
 * wires the list in initView before loadData requests the data, so the adapter exists by the time
 * the callback fills it. A tap calls setSelectResult, which sets RESULT_OK with the chosen game
 * and closes the screen.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.pay.adapter.SelectRecentGameAdapter;

import java.util.List;

public class SelectRecentGameActivity extends BaseActivity {
    public static final String INTENT_GAMEID = "intent_gameId";
    public static final String SELECTED_GAME = "selected_game";
    private RecyclerView rv_games;
    private SelectRecentGameAdapter selectRecentGameAdapter;
    private TextView tv_load_finish;
    int gameId;

    /**
     * Launches with plain startActivity, so no result reaches the context through this helper; the
     * selection result is delivered only when the screen is started for a result.
     */
    public static void goSelectRecentGameActivity(Context context, int gameId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAMEID, gameId);
        intent.setClass(context, SelectRecentGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置窗口安全标志，禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recent_game);
        // Defaults to 0 when no id is passed; the value goes straight into the repository request.
        gameId = getIntent().getIntExtra(INTENT_GAMEID,0);
        // initView must run before loadData because the success callback writes into the adapter
        // and the load-finish view that initView sets up.
        initView();
        loadData();
    }

    private void initView() {
        ImageView backView = findViewById(R.id.img_right_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_load_finish = findViewById(R.id.tv_load_finish);
        rv_games = findViewById(R.id.rv_games);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_games.setLayoutManager(layoutManager);
        selectRecentGameAdapter = new SelectRecentGameAdapter(new SelectRecentGameAdapter.SelectedGameCallback() {
            @Override
            public void onSelected(RecentGameBean selectedGame) {
                // 返回给调用的activity（选择游戏）
                setSelectResult(selectedGame);
            }
        });
        rv_games.setAdapter(selectRecentGameAdapter);
    }

    private void loadData() {
        // A null or empty result leaves the list empty, and a failure is ignored, so the screen
        // stays as laid out.
        GameDetailRepository.getInstance().getRecentGameApk(gameId, new ResultCallback<List<RecentGameBean>>() {
            @Override
            public void onSuccess(List<RecentGameBean> recentGameBeanList) {
                if (recentGameBeanList != null && recentGameBeanList.size() > 0){
                    selectRecentGameAdapter.setData(recentGameBeanList);
                    // The end-of-list note is made visible only for 8 or more games; with 5, for
                    // example, it is left at its layout visibility.
                    if (recentGameBeanList.size() >= 8){
                        tv_load_finish.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
    /**
     * 设置选择游戏
     * @param selectedGame
     */
    private void setSelectResult(RecentGameBean selectedGame) {
        // Puts the chosen game under SELECTED_GAME, sets RESULT_OK and finishes.
        Intent intent = new Intent();
        intent.putExtra(SELECTED_GAME, selectedGame);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}

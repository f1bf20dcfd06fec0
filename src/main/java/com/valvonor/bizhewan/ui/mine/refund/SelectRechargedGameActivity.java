/*
 * Lets the user pick one game from the recently recharged list that RefundRepository returns, and
 * hands it back to the calling activity as a result. The caller starts this screen through
 * goSelectRechargedGameActivity with a request code. A row click goes from the adapter through
 * SelectedGameCallback into setSelectResult, which stores the RecentGameBean under SELECTED_GAME
 * with RESULT_OK and finishes. Leaving by the back image finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.refund.adapter.SelectRecentRechargedGameAdapter;
import com.valvonor.bizhewan.ui.mine.refund.repository.RefundRepository;

import java.util.List;

public class SelectRechargedGameActivity extends BaseActivity {

    private RecyclerView rv_games;
    private SelectRecentRechargedGameAdapter selectRecentGameAdapter;
    /**
     * Extra key under which the caller's onActivityResult finds the chosen RecentGameBean.
     */
    public static final String SELECTED_GAME = "selected_game";
    public static final String INTENT_GAMEID = "intent_gameId";

    /**
     * The game id goes in under the same key string as INTENT_GAMEID. The chosen game comes back
     * to the activity's onActivityResult under requestCode.
     */
    public static void goSelectRechargedGameActivity(Activity activity, int gameId, int requestCode) {
        Intent it = new Intent();
        it.putExtra("intent_gameId", gameId);
        it.setClass(activity, SelectRechargedGameActivity.class);
        activity.startActivityForResult(it, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is added before the content is set. It keeps the window out of screenshots
        // and hides it in the recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recharged_game);
        initView();
        // Runs after initView because the response callback writes into selectRecentGameAdapter,
        // which initView creates.
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_games = findViewById(R.id.rv_games);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_games.setLayoutManager(linearLayoutManager);
        selectRecentGameAdapter = new SelectRecentRechargedGameAdapter(new SelectRecentRechargedGameAdapter.SelectedGameCallback() {
            @Override
            public void onSelected(RecentGameBean game) {
                setSelectResult(game);
            }
        });
        rv_games.setAdapter(selectRecentGameAdapter);
    }

    private void loadData() {
        RefundRepository.getInstance().getRechargedPackageListRecently(new ResultCallback<List<RecentGameBean>>() {
            @Override
            public void onSuccess(List<RecentGameBean> data) {
                // A null or empty result leaves the adapter's list empty, and a failure does
                // nothing, so in both cases the screen shows no rows and no message.
                if (data != null && data.size() > 0) {
                    selectRecentGameAdapter.setData(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void setSelectResult(RecentGameBean game) {
        Intent intent = new Intent();
        // putExtra here accepts the bean only because it is Serializable or Parcelable. The caller
        // reads it back with the matching getter.
        intent.putExtra(SELECTED_GAME, game);
        setResult(RESULT_OK, intent);
        finish();
    }
}

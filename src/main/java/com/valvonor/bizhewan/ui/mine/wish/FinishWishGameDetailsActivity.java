/*
 * Shows the details of a wish that has been fulfilled, including the list of matching games. The
 * launcher puts a wish id in the intent; onCreate reads it, binds the views and a vertical list
 * adapter, then requests that wish from WishRepository. On success the name, creation time and
 * status text are filled in, and the game list from the same response goes to the adapter. Nothing
 * handles a failed request, so the views keep their layout contents.
 */
package com.valvonor.bizhewan.ui.mine.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.mine.wish.WishGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.wish.adapter.FinishWishGameAdapter;
import com.valvonor.bizhewan.ui.mine.wish.repository.WishRepository;

import java.util.List;

public class FinishWishGameDetailsActivity extends BaseActivity {
    private int wish_id;
    private TextView tv_game_name, tv_date, tv_wish_status;
    private FinishWishGameAdapter dataAdapter;
    private RecyclerView recycler_view;

    /**
     * The "wish_id" key written here must match the key onCreate reads.
     */
    public static void goFinishWishGameDetailsActivity(Context context, int wish_id) {
        Intent intent = new Intent();
        intent.putExtra("wish_id", wish_id);
        intent.setClass(context, FinishWishGameDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_wish_game_details);
        // Defaults to 0 when the extra is missing, and that 0 is still requested.
        wish_id = getIntent().getIntExtra("wish_id", 0);
        // The order matters: the callback in loadData uses the text views and dataAdapter that
        // initView assigns.
        initView();
        loadData(wish_id);
    }


    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_date = findViewById(R.id.tv_date);
        tv_wish_status = findViewById(R.id.tv_wish_status);
        recycler_view = findViewById(R.id.recycler_view);
        dataAdapter = new FinishWishGameAdapter();
        recycler_view.setNestedScrollingEnabled(false);
        // A vertical, non-reversed list, so the games appear top to bottom in response order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(dataAdapter);
    }

    private void loadData(int id) {
        WishRepository.getInstance().getWishGameDetails(id, new ResultCallback<WishGameBean>() {
            @Override
            public void onSuccess(WishGameBean result) {
                // A null result leaves the screen as laid out.
                if (result != null) {
                    tv_game_name.setText(result.getGame_name());
                    tv_date.setText(result.getCreate_time());
                    tv_wish_status.setText(result.getStatus_text());
                    List<GameBean> dataList = result.getGame_list();
                    // With a null or empty game list the adapter is never given data, so the list
                    // stays empty.
                    if (dataList != null && dataList.size() > 0) {
                        dataAdapter.setData(dataList);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


}

/*
 * Detail screen for a wish that did not succeed. It reads wish_id from the intent, hides the
 * description and picture sections, and then asks WishRepository.getWishGameDetails for the wish.
 * On success it fills in the name, date, failure text and description, and shows each hidden
 * section only when it has content. A button lets the user start a fresh wish in
 * AddWishGameActivity and closes this screen.
 */
package com.valvonor.bizhewan.ui.mine.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.wish.WishGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.wish.adapter.WishGamePhotoRecordAdapter;
import com.valvonor.bizhewan.ui.mine.wish.repository.WishRepository;

import java.util.List;

public class FailWishGameDetailsActivity extends BaseActivity {

    private LinearLayout ll_desc, ll_pics;
    private TextView tv_fail_reason, tv_game_name, tv_date,   tv_desc, tv_go_add;
    private RecyclerView recycler_photo;
    private WishGamePhotoRecordAdapter wishGamePhotoRecordAdapter;

    private int wish_id;

    public static void goFailWishGameDetailsActivity(Context context, int wish_id) {
        Intent intent = new Intent();
        intent.putExtra("wish_id", wish_id);
        intent.setClass(context, FailWishGameDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_wish_game_details);
        // Falls back to 0 when the extra is missing, and that id is still sent to the repository.
        wish_id = getIntent().getIntExtra("wish_id", 0);
        initView();
        loadData(wish_id);
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_game_name = findViewById(R.id.tv_game_name);
        tv_date = findViewById(R.id.tv_date);
        tv_fail_reason = findViewById(R.id.tv_fail_reason);
        tv_desc = findViewById(R.id.tv_desc);
        tv_go_add = findViewById(R.id.tv_go_add);
        ll_desc = findViewById(R.id.ll_desc);
        ll_pics = findViewById(R.id.ll_pics);

        // Both sections stay hidden unless loadData finds a non-empty description or picture list,
        // so a failed or empty response shows neither.
        ll_desc.setVisibility(View.GONE);
        ll_pics.setVisibility(View.GONE);

        recycler_photo = findViewById(R.id.recycler_photo);
        wishGamePhotoRecordAdapter = new WishGamePhotoRecordAdapter();
        recycler_photo.setLayoutManager(new GridLayoutManager(this, 4));
        // Nested scrolling is turned off so the grid does not scroll on its own.
        recycler_photo.setNestedScrollingEnabled(false);
        recycler_photo.setAdapter(wishGamePhotoRecordAdapter);

        tv_go_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty name and a null fromPage, so the new wish screen starts with a
                // blank name field and, after a successful submit, simply closes instead of
                // opening the wish list.
                AddWishGameActivity.goAddWishGameActivity(FailWishGameDetailsActivity.this, "", null);
                finish();
            }
        });

    }

    private void loadData(int wish_id) {
        WishRepository.getInstance().getWishGameDetails(wish_id, new ResultCallback<WishGameBean>() {
            @Override
            public void onSuccess(WishGameBean result) {
                // A null result leaves the hidden sections hidden and the text views unfilled.
                if (result != null) {
                    List<String> pics = result.getPics();

                    if (pics != null && pics.size() > 0) {
                        wishGamePhotoRecordAdapter.setData(pics);
                        ll_pics.setVisibility(View.VISIBLE);
                    }

                    tv_fail_reason.setText(result.getFail_tips());
                    tv_game_name.setText(result.getGame_name());
                    tv_date.setText(result.getCreate_time());
                    tv_desc.setText(result.getDesc());

                    // A null or empty description keeps ll_desc hidden even though its text was
                    // set.
                    if (result.getDesc() != null && result.getDesc().length() > 0) {
                        ll_desc.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String result) {

            }
        });
    }
}

/*
 * Shows the details of one wish that is still being looked for. The caller passes a wish id in the
 * intent, and onCreate binds the views before asking WishRepository for that wish. The success
 * callback writes the name, date, status, tips and description into text views and feeds the
 * picture URLs to a four-column grid adapter. The description block and the picture grid start
 * hidden and appear only when the response has content for them. A failed request changes nothing,
 * so the screen keeps its layout defaults.
 */
package com.valvonor.bizhewan.ui.mine.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class FindingWishGameDetailsActivity extends BaseActivity {
    /**
     * Read from the "wish_id" extra in onCreate, defaulting to 0 when the extra is absent.
     */
    private int wish_id;
    private TextView tv_game_name, tv_date, tv_wish_status, tv_tips, tv_desc;
    private LinearLayout ll_desc, ll_pics;
    private RecyclerView recycler_photo;
    private WishGamePhotoRecordAdapter wishGamePhotoRecordAdapter;

    /**
     * Static launcher; the "wish_id" key written here must match the key onCreate reads back.
     */
    public static void goFindingWishGameDetailsActivity(Context context, int wish_id) {
        Intent intent = new Intent();
        intent.putExtra("wish_id", wish_id);
        intent.setClass(context, FindingWishGameDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finding_wish_game_details);
        // A missing extra yields 0, which is still sent to the repository as the id.
        wish_id = getIntent().getIntExtra("wish_id", 0);
        // initView has to run before loadData because the callback writes into the views and the
        // adapter that initView assigns.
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
        tv_tips = findViewById(R.id.tv_tips);
        tv_desc = findViewById(R.id.tv_desc);
        ll_desc = findViewById(R.id.ll_desc);
        ll_pics = findViewById(R.id.ll_pics);
        // Both blocks stay hidden until a response proves they have content; loadData only ever
        // makes them visible, never hides them again.
        ll_desc.setVisibility(View.GONE);
        ll_pics.setVisibility(View.GONE);

        recycler_photo = findViewById(R.id.recycler_photo);
        wishGamePhotoRecordAdapter = new WishGamePhotoRecordAdapter();
        recycler_photo.setLayoutManager(new GridLayoutManager(this, 4));
        // Nested scrolling is turned off on the grid.
        recycler_photo.setNestedScrollingEnabled(false);
        recycler_photo.setAdapter(wishGamePhotoRecordAdapter);
    }

    private void loadData(int id) {
        WishRepository.getInstance().getWishGameDetails(id, new ResultCallback<WishGameBean>() {
            @Override
            public void onSuccess(WishGameBean result) {
                // A null result leaves every view untouched.
                if (result != null) {
                    List<String> pic_list_str = result.getPics();
                    // A null or empty picture list leaves the adapter without data and the picture
                    // block hidden.
                    if (pic_list_str != null && pic_list_str.size() > 0) {
                        wishGamePhotoRecordAdapter.setData(pic_list_str);
                        ll_pics.setVisibility(View.VISIBLE);
                    }
                    tv_tips.setText(result.getOnlining_text());
                    tv_game_name.setText(result.getGame_name());
                    tv_date.setText(result.getCreate_time());
                    tv_wish_status.setText(result.getStatus_text());
                    // The text is set even when empty; the length check below decides whether the
                    // block shows.
                    tv_desc.setText(result.getDesc());
                    if (result.getDesc() != null && result.getDesc().length() > 0) {
                        ll_desc.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }





}

/*
 * Shows two coupon lists handed in through the launching Intent, one selectable and one of
 * unusable coupons, and returns the chosen coupon to the caller as an activity result. onCreate
 * reads both lists and the game id from extras before initView builds the views, so the adapters
 * are created with those values already set. Choosing a coupon in the usable list and tapping the
 * not-use button both go through setSelectResult, which sets RESULT_OK and closes the screen.
 * Coupons reported by the adapter's get-coupon callback are appended to a static list that
 * outlives this activity instance.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.pay.adapter.SelectCouponAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponActivity extends BaseActivity {
    /**
     * Extra keys shared with the launching screen: two coupon lists and a game id come in, and
     * SELECTED_COUPON carries the answer back.
     */
    public static final String INTENT_COUPONS = "intent_coupons";
    public static final String INTENT_COUPONS_DISABLE = "intent_coupons_disable";
    public static final String INTENT_GAME_ID = "game_id";
    public static final String SELECTED_COUPON = "selected_coupon";
    List<CouponBean> dataList;
    List<CouponBean> couponListDisable;
    private TextView tv_not_use_btn, tv_no_data, tv_load_finish;
    private RecyclerView rv_coupon, rv_coupon_disable;
    private LinearLayout ll_coupon_disable;
    private SelectCouponAdapter selectCouponAdapter;
    private SelectCouponAdapter disableCouponAdapter;
    private NestedScrollView scroll_view;
    private int gameId;
    /**
     * Static, so every instance shares it, and it is never cleared here; each get-coupon callback
     * from the usable list appends to it, duplicates included.
     */
    public static List<CouponBean> gotCouponList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        // Unchecked casts of the serialized lists; either is null when its extra is absent, and
        // the later null checks cover that case.
        dataList = (List<CouponBean>) getIntent().getSerializableExtra(INTENT_COUPONS);
        couponListDisable = (List<CouponBean>) getIntent().getSerializableExtra(INTENT_COUPONS_DISABLE);
        // Defaults to -1 when the caller supplies no game id; the value is handed to both
        // adapters.
        gameId = getIntent().getIntExtra(INTENT_GAME_ID, -1);

        initView();
    }

    private void initView() {
        ImageView backView = findViewById(R.id.img_right_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_not_use_btn = findViewById(R.id.tv_not_use_btn);
        // Returns RESULT_OK with a null coupon under SELECTED_COUPON, so the caller gets an answer
        // meaning no coupon rather than a cancel.
        tv_not_use_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回给调用的activity（选择优惠券）
                setSelectResult(null);
            }
        });
        scroll_view = findViewById(R.id.scroll_view);
        tv_no_data = findViewById(R.id.tv_no_data);
        rv_coupon = findViewById(R.id.rv_coupon);
        ll_coupon_disable = findViewById(R.id.ll_coupon_disable);
        rv_coupon_disable = findViewById(R.id.rv_coupon_disable);
        tv_load_finish = findViewById(R.id.tv_load_finish);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_coupon.setLayoutManager(layoutManager);
        rv_coupon.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(13), 1));
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls both lists together.
        rv_coupon.setNestedScrollingEnabled(false);
        selectCouponAdapter = new SelectCouponAdapter(gameId, new SelectCouponAdapter.SelectedCouponCallback() {
            @Override
            public void onSelected(CouponBean selectedCoupon) {
                // 返回给调用的activity（选择优惠券）
                setSelectResult(selectedCoupon);
            }

        });
        // Fires without finishing the screen; the coupon is only recorded in the static list.
        selectCouponAdapter.setGetCouponCallback((CouponBean couponBean)->{
            gotCouponList.add(couponBean);
        });
        rv_coupon.setAdapter(selectCouponAdapter);
        if (dataList != null) {
            selectCouponAdapter.setData(dataList);
        }

        // A fresh LayoutManager is required because RecyclerView rejects a manager already
        // attached to another view.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_coupon_disable.setLayoutManager(layoutManager);
        rv_coupon_disable.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(13), 1));
        rv_coupon_disable.setNestedScrollingEnabled(false);
        // Built with no selection callback and marked not usable, so this list only displays
        // coupons.
        disableCouponAdapter = new SelectCouponAdapter(gameId,null);
        disableCouponAdapter.setCanUse(false);
        rv_coupon_disable.setAdapter(disableCouponAdapter);
        if (couponListDisable != null) {
            disableCouponAdapter.setData(couponListDisable);
        }

        // The end-of-list note shows when either list has items, and the empty message shows only
        // when both are empty or missing. For example, zero usable and two disabled coupons shows
        // the note and hides the empty message.
        if (dataList != null && dataList.size() > 0) {
            tv_load_finish.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            if (couponListDisable != null && couponListDisable.size() > 0) {
                tv_load_finish.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_load_finish.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }


        // The disabled section is hidden unless there is at least one disabled coupon.
        if (couponListDisable != null && couponListDisable.size() > 0) {
            ll_coupon_disable.setVisibility(View.VISIBLE);
        } else {
            ll_coupon_disable.setVisibility(View.GONE);
        }

        // The not-use button appears only beside a non-empty usable list, so with only disabled
        // coupons the user can leave just through the back button.
        if (dataList != null && dataList.size() > 0){
            tv_not_use_btn.setVisibility(View.VISIBLE);
            rv_coupon.setVisibility(View.VISIBLE);
        }else {
            tv_not_use_btn.setVisibility(View.GONE);
            rv_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选择优惠券
     * @param selectedCoupon
     */
    private void setSelectResult(CouponBean selectedCoupon) {
        // Every selection path ends here: the coupon, possibly null, is put under SELECTED_COUPON,
        // the result is set to RESULT_OK and the activity finishes.
        Intent intent = new Intent();
        intent.putExtra(SELECTED_COUPON, selectedCoupon);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

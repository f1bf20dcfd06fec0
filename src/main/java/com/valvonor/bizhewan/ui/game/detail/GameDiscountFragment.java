/*
 * Shows a game's discount tab: a coupon list with a link to the full coupon screen, bonus text,
 * daily discount text, a list of game activities, and an empty message when none of these has
 * data. initView hides all four sections and wires the two lists. loadData starts the coupon and
 * activity requests. Each callback sets its own no-data flag and then calls setNoData, which shows
 * the empty message only when both flags are true. Because both flags start false, the empty
 * message can appear only after both requests have answered empty or failed.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameDetailActivityBean;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.game.detail.adapter.GameDetailActivityAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.GetCouponAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.widget.FolderTextView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.List;

/**
 * 游戏折扣、活动
 */
public class GameDiscountFragment extends BaseLazyFragment {
    private int gameId;

    private LinearLayout ll_deadline_discount;

    private TextView tv_more_coupon;
    private RecyclerView rv_coupon;
    private GetCouponAdapter getCouponAdapter;

    private LinearLayout ll_bonus;
    private FolderTextView tv_folder_bonus;

    private LinearLayout ll_daily_discount;
    private FolderTextView tv_folder_daily;

    private LinearLayout ll_game_discount;
    private RecyclerView rv_game_activity;
    private GameDetailActivityAdapter gameDetailActivityAdapter;

    private TextView tv_no_data;

    /**
     * Both flags start false so the first callback cannot show the empty message by itself. For
     * example, if an empty coupon list arrives first, noDataCoupon becomes true but
     * noDataActivities is still false, so the message stays hidden. It appears only if the
     * activity request then fails or returns nothing.
     */
    private boolean noDataCoupon = false;
    private boolean noDataActivities = false;

    @Override
    protected void initView(View contentView) {
        gameId = getArguments().getInt("gameId");
        tv_no_data = contentView.findViewById(R.id.tv_no_data);

        ll_deadline_discount = contentView.findViewById(R.id.ll_deadline_discount);
        tv_more_coupon = contentView.findViewById(R.id.tv_more_coupon);
        rv_coupon = contentView.findViewById(R.id.rv_coupon);

        ll_bonus = contentView.findViewById(R.id.ll_bonus);
        tv_folder_bonus = contentView.findViewById(R.id.tv_folder_bonus);

        ll_daily_discount = contentView.findViewById(R.id.ll_daily_discount);
        tv_folder_daily = contentView.findViewById(R.id.tv_folder_daily);

        ll_game_discount = contentView.findViewById(R.id.ll_game_discount);
        rv_game_activity = contentView.findViewById(R.id.rv_game_activity);

        // Every section starts hidden, and each is shown only by a callback that finds data for
        // it.
        ll_deadline_discount.setVisibility(View.GONE);
        ll_bonus.setVisibility(View.GONE);
        ll_daily_discount.setVisibility(View.GONE);
        ll_game_discount.setVisibility(View.GONE);

        getCouponAdapter = new GetCouponAdapter();
        rv_coupon.setAdapter(getCouponAdapter);
        LinearLayoutManager llmManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rv_coupon.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), 1));
        rv_coupon.setLayoutManager(llmManager);
        rv_coupon.setNestedScrollingEnabled(false);

        tv_more_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leads to GameCouponActivity, not the GameCouponNewActivity screen.
                GameCouponActivity.goGameCouponActivity(getContext(),gameId);
            }
        });

        gameDetailActivityAdapter = new GameDetailActivityAdapter();
        rv_game_activity.setAdapter(gameDetailActivityAdapter);
        LinearLayoutManager llmManagerActivity = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        rv_game_activity.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(1),1));
        rv_game_activity.setLayoutManager(llmManagerActivity);
        rv_game_activity.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadData() {
        loadCouponInfo();
        loadActivities();
    }


    /**
     * 加载优惠券信息
     */
    private void loadCouponInfo(){
        // A null or empty list and a failure both count as no coupons. Every path ends in
        // setNoData so the empty message reflects the latest state.
        GameDetailRepository.getInstance().loadCouponList(gameId, 1,2, new ResultCallback<List<CouponBean>>() {
            @Override
            public void onSuccess(List<CouponBean> data) {
                if (data!=null && data.size()>0){
                    ll_deadline_discount.setVisibility(View.VISIBLE);
                    getCouponAdapter.setData(data);
                    noDataCoupon = false;
                }else {
                    ll_deadline_discount.setVisibility(View.GONE);
                    noDataCoupon = true;
                }
                setNoData();
            }

            @Override
            public void onFailure(int code, String msg ) {
                noDataCoupon = true;
                setNoData();
            }
        });
    }

    /**
     * 加载活动信息
     */
    private void loadActivities(){
        GameDetailRepository.getInstance().loadActivities(gameId, new ResultCallback<GameDetailActivityBean>() {
            @Override
            public void onSuccess(GameDetailActivityBean data) {
                if (data != null){
                    // Despite their names, each of these locals ends up true when its part is
                    // missing and false when that part is shown.
                    boolean hasBonus = true;
                    boolean hasActivity = true;
                    boolean hasDiscount = true;
                    if (data.getBonus() != null && data.getBonus().length() > 0){
                        ll_bonus.setVisibility(View.VISIBLE);
                        tv_folder_bonus.setText(data.getBonus());
                        hasBonus = false;
                        noDataActivities = false;
                    }else {
                        ll_bonus.setVisibility(View.GONE);
                        hasBonus = true;
                    }
                    if (data.getDaily() != null && data.getDaily().length() > 0){
                        ll_daily_discount.setVisibility(View.VISIBLE);
                        tv_folder_daily.setText(data.getDaily());
                        hasActivity = false;
                        noDataActivities = false;
                    }else {
                        ll_daily_discount.setVisibility(View.GONE);
                        hasActivity = true;
                    }
                    if (data.getGame() !=null && data.getGame().size() > 0){
                        ll_game_discount.setVisibility(View.VISIBLE);
                        gameDetailActivityAdapter.setData(data.getGame());
                        hasDiscount = false;
                        noDataActivities = false;
                    }else{
                        ll_game_discount.setVisibility(View.GONE);
                        hasDiscount = true;
                    }
                    // Only this final assignment decides noDataActivities, overriding the false
                    // values set in the branches above. For example, if the bonus is empty, daily
                    // is null and the game list is empty, all three locals are true, so
                    // noDataActivities becomes true.
                    if (hasBonus && hasActivity && hasDiscount){
                        noDataActivities = true;
                    }else{
                        noDataActivities = false;
                    }
                }else{
                    // setNoData runs right after this and sets the final visibility, hiding the
                    // message again unless noDataCoupon is also true.
                    tv_no_data.setVisibility(View.VISIBLE);
                    noDataActivities = true;
                }
                setNoData();
            }

            @Override
            public void onFailure(int code, String msg ) {
                noDataActivities = true;
                setNoData();
            }
        });
    }

    /**
     * Shows the empty message only when both requests have reported no data. A request that has
     * not answered yet keeps its flag false.
     */
    private void setNoData(){
        if (noDataCoupon && noDataActivities){
            tv_no_data.setVisibility(View.VISIBLE);
        }else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_game_discount;
    }

    /**
     * Stores gameId in the arguments that initView reads. Creating the fragment any other way
     * leaves getArguments() null.
     */
    public static GameDiscountFragment newInstance(int gameId){
        Bundle bundle = new Bundle();
        bundle.putInt("gameId",gameId);
        GameDiscountFragment fragment = new GameDiscountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows the coupon list for one game and, when the launcher flags it, a top banner that opens a
 * web page about changing games. The static launcher packs the game id and the flag into the
 * Intent, onCreate reads them back, and initView wires the views and then calls loadData to fill
 * the list from GameDetailRepository. Tapping the banner sends a user who is not logged in to the
 * login screen. Otherwise it opens the detail URL held in AppConfig, and if that URL is still
 * empty it first fetches the common config, which also stores every returned URL in AppConfig for
 * later use.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.game.detail.adapter.GetCouponNewAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;

import java.util.List;

public class GameCouponNewActivity extends BaseActivity {
    private GetCouponNewAdapter getCouponAdapter;
    private TextView tv_no_data;
    private TextView tv_load_finish;
    private RecyclerView recycler_view;
    private int gameId;
    private View iv_top_big_coupon;
    private Group group_top_big_coupon;
    /**
     * Only the value 1 shows the banner group. Any other value hides it, including the default 0
     * when the extra is missing.
     */
    private int has_movegame_coupon; //是否有换游戏

    /**
     * The extra keys written here must match the keys onCreate reads, or the screen silently falls
     * back to 0 for both values.
     */
    public static void goGameCouponNewActivity(Context mContext, int gameId,int has_movegame_coupon) {
        Intent intent = new Intent();
        intent.putExtra("gameId",gameId);
        intent.putExtra("has_movegame_coupon",has_movegame_coupon);
        intent.setClass(mContext,GameCouponNewActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_coupon_new);
        // A launch that skips goGameCouponNewActivity has no extras, so it loads coupons for game
        // id 0 and hides the banner.
        gameId = getIntent().getIntExtra("gameId",0);
        has_movegame_coupon = getIntent().getIntExtra("has_movegame_coupon",0);
        // initView must run after both fields are read, because it passes gameId to the adapter
        // and sets the banner's visibility from the flag.
        initView();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).navigationBarColor(R.color.colorNavigationBar)
                .init();
    }


    private void initView(){
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(v -> finish());
        iv_top_big_coupon = findViewById(R.id.iv_top_big_coupon);
        group_top_big_coupon = findViewById(R.id.group_top_big_coupon);

        if (has_movegame_coupon == 1){
            group_top_big_coupon.setVisibility(View.VISIBLE);
        }else {
            group_top_big_coupon.setVisibility(View.GONE);
        }

        iv_top_big_coupon.setOnClickListener(v -> {
            if (UserManager.getInstance().isNotLogin()){
                LoginActivity.goLoginActivity(GameCouponNewActivity.this);
            }else {
                // A non-empty URL means the common config was already loaded, here or elsewhere,
                // so the page opens at once without a network request.
                if (AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL != null && AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL.length() > 0){
                    WebViewSampleActivity.goWebViewRecycleChangeGameDetail(GameCouponNewActivity.this,AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL,gameId,0,1);
                }else {
                    // The fast-click guard covers only the branch that requests config, so rapid
                    // taps cannot start several requests, each of which would open its own web
                    // page.
                    if (DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    getCommonConfig();
                }
            }
        });


        getCouponAdapter = new GetCouponNewAdapter(gameId);
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        tv_load_finish = findViewById(R.id.tv_load_finish);
        LinearLayoutManager manager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        // A 12dp gap with orientation argument 1, the same value the other vertical lists in these
        // screens pass, while the horizontal lists pass 2.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), 1));
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(getCouponAdapter);
        loadData();
    }


    /**
     * A non-empty result hides the empty message, hands the list to the adapter and shows the
     * load-finished footer. A null or empty result does the reverse. A failure leaves every view
     * as it was.
     */
    private void loadData(){
        GameDetailRepository.getInstance().loadGameCoupons(gameId, new ResultCallback<List<CouponBean>>() {
            @Override
            public void onSuccess(List<CouponBean> data) {
                if (data!=null && data.size()>0){
                    tv_no_data.setVisibility(View.GONE);
                    getCouponAdapter.setData(data);
                    tv_load_finish.setVisibility(View.VISIBLE);
                }else {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_load_finish.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg ) {

            }

        });
    }




    /**
     * On success, copies the URLs from the response into AppConfig and then opens the detail page
     * with the URL just stored. A null response or a failure does nothing, so that tap has no
     * visible effect.
     */
    private void getCommonConfig() {
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                if (data!=null){
                    // These AppConfig fields are static and shared across the app, so this
                    // response also changes the URLs other screens read, and later banner taps
                    // take the direct branch once the detail URL is non-empty.
                    AppConfig.RECYCLE_CHANGE_GAME_URL = data.getRecycle_url();
                    AppConfig.GIVE_648_GIFT_URL = data.getX648_gift_url();
                    AppConfig.CHANGE_GAME_WELFARE_URL = data.getMovegame_goods_list_url();
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = data.getMovegame_goods_detail_url();
                    AppConfig.BUY_ROLE_WELFARE_URL = data.getBuy_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = data.getSale_game_user();
                    AppConfig.TEAMCHAT_ROOM_URL = data.getTeamchat_room();
                    // A missing sign-in URL is stored empty.
                    AppConfig.SIGNIN_URL =data.getSignin_url() != null ? data.getSignin_url() : "";
                    WebViewSampleActivity.goWebViewRecycleChangeGameDetail(GameCouponNewActivity.this,AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL,gameId,0,1);
                }
            }

            @Override
            public void onFailure(int code, String msg ) {

            }
        });
    }
}

/*
 * Shows the month-card membership page and switches between three states: logged out, logged in
 * without a card, and logged in with a card. initView binds the views, sets up the horizontal
 * goods list and the privilege description, and picks a first layout from the cached user's is_vip
 * flag. loadData then asks WelfareRepository for a MonthCardInfoBean. On success it resets
 * visibility, texts and click targets from has_login and has_month_card. loadData runs from
 * onCreate and again from onRestart, so coming back to the page refreshes it, and a failed request
 * leaves the current layout as it is.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.dialog.MonthCardCouponRuleDialog;
import com.valvonor.bizhewan.model.fuli.MonthCardInfoBean;
import com.valvonor.bizhewan.model.fuli.MonthCardInfoHaveBean;
import com.valvonor.bizhewan.model.fuli.MonthCardInfoNotHaveBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.fuli.vipcard.adapter.VipCardGoodsAdapter;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.AwardedActivitiesItemView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

public class MonthCardGoodsActivity extends BaseActivity {
    private final static String TAG = "MonthCardGoodsActivity";

    private ImageView                     iv_header;
    private Group                         group_my_card_container;
    private ImageView                     iv_renew_btn;
    private AwardedActivitiesItemView     view_privilege_coupon;
    private RecyclerView                  rv_card_goods;
    private TextView                      tv_buy_goods_btn;
    private TextView                      tv_rule;
    private Group                         group_view_privilege;
    private TextView                      tv_nick_name;
    private TextView                      tv_expire;
    private TextView                      tv_goods_explain;
    private VipCardGoodsAdapter           vipCardGoodsAdapter;

    /**
     * Starts this activity from the given Context with a plain explicit Intent.
     */
    public static void goMonthCardBuyActivity(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MonthCardGoodsActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Left empty; onCreate sets up ImmersionBar itself with a transparent status bar and the
     * colorNavigationBar navigation bar color.
     */
    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.colorNavigationBar).init();
        setContentView(R.layout.activity_my_month_goods);
        initView();
        // initView must run first, because loadData's callback writes to the view fields that
        // initView assigns.
        loadData();
    }

    private void initView() {
        //0 标题
        ImageView rightBack = findViewById(R.id.img_right_back);
        setMarginStatusBarHeight(rightBack);
        rightBack.setOnClickListener(view -> finish());
        //1 根据用户是否登录显示
        //1.1 ui绑定view
        group_my_card_container = findViewById(R.id.group_my_card_container);
        group_view_privilege = findViewById(R.id.group_view_privilege);
        tv_rule = findViewById(R.id.tv_rule);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_expire = findViewById(R.id.tv_expire);
        iv_header = findViewById(R.id.iv_header);
        iv_renew_btn = findViewById(R.id.iv_renew_btn);
        rv_card_goods = findViewById(R.id.rv_card_goods);
        tv_buy_goods_btn = findViewById(R.id.tv_buy_goods_btn);
        view_privilege_coupon = findViewById(R.id.view_privilege_coupon);
        tv_goods_explain = findViewById(R.id.tv_goods_explain);
        //1.2 goods
        vipCardGoodsAdapter = new VipCardGoodsAdapter();
        rv_card_goods.setAdapter(vipCardGoodsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_card_goods.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12), 2));
        rv_card_goods.setLayoutManager(linearLayoutManager);
        //1.3 我的优惠自定义view
        view_privilege_coupon.setDesc(new Spans.Builder().text("每天可领取游戏专用券 ").text
                ("查看详情").click(view_privilege_coupon.getDesc(), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the clickable part of the privilege description opens the coupon rule
                // dialog.
                MonthCardCouponRuleDialog mRuleDialog = new MonthCardCouponRuleDialog(mActivity);
                mRuleDialog.show();
            }
        }).color(ColorUtils.getColor(R.color.color_FFDBA767)).build());


        // Sets a first layout from the locally cached user before the network reply arrives. An
        // is_vip of 1 reveals the card panel, while any other value or no cached user shows the
        // goods list and buy button. loadData later overwrites this state.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_vip() == 1) {
            group_my_card_container.setVisibility(View.VISIBLE);
            tv_goods_explain.setText("您拥有以下特权");
        } else {
            rv_card_goods.setVisibility(View.VISIBLE);
            tv_buy_goods_btn.setVisibility(View.VISIBLE);
            tv_goods_explain.setText("会员特权");
        }
        group_view_privilege.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns to this screen, for example from MonthCardBuyActivity or
        // LoginActivity, so a new purchase or login is reflected.
        loadData();
    }

    private void loadData() {
        WelfareRepository.getInstance().getMonthCardInfo(new ResultCallback<MonthCardInfoBean>() {
            @Override
            public void onSuccess(MonthCardInfoBean data) {
                // A null result changes nothing. Each successful call replaces the click listeners
                // set by earlier calls rather than adding more.
                if (data != null) {
                    group_view_privilege.setVisibility(View.VISIBLE);
                    tv_rule.setOnClickListener(view -> {
                        WebViewSampleActivity.goWebViewSample(MonthCardGoodsActivity.this, data.getRules_url(), "会员规则");
                    });
                    iv_renew_btn.setOnClickListener(view -> {
                        MonthCardBuyActivity.goMonthCardBuyActivity(MonthCardGoodsActivity.this);
                    });
                    //已经登录
                    if (data.getHas_login() == 1) {
                        tv_buy_goods_btn.setOnClickListener(view -> {
                            MonthCardBuyActivity.goMonthCardBuyActivity(MonthCardGoodsActivity.this);
                        });
                        // Members see their avatar, nickname and expiry text, and the goods list
                        // and buy button are hidden.
                        if (data.getHas_month_card() == 1) {
                            group_my_card_container.setVisibility(View.VISIBLE);
                            tv_goods_explain.setText("您拥有以下特权");
                            rv_card_goods.setVisibility(View.GONE);
                            tv_buy_goods_btn.setVisibility(View.GONE);
                            //已拥有
                            MonthCardInfoHaveBean gotten_data = data.getGotten_data();
                            // If gotten_data is null, the card panel stays visible with whatever
                            // texts and image it already had.
                            if (gotten_data != null) {
                                tv_nick_name.setText(gotten_data.getNickname());
                                tv_expire.setText(gotten_data.getEnd_time_text());
                                GlideUtil.loadCircleImg(MonthCardGoodsActivity.this, gotten_data.getAvatar(), iv_header, null, R.drawable.def_image);
                            }
                        } else {
                            // Logged in without a card: the button opens MonthCardBuyActivity
                            // through the listener set above, and the goods come from
                            // ungotten_data.
                            tv_buy_goods_btn.setText("立即购买");
                            tv_goods_explain.setText("会员特权");
                            //未拥有
                            MonthCardInfoNotHaveBean listBeans = data.getUngotten_data();
                            setNotVipView(listBeans);
                            group_my_card_container.setVisibility(View.GONE);
                            rv_card_goods.setVisibility(View.VISIBLE);
                            tv_buy_goods_btn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Unlike the logged-in branch, the button here sends the user to
                        // LoginActivity instead of the buy screen.
                        tv_buy_goods_btn.setText("登录购买");
                        tv_goods_explain.setText("会员特权");
                        //目前没有登录
                        MonthCardInfoNotHaveBean listBeans = data.getUngotten_data();
                        setNotVipView(listBeans);
                        group_my_card_container.setVisibility(View.GONE);
                        rv_card_goods.setVisibility(View.VISIBLE);
                        tv_buy_goods_btn.setVisibility(View.VISIBLE);
                        tv_buy_goods_btn.setOnClickListener(view -> {
                            LoginActivity.goLoginActivity(MonthCardGoodsActivity.this);
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * A null bean leaves the adapter's current items unchanged.
     */
    private void setNotVipView(MonthCardInfoNotHaveBean data) {
        if (data != null) {
            vipCardGoodsAdapter.setData(data.getMonth_card_list());
        }
    }
}

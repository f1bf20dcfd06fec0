/*
 * Shows the circle tab: an exchange-goods list loaded from GoldShopRepository, plus four entry
 * panels for daily tasks, the gold shop, inviting friends and the exchange bar. initView binds the
 * views, builds the list and starts the first load. The list is loaded again on every onResume,
 * whenever the fragment becomes visible, and after the adapter reports a successful exchange.
 * Every panel click first asks UserManager whether the user is logged out, and if so opens
 * LoginActivity instead of the target screen.
 */
package com.valvonor.bizhewan.ui.circle;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.ExchangeGoodsBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.circle.adapter.ExchangeGoodsAdapter;
import com.valvonor.bizhewan.ui.circle.goldshop.ExchangeGoodsDialog;
import com.valvonor.bizhewan.ui.circle.goldshop.GoldShopActivity;
import com.valvonor.bizhewan.ui.circle.repository.GoldShopRepository;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import java.util.List;

public class CircleFragment extends BaseLazyFragment {

    private RecyclerView rv_exchange;
    private ExchangeGoodsAdapter exchangeGoodsAdapter;
    /**
     * 每日任务
     */
    private RelativeLayout rl_task;

    /**
     * 金币商城
     */
    private RelativeLayout rl_gold;

    /**
     * 邀请有礼
     */
    private RelativeLayout re_invite;

    /**
     * 商品兑换板块右边按钮
     */
    private RelativeLayout rl_bar_exchange;


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView(View view) {

        // rv_exchange must be bound before setExchangeGoodsView runs, because that method
        // dereferences it straight away.
        rv_exchange = view.findViewById(R.id.rv_exchange);
        rl_bar_exchange = view.findViewById(R.id.rl_bar_exchange);

        // The adapter is created here, and it must exist before the request below, because the
        // success callback writes straight into exchangeGoodsAdapter.
        setExchangeGoodsView();
        getExchangeGoodsData();

        rl_task = view.findViewById(R.id.rl_task);
        rl_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance()
                        .isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                } else {
                    TaskActivity.goTaskActivity(getContext());
                }
            }
        });

        rl_gold = view.findViewById(R.id.rl_gold);
        rl_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance()
                        .isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                } else {
                    GoldShopActivity.goGoldShopActivity(getContext());
                }

            }
        });

        re_invite = view.findViewById(R.id.re_invite);
        re_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance()
                        .isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                } else {
                    InviteFriendsActivity.goInviteFriendsActivity(getContext());
                }
            }
        });

        // Opens the same gold shop as rl_gold, with the same login gate.
        rl_bar_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                } else {
                    GoldShopActivity.goGoldShopActivity(getContext());
                }
            }
        });

    }


    /**
     * Left empty: loading is driven from initView, onResume and setUserVisibleHint instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * 商品兑换
     */
    private void setExchangeGoodsView() {
        // With nested scrolling off, the list moves along with its parent's scrolling rather than
        // scrolling on its own.
        rv_exchange.setNestedScrollingEnabled(false);
        exchangeGoodsAdapter = new ExchangeGoodsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        rv_exchange.setLayoutManager(layoutManager);
        rv_exchange.setAdapter(exchangeGoodsAdapter);
        // After a successful exchange, the list is reloaded so it shows the goods' current state.
        exchangeGoodsAdapter.setCallback(new ExchangeGoodsDialog.ExchangeSuccessCallback() {
            @Override
            public void onExchangeSuccess() {
                getExchangeGoodsData();
            }
        });

    }

    /**
     * 获取商品兑换数据
     */
    private void getExchangeGoodsData() {
        // Calls loadGiftGood with the arguments 1 and 20; the result arrives asynchronously
        // through the callback below.
        GoldShopRepository.getInstance()
                .loadGiftGood(1, 20, new ResultCallback<List<ExchangeGoodsBean>>() {
                    @Override
                    public void onSuccess(List<ExchangeGoodsBean> list) {
                        // A null list is skipped, so the items already shown stay in place.
                        if (list != null) {
                            exchangeGoodsAdapter.setData(list);
                        }


                    }

                    // Failures are ignored and leave the current list as it is, with no message to
                    // the user.
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from the gold shop, login or
        // another screen.
        getExchangeGoodsData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls made before the fragment is attached; only a change to visible
        // triggers a reload.
        if (isAdded()) {
            if (isVisibleToUser) {
                getExchangeGoodsData();
            }
        }
    }
}

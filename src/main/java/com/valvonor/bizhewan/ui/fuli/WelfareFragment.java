/*
 * Builds the welfare screen: it pads the fragment below the status bar and gives each tile a click
 * listener that opens another activity. Most tiles check login first and open the login screen
 * instead when no user is signed in. The four trade tiles open a full-screen web page whose URL
 * lives in static AppConfig fields. These fields are shared app-wide state. When a field is still
 * null or empty, the tile calls getCommonConfig, which asks WelfareRepository for the config,
 * stores its URLs into AppConfig and then opens the page matching the jump type. setTaskCount lets
 * other code show or hide the task badge.
 */
package com.valvonor.bizhewan.ui.fuli;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardGoodsActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatEnterpriseActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatMpActivity;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.RatioRelativeLayout;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;

public class WelfareFragment extends BaseLazyFragment {

    private RelativeLayout rl_task_hall;
    private RelativeLayout rl_enterprise_wechat;

    private RelativeLayout rl_try_play;
    private RelativeLayout rl_invite_player;
    private RelativeLayout rl_exchange_code;
    private RelativeLayout rl_mp_wechat;

    private RelativeLayout rl_recycle_change;
    private RelativeLayout rl_sell_sub_account;
    private RatioRelativeLayout rl_change_game;
    private RatioRelativeLayout rl_buy_role;

    private LinearLayout ll_trade;

    /**
     * Badge on the task hall tile; only setTaskCount changes its visibility, and it stays null
     * until initView binds it.
     */
    private TextView tv_task_count;

    private ImageView iv_vip_card;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_welfare;
    }

    @Override
    protected void initView(View rootView) {
        // A reported height of 0 falls back to 26dp converted to pixels, so the content still
        // starts below the status bar area.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils.dp2px(26);
        }
        // Top padding goes on the fragment's own view, shifting every tile down by the status bar
        // height.
        getView().setPadding(0, statusBarHeight, 0, 0);
        rl_task_hall = rootView.findViewById(R.id.rl_task_hall);
        tv_task_count = rootView.findViewById(R.id.tv_task_count);
        rl_enterprise_wechat = rootView.findViewById(R.id.rl_enterprise_wechat);

        rl_try_play = rootView.findViewById(R.id.rl_try_play);
        rl_invite_player = rootView.findViewById(R.id.rl_invite_player);
        rl_exchange_code = rootView.findViewById(R.id.rl_exchange_code);
        rl_mp_wechat = rootView.findViewById(R.id.rl_mp_wechat);

        ll_trade = rootView.findViewById(R.id.ll_trade);
        rl_buy_role = rootView.findViewById(R.id.rl_buy_role);
        rl_sell_sub_account = rootView.findViewById(R.id.rl_sell_sub_account);

        rl_recycle_change = rootView.findViewById(R.id.rl_recycle_change);
        rl_change_game = rootView.findViewById(R.id.rl_change_game);

        iv_vip_card = rootView.findViewById(R.id.iv_vip_card);

        // When UserManager reports no signed-in user, this opens the login screen and the return
        // keeps the task screen from also opening; the same gate guards most other tiles below.
        rl_task_hall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                TaskActivity.goTaskActivity(getContext());
            }
        });

        rl_enterprise_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                WechatEnterpriseActivity.goWechatEnterpriseActivity(getContext());
            }
        });

        // Unlike the task hall tile, this tile opens without any login check.
        rl_try_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TryPlayGameActivity.goTryPlayGameActivity(getContext());
            }
        });

        rl_invite_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                InviteFriendsActivity.goInviteFriendsActivity(getContext());
            }
        });

        // The exchange code screen also opens without a login check.
        rl_exchange_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExchangeCodeActivity.goExchangeCodeActivity(getContext());
            }
        });

        rl_mp_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                WechatMpActivity.goWechatMpActivity(getContext());
            }
        });

        // Tapping the VIP card image opens the month card screen directly, whether or not a user
        // is signed in.
        iv_vip_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthCardGoodsActivity.goMonthCardBuyActivity(getContext());
            }
        });

        // A recycle URL that is already known opens at once; otherwise the config is fetched
        // first, and getCommonConfig(JUMP_RECYCLE_TYPE) opens the page once the response arrives.
        rl_recycle_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                if (!(AppConfig.RECYCLE_CHANGE_GAME_URL != null && AppConfig.RECYCLE_CHANGE_GAME_URL.length() > 0)) {
                    // The request is sent only when DoubleClickCheck.isFastDoubleClick2 returns
                    // false, so rapid repeated taps do not queue several config requests and page
                    // launches.
                    if (!DoubleClickCheck.isFastDoubleClick2()) {
                        getCommonConfig(JUMP_RECYCLE_TYPE);
                    }
                } else {
                    WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.RECYCLE_CHANGE_GAME_URL, false, true, true, false);
                }
            }
        });

        rl_change_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                // Same flow as the recycle tile but guarded by isFastDoubleClick; JUMP_CHANGE_TYPE
                // makes the callback open CHANGE_GAME_WELFARE_URL.
                if (!(AppConfig.CHANGE_GAME_WELFARE_URL != null && AppConfig.CHANGE_GAME_WELFARE_URL.length() > 0)) {
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        getCommonConfig(JUMP_CHANGE_TYPE);
                    }
                } else {
                    WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.CHANGE_GAME_WELFARE_URL, false, true, true, false);
                }

            }
        });

        rl_buy_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                // For example, with BUY_ROLE_WELFARE_URL empty, a tap calls getCommonConfig(3),
                // and the callback stores the server's buy_game_user value into that field and
                // opens it; later taps skip the request.
                if (!(AppConfig.BUY_ROLE_WELFARE_URL != null && AppConfig.BUY_ROLE_WELFARE_URL.length() > 0)) {
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        getCommonConfig(JUMP_BUY_ROLE_TYPE);
                    }
                } else {
                    WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.BUY_ROLE_WELFARE_URL, false, true, true, false);
                }

            }
        });

        rl_sell_sub_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                    return;
                }
                // The sell tile uses JUMP_SELL_SUB_ACCOUNT_TYPE, so the fetched
                // SELL_SUB_ACCOUNT_WELFARE_URL is opened after loading.
                if (!(AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL != null && AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL.length() > 0)) {
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        getCommonConfig(JUMP_SELL_SUB_ACCOUNT_TYPE);
                    }
                } else {
                    WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL, false, true, true, false);
                }
            }
        });
    }

    @Override
    protected void loadData() {


    }

    private void setExchangeGoodsView() {

    }

    private void getExchangeGoodsData() {

    }

    @Override
    public void onResume() {
        super.onResume();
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
        if (!isAdded()) {
            return;
        }
    }

    /**
     * Jump codes 1 to 4 choose which URL getCommonConfig opens after loading; any other value,
     * such as 5 here, only refreshes AppConfig without opening a page.
     */
    private int JUMP_RECYCLE_TYPE = 1;
    private int JUMP_CHANGE_TYPE = 2;
    private int JUMP_BUY_ROLE_TYPE = 3;
    private int JUMP_SELL_SUB_ACCOUNT_TYPE = 4;
    private int TRADE_VIEW_STATE_TYPE = 5;

    /**
     * Loads the shared config asynchronously. On success with non-null data, it first overwrites
     * the AppConfig fields, so that every trade tile can later open its page directly. It then
     * navigates according to jumpType. Null data leaves AppConfig untouched and opens nothing, and
     * onFailure does nothing either.
     */
    private void getCommonConfig(int jumpType) {
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                if (data != null) {
                    // Each getter result is assigned as returned, so a null from the server
                    // replaces a URL stored earlier.
                    AppConfig.RECYCLE_CHANGE_GAME_URL = data.getRecycle_url();
                    AppConfig.GIVE_648_GIFT_URL = data.getX648_gift_url();
                    AppConfig.CHANGE_GAME_WELFARE_URL = data.getMovegame_goods_list_url();
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = data.getMovegame_goods_detail_url();
                    AppConfig.BUY_ROLE_WELFARE_URL = data.getBuy_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = data.getSale_game_user();
                    AppConfig.TEAMCHAT_ROOM_URL = data.getTeamchat_room();
                    // Both values are stored as Strings; a missing sign-in URL is stored empty.
                    AppConfig.SHOW_TRADE = data.getShow_trade() + "";
                    AppConfig.SIGNIN_URL = data.getSignin_url() != null ? data.getSignin_url() : "";

                    // Navigation happens only after AppConfig is updated, so the page opened is
                    // the freshly stored URL for the tapped tile.
                    if (jumpType == JUMP_RECYCLE_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.RECYCLE_CHANGE_GAME_URL, false, true, true, false);
                    } else if (jumpType == JUMP_CHANGE_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.CHANGE_GAME_WELFARE_URL, false, true, true, false);
                    } else if (jumpType == JUMP_BUY_ROLE_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.BUY_ROLE_WELFARE_URL, false, true, true, false);
                    } else if (jumpType == JUMP_SELL_SUB_ACCOUNT_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(getContext(), AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL, false, true, true, false);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Other code can call this at any time, so it returns early while the fragment is not attached
     * or before initView has bound the badge.
     */
    public void setTaskCount(int count) {
        if (!isAdded()) {
            return;
        }
        if (tv_task_count == null) {
            return;
        }
        // A count above zero shows the badge, and zero or a negative count hides it with GONE. For
        // example, 3 makes it visible and 0 removes it from the layout; the badge text is not
        // changed here.
        if (count > 0) {
            tv_task_count.setVisibility(View.VISIBLE);
        } else {
            tv_task_count.setVisibility(View.GONE);
        }
    }

}

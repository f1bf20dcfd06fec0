/*
 * Presents a menu of reward activities (invite friends, WeChat official account, exchange code,
 * and optional Douyin and Kwai entries), each opening its own screen. initViews finds the entry
 * views and shows the Douyin and Kwai entries only when the matching AppConfig flags are set.
 * initListener then wires clicks and needs the fields initViews fills. Every entry except back
 * sends a logged-out user to the login screen instead of the target.
 */
package com.valvonor.bizhewan.ui.mine.awarded;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.douyin.DouyinActivity;
import com.valvonor.bizhewan.ui.fuli.douyin.KWaiActivity;
import com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatMpActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.AppConfig;

public class AwardedActivitiesActivity extends BaseActivity {

    View view_invite_player,view_mp_wechat,view_exchange_code,img_right_back,view_kwai;
    View img_douyin;
    /**
     * Starts this screen with a plain Intent carrying no extras.
     */
    public static void goAwardedActivitiesActivity(Context mActivity){
        Intent intent = new Intent();
        intent.setClass(mActivity, AwardedActivitiesActivity.class);
        mActivity.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_awarded_activities;
    }

    @Override
    protected void initViews() {
        view_invite_player = findViewById(R.id.view_invite_player);
        view_mp_wechat = findViewById(R.id.view_mp_wechat);
        view_exchange_code = findViewById(R.id.view_exchange_code);
        img_right_back = findViewById(R.id.img_right_back);
        img_douyin = findViewById(R.id.view_douyin);
        view_kwai = findViewById(R.id.view_kwai);

        // A hidden entry still gets its listener in initListener, but as a GONE view it cannot be
        // tapped.
        if(AppConfig.HAS_DOUYIN_SHOW) {
            img_douyin.setVisibility(View.VISIBLE);
        } else {
            img_douyin.setVisibility(View.GONE);
        }

        if(AppConfig.HAS_KWAI_SHOW) {
            view_kwai.setVisibility(View.VISIBLE);
        } else {
            view_kwai.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {

        // Back only closes this screen.
        img_right_back.setOnClickListener(v -> {
            finish();
        });

        view_invite_player.setOnClickListener(v -> {
            // Returning after the login redirect means the invite screen is not opened on this
            // tap, even if login later succeeds.
            if(UserManager.getInstance().isNotLogin()){
                LoginActivity.goLoginActivity(mActivity);
                return;
            }
            InviteFriendsActivity.goInviteFriendsActivity(mActivity);
        });

        view_mp_wechat.setOnClickListener(v -> {
            if(UserManager.getInstance().isNotLogin()){
                LoginActivity.goLoginActivity(mActivity);
                return;
            }

            WechatMpActivity.goWechatMpActivity(mActivity);
        });

        view_exchange_code.setOnClickListener(v -> {
            if(UserManager.getInstance().isNotLogin()){
                LoginActivity.goLoginActivity(mActivity);
                return;
            }

            ExchangeCodeActivity.goExchangeCodeActivity(mActivity);
        });

        // img_douyin holds the view_douyin view, so this handles the Douyin entry.
        img_douyin.setOnClickListener(v->{
            if(UserManager.getInstance().isNotLogin()){
                LoginActivity.goLoginActivity(mActivity);
                return;
            }

            DouyinActivity.goDouyinActivity(mActivity);

        });

        view_kwai.setOnClickListener(v->{
            if(UserManager.getInstance().isNotLogin()){
                LoginActivity.goLoginActivity(mActivity);
                return;
            }

            KWaiActivity.goKwaiActivity(mActivity);
        });

    }
}

/*
 * Shows a three-row welfare list and a follow button, and fetches account data from UserRepository
 * both on creation and when needed later. A successful load stores the uid, writes the reward
 * amount into the first row's title and runs any jump queued by a tap. Tapping tv_follow opens the
 * profile through ThirdSchemeUtils at once if a uid is already known; otherwise the jump is queued
 * in mPendingTask and a new load is started. FolledDouYinUid and mPendingTask are the state shared
 * between the click handler and the network callback.
 */
package com.valvonor.bizhewan.ui.fuli.douyin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.DouKaiDataBean;
import com.valvonor.bizhewan.model.fuli.WechatWelfareBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.wx.adapter.WechatMpWelfareAdapter;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;

import java.util.ArrayList;
import java.util.List;

public class DouyinActivity extends BaseActivity {
    /**
     * Stays empty until a load succeeds; onFlowClick checks whether it is empty to decide between
     * jumping now and loading first.
     */
    private String FolledDouYinUid = "";
    /**
     * Holds at most one queued jump. It is cleared after each successful load and in onDestroy; a
     * failed load leaves it set, so the next successful load still runs it.
     */
    private Runnable mPendingTask = null;
    private List<WechatWelfareBean> dataList = new ArrayList<>();
    /**
     * This same object is placed in dataList, so _updateListData can change its title and the
     * adapter's row 0 shows the new text.
     */
    private WechatWelfareBean wechatWelfareBean1 = new WechatWelfareBean(R.drawable.douyin_bi,
                    "加入群聊即可<strong><font color='#FF6E4A'>领取福利币奖励</font></strong>");
    private WechatWelfareBean wechatWelfareBean2 = new WechatWelfareBean(R.drawable.douyin_liwu,
            "定期<strong><font color='#FF6E4A'>发布福利活动</font></strong>");
    private WechatWelfareBean wechatWelfareBean3 = new WechatWelfareBean(R.drawable.douyin_tongzhi,
            "<strong><font color='#FF6E4A'>重要公告</font></strong>推送");
    private RecyclerView rv_mp;
    private TextView tv_follow;
    private WechatMpWelfareAdapter wechatMpWelfareAdapter;

    public static void goDouyinActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,DouyinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_douyin_fuli);
        initView();
        // Must come after initView, because the success callback uses wechatMpWelfareAdapter,
        // which is created there.
        loadData();
    }

    @Override
    protected void initImmersionBar() {

    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_mp = findViewById(R.id.rv_mp);
        tv_follow = findViewById(R.id.tv_follow);
        wechatMpWelfareAdapter = new WechatMpWelfareAdapter();
        rv_mp.setAdapter(wechatMpWelfareAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutWrapManager(this, LinearLayoutManager.VERTICAL, false);
        rv_mp.setLayoutManager(layoutManager);
        dataList.add(wechatWelfareBean1);
        dataList.add(wechatWelfareBean2);
        dataList.add(wechatWelfareBean3);
        // The order of the adds fixes the row positions: wechatWelfareBean1 is at index 0, which
        // is the only row _updateListData refreshes.
        wechatMpWelfareAdapter.setData(dataList);

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlowClick();
            }
        });

    }

    private void onFlowClick() {
        // Example: if the user taps before the first load returns, the uid is still "", so the
        // jump is queued and a second load starts. Whichever load succeeds first sets the uid,
        // runs the queued jump and clears it.
        if (TextUtils.isEmpty(FolledDouYinUid)) {
            mPendingTask = (new Runnable() {
                @Override
                public void run() {
                    sendDouYinFlow();
                }
            });
            loadData();
        } else {
            sendDouYinFlow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPendingTask = null;
    }

    private void loadData() {
        UserRepository.getInstance().getDouYinDataInfo(new ResultCallback<DouKaiDataBean>() {
            @Override
            public void onFailure(int code, String desc) {
                System.out.println("");

            }

            @Override
            public void onSuccess(DouKaiDataBean result) {
                // The uid is stored before the queued task runs, so sendDouYinFlow reads the new
                // value; the task runs even if that value is empty.
                FolledDouYinUid = result.getDyh_uid();
                _updateListData(result.getReward_money());
                if (null != mPendingTask) {
                    mPendingTask.run();
                }
                // Clearing the task here stops a later load from repeating the jump.
                mPendingTask = null;
            }
        });
    }


    private void _updateListData(String rewardmoney) {
        // Null or empty input becomes "", so the title shows nothing between the two text parts
        // rather than "null". For example, "50" produces 领取50福利币奖励.
        if (TextUtils.isEmpty(rewardmoney)) {
            rewardmoney = "";
        }
        wechatWelfareBean1.setTitle("加入群聊即可<strong><font color='#FF6E4A'>领取" + rewardmoney + "福利币奖励</font></strong>");
        // Only row 0 is rebound, since the other two titles never change.
        wechatMpWelfareAdapter.notifyItemChanged(0);
    }

    private void sendDouYinFlow() {
        // The install check, the toast and swallowing a failed launch all happen inside
        // ThirdSchemeUtils.
        ThirdSchemeUtils.jumpToDouYinUserProfile(this, FolledDouYinUid);
    }

}

/*
 * Mirrors the other welfare screen: a fixed three-row list, a follow button and a load through
 * UserRepository.getKWaiDataInfo whose result supplies the target id and the reward amount. A tap
 * opens the profile through ThirdSchemeUtils.jumpToKWaiUserProfile if FlowUid is known; otherwise
 * it queues that jump in mPendingTask and reloads. The success callback sets FlowUid, patches row
 * 0's title, then runs and clears the queued jump.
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

public class KWaiActivity extends BaseActivity {
    /**
     * Filled from result.getAccount() rather than a uid getter. While it is empty, a tap triggers
     * a reload instead of a jump.
     */
    private String FlowUid = "";
    /**
     * A tap sets this only while FlowUid is empty. A successful load or onDestroy clears it; after
     * a failed load it stays set until the next success.
     */
    private Runnable mPendingTask = null;
    private List<WechatWelfareBean> dataList = new ArrayList<>();
    /**
     * Kept as a field so its title can be rewritten after loading; it is the same instance held at
     * index 0 of dataList.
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

    public static void goKwaiActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,KWaiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_kwai_fuli);
        initView();
        // Runs after initView because onSuccess uses the adapter and the row-0 bean set up there.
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
        // Row order follows the add order, which is what notifyItemChanged(0) in _updateListData
        // relies on.
        wechatMpWelfareAdapter.setData(dataList);

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlowClick();
            }
        });

    }

    private void onFlowClick() {
        // Example: the first fetch is still pending and FlowUid is "". A tap queues sendToFlow and
        // calls loadData again; the first successful response both sets FlowUid and fires the
        // jump.
        if (TextUtils.isEmpty(FlowUid)) {
            mPendingTask = (new Runnable() {
                @Override
                public void run() {
                    sendToFlow();
                }
            });
            loadData();
        } else {
            sendToFlow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPendingTask = null;
    }

    private void loadData() {
        UserRepository.getInstance().getKWaiDataInfo(new ResultCallback<DouKaiDataBean>() {
            @Override
            public void onFailure(int code, String desc) {
                System.out.println("");

            }

            @Override
            public void onSuccess(DouKaiDataBean result) {
                // Assigned before the queued task runs so that sendToFlow uses this account; the
                // task still runs if the account comes back empty.
                FlowUid = result.getAccount();
                _updateListData(result.getReward_money());
                if (null != mPendingTask) {
                    mPendingTask.run();
                }
                // Reset after running so a later reload does not jump again.
                mPendingTask = null;
            }
        });
    }


    private void _updateListData(String rewardmoney) {
        // A missing amount is shown as nothing rather than "null". For example, "8" yields a title
        // containing 领取8福利币奖励.
        if (TextUtils.isEmpty(rewardmoney)) {
            rewardmoney = "";
        }
        wechatWelfareBean1.setTitle("加入群聊即可<strong><font color='#FF6E4A'>领取" + rewardmoney + "福利币奖励</font></strong>");
        // Only the first row's text changed, so only position 0 is rebound.
        wechatMpWelfareAdapter.notifyItemChanged(0);
    }

    private void sendToFlow() {
        // Whether the app is installed is checked inside this call; if it is not, the user sees a
        // toast and nothing opens.
        ThirdSchemeUtils.jumpToKWaiUserProfile(this, FlowUid);
    }

}

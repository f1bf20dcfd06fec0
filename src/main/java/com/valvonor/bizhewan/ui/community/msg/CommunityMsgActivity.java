package com.valvonor.bizhewan.ui.community.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CommunityMsgCountBean;
import com.valvonor.bizhewan.model.community.CommunityMsgInfoBean;
import com.valvonor.bizhewan.model.community.CommunityMsgPageInfoUIBean;
import com.valvonor.bizhewan.model.user.MessageCountBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.msg.adapter.CommunityMsgAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.mine.message.MyMessageCenterNewActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Message hub for the community: four category rows (reply, praise, follow, system), each with a
 * red dot, above a paged message list. Red dots come from the first page of the list response.
 */
public class CommunityMsgActivity extends BaseActivity {

    private Handler mHandler = new Handler();
    private CommunityMsgAdapter mCommunityMsgAdapter;
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_msgs;
    private RelativeLayout rl_reply, rl_praise, rl_follow, rl_system;
    private TextView tv_msg_reply_dot, tv_msg_praise_dot, tv_msg_follow_dot, tv_msg_system_dot;
    private TextView tv_no_flow_data;
    private int page = 1;
    private RoundedImageView iv_my_header;

    public static void goCommunityMsgActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommunityMsgActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Left empty on purpose. onCreate sets up ImmersionBar itself, with a transparent status bar
     * and dark font, before the content view is set.
     */
    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_community_msg);
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_my_header = findViewById(R.id.iv_my_header);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        rv_msgs = findViewById(R.id.rv_msgs);
        tv_no_flow_data = findViewById(R.id.tv_no_flow_data);

        rl_reply = findViewById(R.id.rl_reply);
        tv_msg_reply_dot = findViewById(R.id.tv_msg_reply_dot);
        rl_praise = findViewById(R.id.rl_praise);
        tv_msg_praise_dot = findViewById(R.id.tv_msg_praise_dot);
        rl_follow = findViewById(R.id.rl_follow);
        tv_msg_follow_dot = findViewById(R.id.tv_msg_follow_dot);
        rl_system = findViewById(R.id.rl_system);
        tv_msg_system_dot = findViewById(R.id.tv_msg_system_dot);

        mCommunityMsgAdapter = new CommunityMsgAdapter(this);
        // The int from the adapter is handled as a message type, the same kind of value the
        // category rows pass. A list item click therefore opens and clears the same category as
        // its row.
        mCommunityMsgAdapter.setmItemClickCallback(new CommunityMsgAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(int i) {
                notifyMsgReadState(i);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_msgs.setLayoutManager(mLayoutManager);

        rv_msgs.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(20), LinearLayoutManager.VERTICAL));
        rv_msgs.setAdapter(mCommunityMsgAdapter);
        // This is a static field, so the text applies to every ClassicsFooter built after this
        // line, not only this screen's footer. CommunityPraiseActivity sets the same value.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1. Page 1 replaces the list and reloads the
                // red dots.
                page = 1;
                loadDataNet();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request. loadDataNet and its callback read
                // the field, not a copy.
                page++;
                loadDataNet();
            }
        });
        rl_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyMsgReadState(CommunityMsgInfoBean.MSG_TYPE_REPLY);
            }
        });

        rl_praise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyMsgReadState(CommunityMsgInfoBean.MSG_TYPE_UP);
            }
        });

        rl_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyMsgReadState(CommunityMsgInfoBean.MSG_TYPE_FOLLOW);
            }
        });

        rl_system.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 系统消息
                MyMessageCenterNewActivity.goMyMessageCenterNewActivity(CommunityMsgActivity.this);
            }
        });
        // First load happens here; the header is set before it.
        setTopHeader();
        page = 1;
        loadDataNet();
    }

    /**
     * Coming back from another screen refreshes only the system dot. The reply, praise and follow
     * dots were already hidden locally when their rows were tapped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadSystemMsgDot();
    }

    /**
     * The system dot shows only when sys_message_count is above 0. A failure or a null result
     * leaves the dot as it was.
     */
    private void loadSystemMsgDot() {
        UserRepository.getInstance().getMessageCount(new ResultCallback<MessageCountBean>() {
            @Override
            public void onFailure(int errCode, String showMsg) {

            }

            @Override
            public void onSuccess(MessageCountBean data) {
                if (data != null) {
                    if (data.getSys_message_count() > 0) {
                        tv_msg_system_dot.setVisibility(View.VISIBLE);
                    } else {
                        tv_msg_system_dot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void handleError(int errCode, String showMsg) {

            }
        });
    }

    /**
     * Both finishRefresh and finishLoadMore run on every result, so whichever spinner started the
     * request stops. The callbacks check the page field as it is when the response arrives.
     */
    private void loadDataNet() {
        CommunityRepository.getInstance().getCommunityMsgPageInfo(page,
                new ResultCallback<CommunityMsgPageInfoUIBean>() {

                    @Override
                    public void onFailure(int errCode, String showMsg) {
                        refresh_Layout.finishRefresh();
                        refresh_Layout.finishLoadMore();
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(CommunityMsgPageInfoUIBean data) {
                        refresh_Layout.finishRefresh();
                        refresh_Layout.finishLoadMore();
                        // Red dots are taken only from the first-page response. Later pages never
                        // change them.
                        if (data != null && page == 1) {
                            setTopDot(data.getReddot());
                        }
                        if (data != null) {
                            List<CommunityMsgInfoBean> list = data.getMsg_list();
                            if (list != null && list.size() > 0) {
                                tv_no_flow_data.setVisibility(View.GONE);
                                if (page == 1) {
                                    // Load-more is turned back on here because an earlier empty or
                                    // last page may have turned it off.
                                    refresh_Layout.setEnableLoadMore(true);
                                    mCommunityMsgAdapter.setData(list, data.getIs_last_page());
                                } else {
                                    mCommunityMsgAdapter.addData(list, data.getIs_last_page());
                                }
                                // Only is_last_page == 1 ends paging and shows the "no more"
                                // footer. Any other value clears the no-more state so load-more
                                // works again.
                                if (data.getIs_last_page() == 1) {
                                    refresh_Layout.setEnableLoadMore(false);
                                    refresh_Layout.setNoMoreData(true);
                                } else {
                                    refresh_Layout.resetNoMoreData();
                                }
                            } else {
                                // An empty later page keeps the items already shown. Only an empty
                                // first page switches to the empty view.
                                if (page == 1) {
                                    mCommunityMsgAdapter.setNoData();
                                    tv_no_flow_data.setVisibility(View.VISIBLE);
                                    refresh_Layout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            if (page == 1) {
                                mCommunityMsgAdapter.setNoData();
                                tv_no_flow_data.setVisibility(View.VISIBLE);
                                refresh_Layout.setEnableLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * For reply, praise and follow, this hides that row's dot and opens its screen. Any other type
     * opens nothing. Every type is still passed on so the adapter can mark its items read.
     */
    private void notifyMsgReadState(int msgType) {
        if (msgType == CommunityMsgInfoBean.MSG_TYPE_REPLY) {
            tv_msg_reply_dot.setVisibility(View.GONE);
            CommunityReplyActivity.goCommunityReplyActivity(this);
        } else if (msgType == CommunityMsgInfoBean.MSG_TYPE_UP) {
            tv_msg_praise_dot.setVisibility(View.GONE);
            CommunityPraiseActivity.goCommunityPraiseActivity(this);
        } else if (msgType == CommunityMsgInfoBean.MSG_TYPE_FOLLOW) {
            tv_msg_follow_dot.setVisibility(View.GONE);
            CommunityFollowFansActivity.goCommunityFollowFansActivity(this);
        }
        mCommunityMsgAdapter.notifyMsgReadState(msgType);
    }

    /**
     * Each dot shows only when its flag is exactly 1. Any other value hides it. A null bean leaves
     * all four dots unchanged.
     */
    private void setTopDot(CommunityMsgCountBean reddot) {
        if (reddot != null) {
            if (reddot.getReply() == 1) {
                tv_msg_reply_dot.setVisibility(View.VISIBLE);
            } else {
                tv_msg_reply_dot.setVisibility(View.GONE);
            }
            if (reddot.getUp() == 1) {
                tv_msg_praise_dot.setVisibility(View.VISIBLE);
            } else {
                tv_msg_praise_dot.setVisibility(View.GONE);
            }
            if (reddot.getFollow() == 1) {
                tv_msg_follow_dot.setVisibility(View.VISIBLE);
            } else {
                tv_msg_follow_dot.setVisibility(View.GONE);
            }
            if (reddot.getSystem() == 1) {
                tv_msg_system_dot.setVisibility(View.VISIBLE);
            } else {
                tv_msg_system_dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logged out: default image, and a tap opens login. Logged in: the avatar, or a local
     * fallback, and a tap opens the user's own home page. This is called only from initView, so a
     * later login or logout shows up only after the screen is created again.
     */
    private void setTopHeader() {
        if (UserManager.getInstance().isNotLogin()) {
            iv_my_header.setImageResource(R.drawable.img_mine_header_def);
            iv_my_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity.goLoginActivity(CommunityMsgActivity.this);
                }
            });
        } else {
            String avatarUrl = UserManager.getInstance().getCurrentUser().getAvatar_url();
            // A null or empty avatar URL uses the bundled default instead of a Glide load.
            if (avatarUrl != null && avatarUrl.length() > 0) {
                GlideUtil.loadCircleImg(CommunityMsgActivity.this, avatarUrl, iv_my_header, null, R.drawable.def_image);
            } else {
                iv_my_header.setImageResource(R.drawable.def_header_img_mine);
            }
            iv_my_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserHomePageActivity.startActivity(CommunityMsgActivity.this, UserManager.getInstance().getCurrentUserId());
                }
            });
        }
    }
}

/*
 * Displays a user's profile page: a header with avatar, cover, credit score and counts above four
 * tabbed lists in a ViewPager. initViews binds the views, pads the toolbar for the status bar and
 * requests the profile for the "mUID" extra; the callback fills the header through showUI.
 * initListener wires the header fades while collapsing and builds the tab fragments. On the user's
 * own page it also lets the cover be changed through CoverSetActivity, and the picked file is
 * uploaded in onActivityResult. On other users' pages a follow button calls followOperate and
 * redraws itself from the returned status.
 */
package com.valvonor.bizhewan.ui.user.homepage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.dialog.IPDescriptionDialog;
import com.valvonor.bizhewan.model.community.FollowStatusBean;
import com.valvonor.bizhewan.model.event.SwitchStateEvent;
import com.valvonor.bizhewan.model.homepage.HomePageBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.mine.MineGameFragment;
import com.valvonor.bizhewan.ui.mine.adapter.FmPagerAdapter;
import com.valvonor.bizhewan.ui.mine.credit.MyCreditActivity;
import com.valvonor.bizhewan.ui.user.homepage.fragment.UserDynamicFragment;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.MineCenterItemView;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingIconTabLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserHomePageActivity extends BaseActivity {

    /**
     * The number of titles decides how many fragments initListener creates, one per title.
     */
    private String[] titles = {"玩过的", "发布的", "点赞的", "回复的"};

    private ViewPager vp_content;
    private SlidingIconTabLayout tab_home_page;
    private ImageView img_right_back;

    //头部View
    private ConstraintLayout cl_home_page_top;
    private ImageView view_top_bg, img_ip_tips;
    private View view_top_mask;

    //ToolBar
    private Toolbar toolbar;
    private ImageView iv_user_header;
    private TextView tv_address, tv_credit_tips, tv_user_nickname, tv_title_name;
    private MineCenterItemView user_center_game, user_center_like, user_center_active;

    //切换
    private TextView tv_home_page_switch;
    private TextView tv_follow_state;

    //Fragment
    private ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
    private AppBarLayout bar_home_page;
    /**
     * Set in loadingData and read by initListener, so initViews must run before initListener for
     * the fragments and the cover click to see the id.
     */
    private String mUID;
    /**
     * Null until the profile request succeeds; the follow handler is only installed by showUI
     * after it is set, and the cover click checks for null itself.
     */
    private HomePageBean userInfo;
    /**
     * Flag sent to the tab fragments through SwitchStateEvent, flipped on each tap of the switch
     * label.
     */
    private boolean isOnLineTime = false;

    public static void startActivity(Context context, String mUID) {
        Intent intent = new Intent();
        intent.setClass(context, UserHomePageActivity.class);
        intent.putExtra("mUID", mUID);
        context.startActivity(intent);
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(mActivity)
                .autoStatusBarDarkModeEnable(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initViews() {

        cl_home_page_top = findViewById(R.id.cl_home_page_top);
        view_top_bg = findViewById(R.id.view_top_bg);
        view_top_mask = findViewById(R.id.view_top_mask);
        img_right_back = findViewById(R.id.img_right_back);
        img_ip_tips = findViewById(R.id.img_ip_tips);
        vp_content = findViewById(R.id.vp_content);
        tab_home_page = findViewById(R.id.tab_home_page);
        tv_home_page_switch = findViewById(R.id.tv_home_page_switch);
        toolbar = findViewById(R.id.toolbar);
        iv_user_header = findViewById(R.id.iv_user_header);
        tv_address = findViewById(R.id.tv_address);
        tv_credit_tips = findViewById(R.id.tv_credit_tips);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_title_name = findViewById(R.id.tv_title_name);
        user_center_game = findViewById(R.id.user_center_game);
        user_center_like = findViewById(R.id.user_center_like);
        user_center_active = findViewById(R.id.user_center_active);
        tv_follow_state = findViewById(R.id.tv_follow_state);
        // Stays hidden until showUI decides whether this is someone else's page.
        tv_follow_state.setVisibility(View.GONE);
        // The toolbar starts invisible and is faded in by the AppBarLayout offset listener as the
        // header collapses.
        toolbar.setAlpha(0.0f);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        bar_home_page = findViewById(R.id.bar_home_page);

        // Must come after the toolbar and back button lookups, since it edits their layout params.
        initStatusBarHeight();

        // The request is asynchronous, so the header keeps its layout defaults until the callback;
        // a failure leaves it that way.
        loadingData();

    }

    private void loadingData() {
        mUID = getIntent().getStringExtra("mUID");
        UserRepository.getInstance().getHomePageInfo(mUID, new ResultCallback<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean data) {
                userInfo = data;
                showUI();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void showUI() {
        GlideUtil.loadCircleImg(iv_user_header, userInfo.getAvatar(), R.drawable.img_mine_header_def);

        // The page counts as the user's own only when someone is logged in and the requested id
        // equals theirs; a null mUID is treated as someone else's page.
        if (mUID != null && !UserManager.getInstance().isNotLogin() && mUID.equals(UserManager.getInstance().getCurrentUserId())) {
            // On the user's own page the score number is colored, underlined and made clickable;
            // the label is sized at 8dp and the number at 10dp.
            tv_credit_tips.setText(Spans.builder()
                    .text("信用分: ")
                    .sizePx(SizeUtils.dp2px(8))
                    .text(String.valueOf(userInfo.getCredit_point()))
                    .sizePx(SizeUtils.dp2px(10))
                    .color(getResources().getColor(R.color.color_FFFFE996))
                    .underLine()
                    .build());
            tv_credit_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped, so only one user request and one credit
                    // screen start.
                    if (DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    // Fetches the current User again instead of reusing the profile bean, because
                    // MyCreditActivity takes a User.
                    UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {
                        @Override
                        public void onSuccess(User data) {
                            MyCreditActivity.goMyCreditActivity(UserHomePageActivity.this, data);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            });
            tv_follow_state.setVisibility(View.GONE);
        } else {
            tv_credit_tips.setText(Spans.builder()
                    .text("信用分: ")
                    .sizePx(SizeUtils.dp2px(8))
                    .text(String.valueOf(userInfo.getCredit_point()))
                    .sizePx(SizeUtils.dp2px(10))
                    .build());

            tv_follow_state.setVisibility(View.VISIBLE);

            // Status 1 selects the follow icon, 2 the unfollow icon and 3 the mutual-follow icon;
            // any other value falls back to the unfollow icon.
            if (userInfo.getFollow_status() == 1) {
                tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_follow);
            } else if (userInfo.getFollow_status() == 2) {
                tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_unfollow);
            } else if (userInfo.getFollow_status() == 3) {
                tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_each_other_follow);
            } else {
                tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_unfollow);
            }

            tv_follow_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注操作
                    followOperate();
                }
            });
        }

        // append adds the IP after whatever text the layout already gives tv_address.
        tv_address.append(userInfo.getIp());
        tv_user_nickname.setText(userInfo.getNickname());
        tv_title_name.setText(userInfo.getNickname());
        user_center_game.setTopText(userInfo.getPlayed_num());
        user_center_like.setTopText(userInfo.getUp_num());
        user_center_active.setTopText(userInfo.getActive_days_num());

        // Without a custom cover, the avatar is blurred into the header and the mask view is shown
        // over it. A custom cover is shown as it is, with no mask.
        if (TextUtils.isEmpty(userInfo.getHome_page_bg())) {
            GlideUtil.loadBurlImage(mActivity, userInfo.getAvatar(), view_top_bg);
            view_top_mask.setVisibility(View.VISIBLE);
        } else {
            GlideUtil.loadImgNoDef(mActivity, userInfo.getHome_page_bg(), view_top_bg, null);
            view_top_mask.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Fades the toolbar in and the header out as the app bar collapses. Example: a total range
        // of 300 and an offset of -150 give scrollRate 0.5, toolbar alpha 0.5 and header alpha
        // min(0.5 × 1.1, 1) = 0.55. The 1.1 factor keeps the header fully opaque until scrollRate
        // passes about 0.09.
        bar_home_page.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            //计算百分比
            float distance = Math.abs(verticalOffset);
            float totalRange = layout.getTotalScrollRange();
            float scrollRate = distance / totalRange;
            //然后计算Toolbar的透明度
            toolbar.setAlpha(scrollRate);
            float topAlpha = Math.min((1 - scrollRate) * 1.1f, 1);
            // Past 70% collapse the status bar takes the primary color; below that it is reset to
            // the defaults. ImmersionBar is reinitialized on every offset callback either way.
            if (scrollRate > 0.7) {
                ImmersionBar.with(mActivity).reset()
                        .statusBarColor(R.color.colorPrimary)
                        .autoDarkModeEnable(true)
                        .barColorTransform(R.color.black)
                        .init();
            } else {
                ImmersionBar.with(mActivity).reset().init();
            }
            cl_home_page_top.setAlpha(topAlpha);
            img_right_back.setAlpha(topAlpha);
        });

        tv_home_page_switch.setOnClickListener(v -> onClick(v));
        img_right_back.setOnClickListener(v -> onClick(v));
        // The first tab is the played-games list. The loop starts at the current size, 1, so
        // titles 1 to 3 get UserDynamicFragments with indices 1, 2 and 3, which makes four pages
        // for the four titles.
        fragments.add(MineGameFragment.newInstance(mUID));
        for (int i = fragments.size(); i < titles.length; i++) {
            fragments.add(UserDynamicFragment.newInstance(mUID, i));
        }
        FmPagerAdapter adapter = new FmPagerAdapter(getSupportFragmentManager());
        vp_content.setAdapter(adapter);
        // The limit equals the page count, so every tab fragment stays alive while swiping.
        vp_content.setOffscreenPageLimit(fragments.size());
        // The tab layout is bound first and notified after the adapter receives its data, so the
        // tabs rebuild with the titles.
        tab_home_page.setViewPager(vp_content);
        adapter.setData(fragments, Arrays.asList(titles));
        tab_home_page.notifyDataSetChanged();

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The time-range switch is shown only on the first tab, the played-games list.
                if (i != 0) {
                    tv_home_page_switch.setVisibility(View.GONE);
                } else {
                    tv_home_page_switch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        img_ip_tips.setOnClickListener(v -> {
            IPDescriptionDialog ipDescriptionDialog = new IPDescriptionDialog(this);
            ipDescriptionDialog.show();
        });

        // TextUtils.equals accepts a null mUID. Only the owner's page makes the cover tappable,
        // and a tap does nothing until userInfo has loaded.
        if (TextUtils.equals(mUID, UserManager.getInstance().getCurrentUserId())) {
            view_top_bg.setOnClickListener(v -> {
                if (userInfo != null)
                    CoverSetActivity.startActivity(mActivity, userInfo);
            });
        }

    }

    private void onClick(View view) {
        if (view.getId() == R.id.img_right_back) {
            finish();
        } else if (view.getId() == R.id.tv_home_page_switch) {
            // Each tap flips the flag and switches the label between the two strings, then posts
            // the new flag so subscribed tab fragments can react.
            isOnLineTime = !isOnLineTime;
            if (isOnLineTime) {
                tv_home_page_switch.setText("总时长");
            } else {
                tv_home_page_switch.setText("两周内");
            }
            EventBus.getDefault().post(new SwitchStateEvent(1, isOnLineTime, 1));
        }
    }

    private void initStatusBarHeight() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(mActivity);
        // A zero height from the helper is replaced by 26dp so the toolbar still clears the status
        // bar.
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils.dp2px(26);
        }
        //toolbar增加paddingTop
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        // The toolbar height grows by the status bar height and its content is padded down by the
        // same amount, so it sits below the status bar; the back button gets the same top margin.
        lp.height += statusBarHeight;
        toolbar.setLayoutParams(lp);
        toolbar.setPadding(0, statusBarHeight, 0, 0);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img_right_back.getLayoutParams();
        params.topMargin = statusBarHeight;
        img_right_back.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_page;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This value is also CoverSetActivity's request code. The result intent comes from the
        // image picker, and its select_result list holds the chosen paths, of which only the first
        // is uploaded.
        if (requestCode == CoverSetActivity.COVER_CHANGE) {
            if (data != null) {
                ArrayList<String> mResults = data.getStringArrayListExtra("select_result");
                if (mResults == null || mResults.size() == 0) return;
                File file = new File(mResults.get(0));
                UserRepository.getInstance().uploadUserCover(file, "image", new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // An empty returned url is treated like having no cover, so the blurred
                        // avatar and mask are shown as in showUI. A failed upload changes nothing
                        // on screen.
                        if (TextUtils.isEmpty(data.get("url"))) {
                            GlideUtil.loadBurlImage(mActivity, userInfo.getAvatar(), view_top_bg);
                            view_top_mask.setVisibility(View.VISIBLE);
                        } else {
                            GlideUtil.loadImgNoDef(mActivity, data.get("url"), view_top_bg, null);
                            view_top_mask.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        }
    }

    /**
     * A non-numeric mUID leaves uid at 0, and 0 is sent. The returned follow_status replaces the
     * local one and redraws the button.
     */
    private void followOperate() {
        int uid = 0;
        try {
            uid = Integer.parseInt(mUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommunityRepository.getInstance().followPersonOperate(uid, new ResultCallback<FollowStatusBean>() {
            @Override
            public void onSuccess(FollowStatusBean data) {
                userInfo.setFollow_status(data.getFollow_status());
                // This is the same status-to-icon mapping as in showUI, so the two copies have to
                // be changed together.
                if (userInfo.getFollow_status() == 1) {
                    tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_follow);
                } else if (userInfo.getFollow_status() == 2) {
                    tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_unfollow);
                } else if (userInfo.getFollow_status() == 3) {
                    tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_each_other_follow);
                } else {
                    tv_follow_state.setBackgroundResource(R.drawable.ic_user_state_unfollow);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}

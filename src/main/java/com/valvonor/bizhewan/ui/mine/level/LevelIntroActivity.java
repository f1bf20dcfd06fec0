/*
 * Shows the user's profile header and a swipeable carousel of VIP levels, together with the
 * privileges of the selected level. onCreate reads the User passed by goLevelIntroActivity, and
 * initView binds views and installs the banner adapter and page listener. loadData then fetches
 * the level list asynchronously. When the list arrives it is stored in level_list, which both the
 * adapter and the page listener read. The banner is filled and moved to the user's level, and two
 * privilege rows open a LevelIntroDialog with that level's recharge or upgrade data.
 */
package com.valvonor.bizhewan.ui.mine.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerCompat;
import cn.bingoogolapple.bgabanner.BGAViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.LevelIntroBean;
import com.valvonor.bizhewan.model.mine.LevelPrivilegeBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

public class LevelIntroActivity extends BaseActivity {

    private BGABannerCompat banner_level;
    private List<LevelIntroBean> level_list;
    private User user;
    private ImageView iv_header;
    private TextView tv_user_nickname, tv_vip_level, tv_title, tv_intro_one, tv_intro_two;
    private RelativeLayout rl_privilege_recharge, rl_privilege_up;

    /**
     * The User travels as a Serializable extra under the key "user", and onCreate reads it back
     * with the same key.
     */
    public static void goLevelIntroActivity(Context context, User user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.setClass(context, LevelIntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_intro);
        // This may be null when the activity starts without the extra; the header, adapter and
        // loadData checks all skip the user in that case.
        user = (User) getIntent().getSerializableExtra("user");
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_header = findViewById(R.id.iv_header);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_vip_level = findViewById(R.id.tv_vip_level);
        banner_level = findViewById(R.id.banner_level);
        rl_privilege_recharge = findViewById(R.id.rl_privilege_recharge);
        rl_privilege_up = findViewById(R.id.rl_privilege_up);
        tv_title = findViewById(R.id.tv_title);
        tv_intro_one = findViewById(R.id.tv_intro_one);
        tv_intro_two = findViewById(R.id.tv_intro_two);
        if (user != null) {
            tv_user_nickname.setText(user.getNickname());
            GlideUtil.loadCircleImg(LevelIntroActivity.this, user.getAvatar_url(), iv_header);
            tv_vip_level.setText("v" + user.getVip_level());
        }

        banner_level.setIndicatorVisibility(false);
        // Each card is bound from its LevelIntroBean whenever the banner asks, so it reads user
        // and level_list as they are at that moment.
        banner_level.setAdapter(new BGABanner.Adapter<View, LevelIntroBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, LevelIntroBean data, int position) {
                ImageView iv_level_logo = itemView.findViewById(R.id.iv_level_logo);
                TextView tv_level = itemView.findViewById(R.id.tv_level);
                TextView tv_level_text = itemView.findViewById(R.id.tv_level_text);
                LinearLayout ll_curr_level = itemView.findViewById(R.id.ll_curr_level);
                TextView tv_my_exp = itemView.findViewById(R.id.tv_my_exp);
                ProgressBar pv_exp = itemView.findViewById(R.id.pv_exp);
                TextView tv_cur_level = itemView.findViewById(R.id.tv_cur_level);
                TextView tv_exp_need = itemView.findViewById(R.id.tv_exp_need);
                TextView tv_up_level = itemView.findViewById(R.id.tv_up_level);
                TextView tv_will_up_level = itemView.findViewById(R.id.tv_will_up_level);
                GlideUtil.loadImg(LevelIntroActivity.this, data.getLevel_logo_url(), iv_level_logo);
                tv_level.setText(data.getLevel() + "");
                tv_level_text.setText(data.getLevel_text());
                tv_will_up_level.setText("达到" + data.getLevel_exp() + "点经验可升级");
                // The user's level is held as a string, so the bean's numeric level is turned into
                // a string to compare; the progress block appears only on the matching page.
                if (user != null && user.getVip_level().equals(data.getLevel() + "")) {
                    // The progress block needs the next level's entry, so it is shown only when
                    // this page is not the last. On the last level the upgrade hint shows instead,
                    // and get(position + 1) is never reached.
                    if (level_list.size() != position + 1) {
                        ll_curr_level.setVisibility(View.VISIBLE);
                        tv_will_up_level.setVisibility(View.GONE);
                        tv_my_exp.setText(user.getVip_now_exp() + "");
                        // A zero or negative threshold leaves the bar's max and progress untouched
                        // instead of setting a zero max.
                        if (user.getVip_now_level_exp() > 0) {
                            pv_exp.setMax(user.getVip_now_level_exp());
                            pv_exp.setProgress(user.getVip_now_exp());
                        }
                        tv_cur_level.setText("v" + data.getLevel());
                        // Remaining experience is the level threshold minus current experience;
                        // for example, 500 - 320 shows 180.
                        tv_exp_need.setText((user.getVip_now_level_exp() - user.getVip_now_exp()) + "");
                        tv_up_level.setText("v" + level_list.get(position + 1).getLevel());
                    } else {
                        ll_curr_level.setVisibility(View.GONE);
                        tv_will_up_level.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_curr_level.setVisibility(View.GONE);
                    tv_will_up_level.setVisibility(View.VISIBLE);
                }
            }
        });
        banner_level.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The bounds check covers page events that come before loadData has filled
                // level_list, and positions beyond its end.
                if (level_list != null && i < level_list.size()) {
                    LevelIntroBean data = level_list.get(i);
                    tv_title.setText("v" + data.getLevel() + "等级特权");
                    // For each selected page inside the list, both row listeners are replaced, and
                    // each captures that page's bean, so the rows open dialogs for the level in
                    // view.
                    rl_privilege_recharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new dialog is built on each click, titled for recharge discounts
                            // and given this level's level_pay data.
                            LevelIntroDialog levelIntroDialog = new LevelIntroDialog(LevelIntroActivity.this);
                            levelIntroDialog.setTitle("充值优惠");
                            levelIntroDialog.setImgDrawable(R.drawable.ic_privilege_recharge);
                            levelIntroDialog.setData(data.getLevel_pay());
                            levelIntroDialog.show();
                        }
                    });

                    rl_privilege_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LevelIntroDialog levelIntroDialog = new LevelIntroDialog(LevelIntroActivity.this);
                            levelIntroDialog.setTitle("升级奖励");
                            levelIntroDialog.setImgDrawable(R.drawable.ic_privilege_up);
                            levelIntroDialog.setData(data.getLevel_reward());
                            levelIntroDialog.show();
                        }
                    });

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void loadData() {
        UserRepository.getInstance().getLevelPrivilege(new ResultCallback<LevelPrivilegeBean>() {
            @Override
            public void onSuccess(LevelPrivilegeBean levelPrivilegeBean) {
                if (levelPrivilegeBean != null) {
                    List<String> privilege = levelPrivilegeBean.getPrivilege();
                    // Only the first two privilege strings are used; with a single string, the
                    // second line keeps its layout text.
                    if (privilege.size() > 0) {
                        tv_intro_one.setText(privilege.get(0));
                        if (privilege.size() > 1) {
                            tv_intro_two.setText(privilege.get(1));
                        }
                    }

                    // level_list is stored before the banner gets its data, because the adapter
                    // reads it to find the next level and the page listener reads it for click
                    // data.
                    level_list = levelPrivilegeBean.getLevel_list();
                    if (level_list != null) {
                        banner_level.setData(R.layout.layout_level_intro_item, level_list, null);
                        // The loop stops at the first level equal to the user's, selects that page
                        // and wires the title and rows the same way onPageSelected does. With no
                        // match or no user, the banner keeps its default page and the rows have no
                        // listeners until a page is selected.
                        for (int i = 0; i < level_list.size(); i++) {
                            LevelIntroBean data = level_list.get(i);
                            if (user != null && user.getVip_level().equals(data.getLevel() + "")) {
                                banner_level.setCurrentItem(i);
                                tv_title.setText("v" + data.getLevel() + "等级特权");
                                rl_privilege_recharge.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LevelIntroDialog levelIntroDialog = new LevelIntroDialog(LevelIntroActivity.this);
                                        levelIntroDialog.setTitle("充值优惠");
                                        levelIntroDialog.setImgDrawable(R.drawable.ic_privilege_recharge);
                                        levelIntroDialog.setData(data.getLevel_pay());
                                        levelIntroDialog.show();
                                    }
                                });

                                rl_privilege_up.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LevelIntroDialog levelIntroDialog = new LevelIntroDialog(LevelIntroActivity.this);
                                        levelIntroDialog.setTitle("升级奖励");
                                        levelIntroDialog.setImgDrawable(R.drawable.ic_privilege_up);
                                        levelIntroDialog.setData(data.getLevel_reward());
                                        levelIntroDialog.show();
                                    }
                                });
                                break;
                            }
                        }
                        // Turning off clipping on the banner and its ViewPager, with a 10 dp page
                        // margin, lets neighbouring level cards draw beside the current one. The
                        // offscreen limit keeps up to four pages built on each side.
                        banner_level.setClipChildren(false);
                        BGAViewPager viewPager = banner_level.getViewPager();
                        viewPager.setClipChildren(false);
                        viewPager.setPageMargin(DisplayUtils.dp2px(10));
                        viewPager.setOffscreenPageLimit(4);
                    }
                }
            }

            // Failures are ignored, and the banner is left without level data.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

}

/*
 * Lists the logged-in user's sub-accounts and lets the user pick one to enter the game with.
 * onCreate closes at once, with auto-auth login turned on, when no user is stored. Otherwise
 * initView wires the header buttons and the list adapter, and loadData fetches the list through
 * BZSdkCommonRepository, showing a spinner only if the fetch takes over a second. The inner
 * adapter keeps at most one row checked through lastSelected. Tapping a row's right side opens
 * BZSdkLoginAnimActivity with that sub-account and finishes this screen, and a successful add
 * through BZSdkAddSubAccountActivity comes back through onActivityResult and reloads the list.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.SubAccount;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.preferences.UserPreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子账户管理界面
 */
public class BZSdkSubAccountActivity extends BZSdkBaseActivity {
    private ImageView iv_account_help;
    private TextView tv_account, tv_switch_account, tv_add_sub;
    private ListView lv_sub_account;

    private RelativeLayout rl_tips_container;
    private ImageView iv_close_tips;

    /**
     * Read once in onCreate; initView relies on it being non-null, since the account label comes
     * from it.
     */
    private UserInfo currentUser;
    private SubAccountAdapter subAccountAdapter;
    private ImageView iv_loading_placeholder;
    private LinearLayout ll_loading_progress;

    /**
     * Passed to BZSdkAddSubAccountActivity and matched again in onActivityResult to tell its
     * result apart.
     */
    public final int ADD_SUB_ACCOUNT_REQUEST_CODE = 0x11;

    /**
     * Opens this screen without waiting for a result.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkSubAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_sub_account"));
        currentUser = UserManager.getInstance().getCurrentUser(this);
        // With no stored user there is nothing to list, so the screen turns on auto-auth login and
        // closes.
        if (currentUser == null) {
            BZSDKManager.getInstance().setAutoAuthLogin(this, true);
            finish();
        } else {
            initView();
            loadData();
        }
    }

    /**
     * Back is swallowed, so the screen is left only by switching account or picking a sub-account.
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        tv_account = findViewById(ResourceUtil.getIdResIDByName(this, "tv_account"));
        tv_switch_account = findViewById(ResourceUtil.getIdResIDByName(this, "tv_switch_account"));
        iv_account_help = findViewById(ResourceUtil.getIdResIDByName(this, "iv_account_help"));
        tv_add_sub = findViewById(ResourceUtil.getIdResIDByName(this, "tv_add_sub"));
        lv_sub_account = findViewById(ResourceUtil.getIdResIDByName(this, "lv_sub_account"));
        rl_tips_container = findViewById(ResourceUtil.getIdResIDByName(this, "rl_tips_container"));
        iv_close_tips = findViewById(ResourceUtil.getIdResIDByName(this, "iv_close_tips"));

        ll_loading_progress = findViewById(ResourceUtil.getIdResIDByName(this, "ll_loading_progress"));
        iv_loading_placeholder = findViewById(ResourceUtil.getIdResIDByName(this, "iv_loading_placeholder"));
        // The spinner animates from the start, but its container becomes visible only through the
        // delayed task in loadData.
        startRotateAnimation(iv_loading_placeholder);

        tv_account.setText(currentUser.getUsername());

        // The tips overlay stays hidden until a successful load decides whether it has been seen.
        rl_tips_container.setVisibility(View.GONE);

        tv_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored login and broadcasts the logout before enabling auto-auth
                // login, so the next login starts from a logged-out state.
                UserManager.getInstance().clearLoginData(BZSdkSubAccountActivity.this);
                UserManager.getInstance().sendLogoutBroadcast(BZSdkSubAccountActivity.this);
                BZSDKManager.getInstance().setAutoAuthLogin(BZSdkSubAccountActivity.this, true);
                finish();
            }
        });
        iv_account_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BZSdkSubAccountHelpDialog dialog = new BZSdkSubAccountHelpDialog(BZSdkSubAccountActivity.this);
                Utils.hideDialogBottomNav(dialog);
                dialog.show();
            }
        });
        tv_add_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BZSdkAddSubAccountActivity.jumpForResult(BZSdkSubAccountActivity.this, ADD_SUB_ACCOUNT_REQUEST_CODE);
            }
        });
        // Consuming every touch on the overlay keeps taps from reaching the list beneath while the
        // tips show.
        rl_tips_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        iv_close_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing "1" marks the tips as seen; onSuccess checks for that exact string to
                // keep them hidden on later loads.
                CommonPreferences.getInstance(BZSdkSubAccountActivity.this).putHaveShowSubDefaultTips("1");
                rl_tips_container.setVisibility(View.GONE);
            }
        });

        subAccountAdapter = new SubAccountAdapter(this);
        lv_sub_account.setAdapter(subAccountAdapter);
    }

    /**
     * Read by the delayed task in loadData; set false when the fetch ends, so a task firing later
     * leaves the spinner hidden.
     */
    private boolean canShowLoadingProgress = true;
    private Handler handler = new Handler();

    /**
     * Example: if the response arrives after 400 ms the flag is already false at 1000 ms and no
     * spinner shows. If it arrives after 2500 ms the spinner is visible from 1000 ms until 2500
     * ms.
     */
    private void loadData() {
        canShowLoadingProgress = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingProgress) {
                    ll_loading_progress.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
        BZSdkCommonRepository.getInstance().getUserSubAccount(new ResultCallback<List<SubAccount>>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(BZSdkSubAccountActivity.this, msg);
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                ll_loading_progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<SubAccount> result) {
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                ll_loading_progress.setVisibility(View.GONE);
                // A null result leaves the rows already shown in place.
                if (result != null) {
                    subAccountAdapter.setData(result);
                }
                // The tips show after every successful load until the close button has stored "1".
                String haveShowSubDefaultTips = CommonPreferences.getInstance(BZSdkSubAccountActivity.this).getHaveShowSubDefaultTips();
                if ("1".equals(haveShowSubDefaultTips)) {
                    rl_tips_container.setVisibility(View.GONE);
                } else {
                    rl_tips_container.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this request code, a non-null Intent and RESULT_OK; a cancelled add
        // leaves the list unchanged.
        if (requestCode == ADD_SUB_ACCOUNT_REQUEST_CODE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    loadData();
                }
            }
        }
    }

    /**
     * Turns the view one full circle around its centre every 700 ms at constant speed, repeating
     * until the view is gone.
     */
    private void startRotateAnimation(View iv) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        iv.startAnimation(rotateAnimation);
    }

    /**
     * Backs the sub-account list. Each row's is_check value ("1" or "0") in mdatas is what drawing
     * reads, and lastSelected holds the index of the row checked last, or -1 for none.
     */
    class SubAccountAdapter extends BaseAdapter {
        public List<SubAccount> mdatas = new ArrayList<>();
        private Context context;
        private UserInfo userCurr;
        private int lastSelected = -1;

        public SubAccountAdapter(Context context) {
            this.context = context;
            userCurr = UserManager.getInstance().getCurrentUser(context);
        }

        /**
         * Replaces the rows, then marks as "1" the row whose guid equals the stored default
         * sub-account for the current user and all others "0". Example: default "g2" with rows g1,
         * g2, g3 gives 0, 1, 0. With no current user the is_check values stay as delivered.
         */
        public void setData(List<SubAccount> data) {
            mdatas.clear();
            mdatas.addAll(data);
            for (int i = 0; i < mdatas.size(); i++) {
                if (userCurr != null) {
                    String defSubAccount = UserPreferences.getInstance(context).getDefSubAccount(userCurr.getUid());
                    if (mdatas.get(i).getGuid().equals(defSubAccount)) {
                        mdatas.get(i).setIs_check("1");
                    } else {
                        mdatas.get(i).setIs_check("0");
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mdatas.size();
        }

        /**
         * Returns the position itself, not the SubAccount at it.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SubAccount item = mdatas.get(position);
            ViewHolder viewHolder = null;
            // New rows are inflated once and their views cached in a ViewHolder on the tag;
            // recycled rows reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "bzsdk_item_sub_account_list"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_sub_nick = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_sub_nick"));
                viewHolder.ll_check_area = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "ll_check_area"));
                viewHolder.checkbox = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "checkbox"));
                viewHolder.tv_check = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_check"));
                viewHolder.rl_right_container = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "rl_right_container"));
                viewHolder.tv_last_login_tag = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_last_login_tag"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder finalViewHolder = viewHolder;
            // The whole check area toggles the box itself, then applies the same update as a
            // direct checkbox tap.
            viewHolder.ll_check_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder.checkbox.toggle();
                    if (finalViewHolder.checkbox.isChecked()) {
                        // Checking a row first clears the previously checked one, so at most one
                        // row is "1". Example: row 0 checked, tap row 2: row 0 becomes "0",
                        // lastSelected becomes 2, row 2 becomes "1". Unchecking clears only this
                        // row and leaves lastSelected as it was.
                        if (lastSelected >= 0 && lastSelected < mdatas.size()) {
                            mdatas.get(lastSelected).setIs_check("0");
                        }
                        lastSelected = position;
                        mdatas.get(position).setIs_check("1");
                    } else {
                        mdatas.get(position).setIs_check("0");
                    }
                    notifyDataSetChanged();
                }
            });
            // A CheckBox has already toggled itself when onClick runs, so this listener only reads
            // the new state.
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalViewHolder.checkbox.isChecked()) {
                        if (lastSelected >= 0 && lastSelected < mdatas.size()) {
                            mdatas.get(lastSelected).setIs_check("0");
                        }
                        lastSelected = position;
                        mdatas.get(position).setIs_check("1");
                    } else {
                        mdatas.get(position).setIs_check("0");
                    }
                    notifyDataSetChanged();
                }
            });
            viewHolder.rl_right_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the chosen sub-account's guid and whether its box is ticked, then
                    // finishes the whole sub-account screen.
                    BZSdkLoginAnimActivity.jump(context, item.getGuid(), finalViewHolder.checkbox.isChecked());
                    finish();
                }
            });
            viewHolder.tv_sub_nick.setText(item.getNickname());
            if ("1".equals(item.getIs_last_login())) {
                viewHolder.tv_last_login_tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_last_login_tag.setVisibility(View.GONE);
            }
            // Drawing a checked row also records it in lastSelected, so a default picked in
            // setData is the one cleared on the next check. setChecked does not fire the click
            // listeners above, so binding never changes mdatas.
            if ("1".equals(item.getIs_check())) {
                lastSelected = position;
                viewHolder.checkbox.setChecked(true);
                viewHolder.tv_check.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_blue_common")));
            } else {
                viewHolder.checkbox.setChecked(false);
                viewHolder.tv_check.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_black_common_text")));
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_sub_nick, tv_last_login_tag;
            LinearLayout ll_check_area;
            CheckBox checkbox;
            TextView tv_check;
            RelativeLayout rl_right_container;
        }
    }

}

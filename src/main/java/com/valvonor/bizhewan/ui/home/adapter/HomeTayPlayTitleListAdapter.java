/*
 * Turns a list of GameTaskBean try-play tasks into rows. setData replaces the contents,
 * onCreateItemHolder inflates a row, and onBindItemHolder passes the item at each position to
 * SuggestHolder.bindData. That method fills the icon, name, reward and coupon amounts and
 * time-limit text, then styles the action button from the task's btn_type. Tapping the row or the
 * button checks the login state at that moment and opens the task details (task id plus gid) or
 * the login screen.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameTaskBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayTaskDetailsActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

/**
 * 首页试玩游戏列表Adapter
 */

public class HomeTayPlayTitleListAdapter extends BaseAdapter<GameTaskBean, HomeTayPlayTitleListAdapter.SuggestHolder> {

    public HomeTayPlayTitleListAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Clears before adding, so the adapter holds exactly the given list and calling it twice with
     * the same data does not duplicate rows; notifyDataSetChanged then redraws every row.
     */
    public void setData(List<GameTaskBean> data) {
        clearList();
        getLists().addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected HomeTayPlayTitleListAdapter.SuggestHolder onCreateItemHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_try_play_with_title_item, viewGroup, false);
        return new SuggestHolder(view);
    }

    @Override
    protected void onBindItemHolder(SuggestHolder suggestHolder, int i) {
        GameTaskBean item = getItem(i);
        suggestHolder.bindData(item, i);
    }

    /**
     * Child views are looked up once when the holder is created, so rebinding a recycled row only
     * sets values.
     */
    public class SuggestHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_fulibi;
        TextView tv_quan;
        TextView tv_time_limit;
        TextView tv_go_task;

        public SuggestHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_game = (ImageView) itemView.findViewById(R.id.iv_game);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_fulibi = (TextView) itemView.findViewById(R.id.tv_fulibi);
            tv_quan = (TextView) itemView.findViewById(R.id.tv_quan);
            tv_time_limit = (TextView) itemView.findViewById(R.id.tv_time_limit);
            tv_go_task = (TextView) itemView.findViewById(R.id.tv_go_task);
        }

        public void bindData(final GameTaskBean item, int position) {
            // The icon gets rounded corners of 8dp, converted to pixels for the current screen.
            GlideUtil.loadCornerImg(iv_game.getContext(), item.getGame_icon(), DisplayUtils.dp2px(8), iv_game);
            tv_game_name.setText(item.getGame_name());

            String reward_money = item.getReward_money();
            // The amount is shown only when it is non-null, non-empty and not the exact strings
            // "0" or "0.0"; for example "5" is shown and "0.0" is hidden, but "0.00" passes the
            // check and is shown.
            if (reward_money != null && reward_money.length() > 0 && !"0".equals(reward_money) && !"0.0".equals(reward_money)) {
                tv_fulibi.setText(reward_money);
                tv_fulibi.setVisibility(View.VISIBLE);
            } else {
                // Both the text and the visibility are reset because holders are reused; otherwise
                // a row last bound to a rewarded task would keep showing the old amount.
                tv_fulibi.setText("0");
                tv_fulibi.setVisibility(View.GONE);
            }

            String coupon_money = item.getCoupon_money();
            // Same visibility rule as the reward amount, applied to the coupon amount.
            if (coupon_money != null && coupon_money.length() > 0 && !"0".equals(coupon_money) && !"0.0".equals(coupon_money)) {
                tv_quan.setText(coupon_money);
                tv_quan.setVisibility(View.VISIBLE);
            } else {
                tv_quan.setText("0");
                tv_quan.setVisibility(View.GONE);
            }

            tv_time_limit.setText(item.getTime_limit_text());

            // Each branch sets the background, the label and the text color together, so a
            // recycled button never keeps part of another state's look.
            if (GameTaskBean.BTN_TIJIAO_TYPE == item.getBtn_type()) {
                tv_go_task.setBackgroundResource(R.drawable.try_play_task_btn_red_round_bg);
                tv_go_task.setText("已报名");

                tv_go_task.setTextColor(tv_go_task.getResources().getColor(R.color.white));

            } else if (GameTaskBean.BTN_JIJIANG_TYPE == item.getBtn_type()) {
                // Resource id 0 removes the background drawable, so this state shows as plain
                // colored text without a button shape.
                tv_go_task.setBackgroundResource(0);
                tv_go_task.setText("即将开始");

                tv_go_task.setTextColor(tv_go_task.getResources().getColor(R.color.bool_blue_two));
            } else if (GameTaskBean.BTN_BAOMING_TYPE == item.getBtn_type()) {
                tv_go_task.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
                tv_go_task.setText("前往");

                tv_go_task.setTextColor(tv_go_task.getResources().getColor(R.color.white));
            } else if (GameTaskBean.BTN_MINGEYIMAN_TYPE == item.getBtn_type()) {
                tv_go_task.setBackgroundResource(0);
                tv_go_task.setText("名额已满");

                tv_go_task.setTextColor(tv_go_task.getResources().getColor(R.color.text_gray_8e));
            } else {
                // Any btn_type that matches none of the four constants gets the same look as
                // BTN_BAOMING_TYPE.
                tv_go_task.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
                tv_go_task.setText("前往");

                tv_go_task.setTextColor(tv_go_task.getResources().getColor(R.color.white));
            }

            // The listener is replaced on every bind and captures the final item parameter, so a
            // tap always acts on the task currently bound to this row.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.getInstance().isNotLogin()) {

                        TryPlayTaskDetailsActivity.goTryPlayTaskDetailsActivity(rootView.getContext(), item.getTask_id(), item.getGid());

                    } else {
                        LoginActivity.goLoginActivity(rootView.getContext());
                    }
                }
            });
            // Gives the button the same login check and navigation as the row, so tapping either
            // one leads to the same screen.
            tv_go_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserManager.getInstance().isNotLogin()) {

                        TryPlayTaskDetailsActivity.goTryPlayTaskDetailsActivity(rootView.getContext(), item.getTask_id(), item.getGid());

                    } else {
                        LoginActivity.goLoginActivity(rootView.getContext());
                    }
                }
            });

        }

    }

}

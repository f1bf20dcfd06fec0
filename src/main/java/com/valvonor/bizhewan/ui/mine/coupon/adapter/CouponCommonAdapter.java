/*
 * Draws coupons as expandable rows. Each row shows the amount, the spending threshold, the name,
 * the validity period and the platform and game limits, plus a details panel. Tapping the limit
 * header or the panel itself folds that panel open or shut with a slide. setData copies a caller's
 * list into the adapter's own list and redraws everything. The type fixed in the constructor picks
 * one background pair for all rows. Expanding reuses one shared down animation, while each
 * collapse builds a fresh up animation whose end listener hides the panel.
 */
package com.valvonor.bizhewan.ui.mine.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponCommonAdapter extends RecyclerView.Adapter<CouponCommonAdapter.PayWayHolder> {
    /**
     * Owned by the adapter and filled only by copying in setData; getList hands out this same
     * list, so a caller who changes it must notify the adapter itself.
     */
    private List<CouponBean> dataList = new ArrayList<>();
    /**
     * Shared by every row; this works because an expand needs no listener and only ever runs on
     * the row that was tapped.
     */
    private TranslateAnimation downAnimation;
    private int type;   //1:可使用 2：已使用 3：已过期

    /**
     * The expand animation is built once and shared by every row, and type picks one background
     * set for all rows.
     */
    public CouponCommonAdapter(int type) {
        this.type = type;
        // Starts the panel one own height above (y -1.0) and slides it down to its place (y 0), so
        // opening looks like the panel dropping out of the header.
        downAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                //控件本身偏移
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                //x偏移，初始位置，y偏移，初始位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // 300 ms, a little slower than the 200 ms collapse.
        downAnimation.setDuration(300);
    }

    /**
     * Slides from its place to one own height above (y 0 to -1.0) over 200 ms and is used when
     * collapsing. Each collapse gets its own instance, so its listener stays with its row.
     */
    private TranslateAnimation newUpAnimation() {
        // fillAfter is left at its default of false, so the panel would jump back into place when
        // the slide ends; the collapse listener hides it at that moment for this reason.
        TranslateAnimation upAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                //控件本身偏移
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                //x偏移，初始位置，y偏移，初始位置
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        upAnimation.setDuration(200);
        return upAnimation;
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list removes all of them.
     * Each call redraws the whole list rather than only the changed items.
     */
    public void setData(List<CouponBean> datas) {
        if (datas != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_common, parent, false);
        return new PayWayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PayWayHolder holder, final int position) {
        final CouponBean data = dataList.get(position);
        // One background pair per status; any type other than 2 or 3 falls back to the same pair
        // as 1.
        if (type == 1) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_enable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_enable_right_pic_bg);
        } else if (type == 2) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_disable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_disable_used_right_pic_bg);
        } else if (type == 3) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_disable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_disable_right_pic_bg);
        } else {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_enable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_enable_right_pic_bg);
        }

        // Joining with an empty string turns the amount into text. An int passed straight to
        // setText would be read as a string resource id.
        holder.tv_reduce_money.setText("" + data.getMoney());    //减免金额
        // A threshold of 0 shows "无门槛"; a threshold of 100 shows "满100面值减".
        if (data.getRequire_money() == 0) {
            holder.tv_require_money.setText("无门槛");
        } else {
            holder.tv_require_money.setText("满" + data.getRequire_money() + "面值减");    //满多少可用
        }

        holder.tv_coupon_name.setText(data.getName());  //优惠券名称
        // Start and end are joined with a hyphen, so start "A" and end "B" give "有效期：A-B"; a null
        // value prints as "null".
        holder.tv_limit_date.setText("有效期：" + (data.getStart_time() + "-" + data.getEnd_time()));   //有效期
        holder.tv_coupon_limit_platform.setText("限定平台：" + (data.getLimit_platforms()));    // 限定平台
        holder.tv_coupon_limit_game.setText("限定游戏：" + (data.getLimit_games()));    // 限定游戏
        // A recycled row starts collapsed, whatever the row bound before it showed.
        holder.ll_use_limit_details.clearAnimation();
        holder.ll_use_limit_details.setVisibility(View.GONE);
        holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_down);

        holder.rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The toggle goes by current visibility: GONE opens the panel and VISIBLE starts the
        // collapse. INVISIBLE matches neither branch, so a tap then does nothing.
        holder.rl_use_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling any running slide first lets a quick second tap start from a settled
                // panel, not from the middle of a slide.
                holder.ll_use_limit_details.clearAnimation();
                if (holder.ll_use_limit_details.getVisibility() == View.GONE) {
                    // The animation is started and the panel made visible in the same pass, so its
                    // first drawn frame is already at the slide's starting offset above.
                    holder.ll_use_limit_details.startAnimation(downAnimation);
                    holder.ll_use_limit_details.setVisibility(View.VISIBLE);
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_up);
                } else if (holder.ll_use_limit_details.getVisibility() == View.VISIBLE) {
                    TranslateAnimation upAnimation = newUpAnimation();
                    // The panel stays VISIBLE while it slides up and becomes GONE only when the
                    // listener fires, so the slide can be seen.
                    holder.ll_use_limit_details.startAnimation(upAnimation);
                    // The listener is set after startAnimation, which is fine because the
                    // animation only begins on a later frame. Each collapse has its own
                    // animation, so the listener hides the row that started it.
                    upAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.ll_use_limit_details.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The arrow flips at once, not when the slide ends.
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_down);
                }
            }
        });

        // Repeats the header's toggle so a tap on the open panel folds it as well. Here the arrow
        // is reset before the listener is attached, which looks the same because both happen in
        // one click.
        holder.ll_use_limit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ll_use_limit_details.clearAnimation();
                if (holder.ll_use_limit_details.getVisibility() == View.GONE) {
                    holder.ll_use_limit_details.startAnimation(downAnimation);
                    holder.ll_use_limit_details.setVisibility(View.VISIBLE);
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_up);
                } else if (holder.ll_use_limit_details.getVisibility() == View.VISIBLE) {
                    TranslateAnimation upAnimation = newUpAnimation();
                    holder.ll_use_limit_details.startAnimation(upAnimation);
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_down);
                    upAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.ll_use_limit_details.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // dataList is set once at declaration and never reassigned in this class, so the null
        // branch never runs here.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Reads the adapter's copy, so position has to be within the current row count or
     * ArrayList.get throws.
     */
    public CouponBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<CouponBean> getList() {
        return dataList;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets content and does not
     * search the view tree.
     */
    public class PayWayHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_coupon;
        RelativeLayout rl_coupon_left;
        RelativeLayout rl_coupon_right;
        ImageView iv_use_fold;
        TextView tv_reduce_money;
        TextView tv_require_money;
        TextView tv_coupon_use_type;
        TextView tv_coupon_name;
        TextView tv_limit_date;
        RelativeLayout rl_use_limit;
        LinearLayout ll_use_limit_details;
        TextView tv_coupon_limit_platform;
        TextView tv_coupon_limit_game;

        public PayWayHolder(@NonNull View itemView) {
            super(itemView);
            rl_coupon = itemView.findViewById(R.id.rl_coupon);
            rl_coupon_left = itemView.findViewById(R.id.rl_coupon_left);
            rl_coupon_right = itemView.findViewById(R.id.rl_coupon_right);
            iv_use_fold = itemView.findViewById(R.id.iv_use_fold);
            tv_reduce_money = itemView.findViewById(R.id.tv_reduce_money);
            tv_require_money = itemView.findViewById(R.id.tv_require_money);
            tv_coupon_use_type = itemView.findViewById(R.id.tv_coupon_use_type);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_limit_date = itemView.findViewById(R.id.tv_limit_date);
            rl_use_limit = itemView.findViewById(R.id.rl_use_limit);
            ll_use_limit_details = itemView.findViewById(R.id.ll_use_limit_details);
            tv_coupon_limit_platform = itemView.findViewById(R.id.tv_coupon_limit_platform);
            tv_coupon_limit_game = itemView.findViewById(R.id.tv_coupon_limit_game);

        }
    }
}

/*
 * Shows a list of claimable coupons. Each row has its amount, spending threshold, validity,
 * platform and game limits, stock left and a claim button, plus a limits panel that folds open and
 * shut. setData copies a new list in and redraws. onBindViewHolder fills a row from its
 * CouponBean, resets the panel to folded, and wires the fold toggle on both the header strip and
 * the panel itself. Unfolding reuses one shared slide-down, and folding builds a fresh slide-up
 * whose end hides the panel. Claiming calls GameDetailRepository.receiveCoupon, locks the button
 * while the request runs, and on success edits the bean and rebinds its row.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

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
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;

import java.util.ArrayList;
import java.util.List;

public class GetCouponAdapter extends RecyclerView.Adapter<GetCouponAdapter.PayWayHolder> {
    /**
     * The adapter owns this list: setData copies into it rather than keeping the caller's list,
     * and it is never reassigned.
     */
    private List<CouponBean> dataList = new ArrayList<>();
    private int selectedPosition = 0;
    /**
     * Relative-to-self values are fractions of the panel's own height, so a Y start of -1 means
     * one full height above and 0 is the resting place. The panel therefore slides down into view.
     * This one instance is started by the unfold tap of every row.
     */
    private TranslateAnimation downAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1,
            Animation.RELATIVE_TO_SELF, 0);

    public GetCouponAdapter() {
        // The 300 ms unfold is slower than the 200 ms fold built by newUpAnimation.
        downAnimation.setDuration(300);
    }

    /**
     * Reverse slide, from resting position to one own height above, over 200 ms; used to
     * collapse. Each collapse starts its own instance, so its listener stays with its row.
     */
    private TranslateAnimation newUpAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(200);
        return animation;
    }

    public void setData(List<CouponBean> list) {
        // A null list is ignored and the current rows stay; an empty list clears every row.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child view of item_get_coupon once per inflated row, so later binds reuse the
     * references instead of searching the view tree.
     */
    public class PayWayHolder extends RecyclerView.ViewHolder {
        TextView tv_amount;
        RelativeLayout rl_coupon;
        ImageView iv_use_fold;
        TextView tv_reduce_money;//减金额
        TextView tv_require_money;//满金额减
        TextView tv_coupon_use_type;//优惠券使用类型
        TextView tv_coupon_name;//优惠券名字
        TextView tv_limit_date;//限期时间
        RelativeLayout rl_use_limit;
        LinearLayout ll_use_limit_details;//显示优惠券使用限制
        TextView tv_coupon_limit_platform;//优惠券适用平台
        TextView tv_coupon_limit_game;//优惠券适用游戏
        TextView tv_receive_btn;//优惠券领取

        public PayWayHolder(@NonNull View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            rl_coupon = itemView.findViewById(R.id.rl_coupon);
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
            tv_receive_btn = itemView.findViewById(R.id.tv_receive_btn);
        }
    }

    public interface SelectedCouponCallback {
        void onSelected(CouponBean couponBean);
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, but the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_coupon, parent, false);
        return new PayWayHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        final CouponBean item = dataList.get(position);
        // Joining with "" passes text to setText; if getMoney returns an int, passing it directly
        // would be read as a string resource id.
        holder.tv_reduce_money.setText("" + item.getMoney());
        // A zero threshold shows the no-threshold label; otherwise, for example, require_money 100
        // shows "满100面值减".
        if (item.getRequire_money() == 0) {
            holder.tv_require_money.setText("无门槛");
        } else {
            holder.tv_require_money.setText("满" + item.getRequire_money() + "面值减");
        }

        holder.tv_coupon_name.setText(item.getName());
        holder.tv_limit_date.setText("有效期：" + item.getStart_time() + "-" + item.getEnd_time());
        holder.tv_coupon_limit_platform.setText("限定平台：" + item.getLimit_platforms());
        holder.tv_coupon_limit_game.setText("限定游戏：" + item.getLimit_games());
        // Holders are recycled, so the panel may still be open or sliding from another coupon;
        // stopping the slide, forcing GONE and showing the down arrow makes every bind start
        // folded.
        holder.ll_use_limit_details.clearAnimation();
        holder.ll_use_limit_details.setVisibility(View.GONE);
        holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_down);
        holder.rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //展开/关闭
        holder.rl_use_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any slide still running before choosing, so the new slide starts from the
                // panel's resting place.
                holder.ll_use_limit_details.clearAnimation();
                if (holder.ll_use_limit_details.getVisibility() == View.GONE) {
                    // The slide starts before the panel becomes VISIBLE; both take effect on the
                    // next draw, so the panel appears already moving in from above.
                    holder.ll_use_limit_details.startAnimation(downAnimation);
                    holder.ll_use_limit_details.setVisibility(View.VISIBLE);
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_up);
                } else if (holder.ll_use_limit_details.getVisibility() == View.VISIBLE) {
                    TranslateAnimation upAnimation = newUpAnimation();
                    holder.ll_use_limit_details.startAnimation(upAnimation);
                    // Each collapse uses its own slide, so its listener points at the holder
                    // that started it. The panel stays VISIBLE while sliding and only becomes
                    // GONE when the slide ends.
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
                    // The arrow flips at once, while the panel only disappears when the 200 ms
                    // slide ends.
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_down);
                }
            }
        });
        //展开/关闭
        holder.ll_use_limit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ll_use_limit_details.clearAnimation();
                if (holder.ll_use_limit_details.getVisibility() == View.GONE) {
                    holder.ll_use_limit_details.startAnimation(downAnimation);
                    holder.ll_use_limit_details.setVisibility(View.VISIBLE);
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_up);
                } else if (holder.ll_use_limit_details.getVisibility() == View.VISIBLE) {
                    TranslateAnimation upAnimation = newUpAnimation();
                    holder.ll_use_limit_details.startAnimation(upAnimation);
                    holder.iv_use_fold.setImageResource(R.drawable.ic_arrow_coupon_down);
                    // Here the listener is attached after startAnimation; the slide only begins on
                    // the next draw, so onAnimationEnd still fires and hides the panel.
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

        // Shows the remaining stock, for example left_num 3 as "剩余3张".
        holder.tv_amount.setText("剩余" + item.getLeft_num() + "张");
        // The claimed state wins over stock: a claimed coupon with left_num 0 still reads "已领取",
        // not "已领完".
        if (item.getHas_got() == 1) {
            holder.tv_receive_btn.setClickable(false);
            holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_disable_bg);
            holder.tv_receive_btn.setText("已领取");
        } else {
            if (item.getLeft_num() == 0) {
                holder.tv_receive_btn.setClickable(false);
                holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_disable_bg);
                holder.tv_receive_btn.setText("已领完");
            } else {
                // Clickable is set back explicitly because a recycled holder may have been locked
                // by an earlier bind or by a claim in progress.
                holder.tv_receive_btn.setClickable(true);
                holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_blue_enable_bg);
                holder.tv_receive_btn.setText("领取");
                holder.tv_receive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The button is locked before the request so more taps cannot send
                        // duplicate claims while it runs. Failure unlocks it, and success leaves
                        // the button to the rebind.
                        holder.tv_receive_btn.setClickable(false);
                        // The callback holds the same bean object as the row, so its edits reach
                        // dataList even if rows were reordered meanwhile.
                        GameDetailRepository.getInstance().receiveCoupon(item.getId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                holder.tv_receive_btn.setClickable(true);
                            }

                            @Override
                            public void onSuccess(String data) {
                                // Updates the row locally with one fewer left and marked as
                                // claimed, so the rebind shows "已领取" without reloading. For
                                // example, left_num 5 becomes 4. Uses the row's current position
                                // in the list, if it is still there.
                                item.setLeft_num(item.getLeft_num() - 1);
                                item.setHas_got(1);
                                int current = dataList.indexOf(item);
                                if (current >= 0) {
                                    notifyItemChanged(current);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // dataList is assigned only where it is declared, so this returns the current number of
        // coupons.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..size-1, as List.get does.
     */
    public CouponBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live list, not a copy; changes made through it need a matching notify call
     * before the view reflects them.
     */
    public List<CouponBean> getList() {
        return dataList;
    }
}

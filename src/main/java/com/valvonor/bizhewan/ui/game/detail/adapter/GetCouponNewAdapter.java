/*
 * Shows a game's claimable coupons grouped under type headers. Each row has its amount, threshold,
 * validity, usable scope, recharge-scene tag and claim button. setData copies the list in.
 * onBindViewHolder picks each row's header by comparing it with the row before, styles claimed
 * versus claimable rows, and wires the button. A claim calls
 * GameDetailRepository.receiveGameCoupon with the coupon id and the game_id fixed at construction.
 * On success the claim fields from the reply are copied into the row's bean and the whole list
 * redraws; a code-0 error may instead open a guide dialog chosen by the coupon's get_pop_type.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.dialog.GameFloatBallCouponDialog;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.GameMonthCardGiftDialog;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情领取优惠券
 */
public class GetCouponNewAdapter extends RecyclerView.Adapter<GetCouponNewAdapter.GameCouponHolder> {
    /**
     * Package-private, so code in the same package can reach the list directly as well as through
     * getList; setData copies into it rather than keeping the caller's list.
     */
    List<CouponBean> dataList = new ArrayList<>();
    /**
     * The game id sent with every claim from this adapter, fixed for the adapter's lifetime.
     */
    private final int game_id;

    public GetCouponNewAdapter(int game_id) {
        this.game_id = game_id;
    }

    public void setData(List<CouponBean> list) {
        // A null list is ignored and the current rows stay; an empty list clears all rows.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameCouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the parent supplies
        // its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_coupon_new, parent, false);
        return new GameCouponHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull GameCouponHolder holder, final int position) {
        final CouponBean item = dataList.get(position);
        // A group header shows only when this coupon's type differs from the previous row in the list
        // and it has a type title. The first row always shows its header, even
        // with an empty title. For example, types A, A, B give headers on rows 1 and 3.
        final CouponBean prevCoupon = position > 0 ? dataList.get(position - 1) : null;
        // A row with an empty type title hides its header even when its type changes, yet it still
        // counts as the previous type for the next row's check.
        if (prevCoupon != null && (prevCoupon.getType() == item.getType() || TextUtils.isEmpty(item.getType_title()))) {
            holder.ll_coupon_title.setVisibility(View.GONE);
        } else {
            holder.ll_coupon_title.setVisibility(View.VISIBLE);
            holder.tv_coupon_title.setText(item.getType_title());
        }
        // Joining with "" passes text to setText rather than a number that could be taken as a
        // resource id.
        holder.tv_reduce_money.setText("" + item.getMoney());
        // A zero threshold shows the no-threshold label; otherwise, for example, require_money 50
        // shows "满50可用".
        if (item.getRequire_money() == 0) {
            holder.tv_require_money.setText("无门槛");
        } else {
            holder.tv_require_money.setText("满" + item.getRequire_money() + "可用");
        }
        holder.tv_limit_games.setText(item.getLimit_games_text());
        //已领取
        if (item.getHas_got() == 1) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_disable_left_pic_bg);
            holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_disable_bg);
            holder.tv_receive_btn.setText("已领取");
            holder.tv_coupon_type.setBackgroundResource(R.drawable.coupon_type_bg_disable);
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_gray_b2));
        } else {
            //可领取
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_enable_left_pic_bg);
            holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
            holder.tv_coupon_type.setBackgroundResource(R.drawable.coupon_type_bg_enable);
            holder.tv_receive_btn.setText("领取");
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_common));
        }
        String str_time = item.getValidity_period_text();
        holder.tv_coupon_period.setText(str_time);
        holder.tv_limit_date.setText(item.getEnd_time_text());

        // Scene 3 tags the row "代充" and scene 2 tags it "直充". Any other value hides the tag, which
        // also clears a tag left behind by a recycled holder.
        int scene = item.getScene();
        if (scene == 3) {
            holder.tv_coupon_type.setText("代充");
            holder.tv_coupon_type.setVisibility(View.VISIBLE);
        } else if (scene == 2) {
            holder.tv_coupon_type.setText("直充");
            holder.tv_coupon_type.setVisibility(View.VISIBLE);
        } else {
            holder.tv_coupon_type.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so it always acts on the bean bound to this
        // holder.
        holder.tv_receive_btn.setOnClickListener(view -> {
            // Reads the bean at tap time, so a claim that has already succeeded blocks a second
            // one.
            if (item.getHas_got() == 1) {
                return;
            }
            // Drops the tap when DoubleClickCheck.isFastDoubleClick2 reports a fast repeat.
            if (DoubleClickCheck.isFastDoubleClick2()) {
                return;
            }
            GameDetailRepository.getInstance().receiveGameCoupon(item.getId(), game_id,new ResultCallback<CouponBean>() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void handleError(int code, String msg) {
                   if(code==0){
                       if(item.getGet_pop_type()==2){
                           GameFloatBallCouponDialog guideDialog = new GameFloatBallCouponDialog(holder.tv_receive_btn.getContext());
                           guideDialog.show();
                       }else if(item.getGet_pop_type()==3){
                           GameMonthCardGiftDialog guideDialog = new GameMonthCardGiftDialog(holder.tv_receive_btn.getContext());
                           guideDialog.show();
                       }else {
                           super.handleError(code, msg);
                       }
                   }else {
                       super.handleError(code, msg);
                   }
                }

                @Override
                public void onSuccess(CouponBean data) {
                    // Only the claim-related fields are copied from the reply; amount, threshold,
                    // type and scene keep their listed values. A null reply still leads to the
                    // redraw below.
                    if (data != null) {
                        ToastUtil.show("领取成功！");
                        item.setHas_got(data.getHas_got());
                        item.setUser_coupon_id(data.getUser_coupon_id());
                        item.setEnd_time_text(data.getEnd_time_text());
                        item.setLimit_games_text(data.getLimit_games_text());;
                        item.setValidity_period_text(data.getValidity_period_text());
                    } else {
                        ToastUtil.show("数据异常！");
                    }
                    // Reset and redraw every row so each header is recomputed against the row
                    // before it in the list.
                    notifyDataSetChanged();
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public CouponBean getItemData(int position) {
        // Throws IndexOutOfBoundsException outside 0..size-1, as List.get does.
        return dataList.get(position);
    }

    public List<CouponBean> getList() {
        // Returns the live list, not a copy; changes made through it need a notify call before the
        // view reflects them.
        return dataList;
    }

    /**
     * Looks up the views of item_get_coupon_new once per inflated row; ll_coupon_title is the
     * header container that binding shows or hides, and tv_coupon_title is its text.
     */
    public class GameCouponHolder extends RecyclerView.ViewHolder {
        View rl_coupon_left;
        TextView tv_reduce_money;//减金额
        TextView tv_require_money;//满金额减
        TextView tv_coupon_period;//有效期
        TextView tv_limit_date;//限期时间
        TextView tv_limit_games;//可用范围
        TextView tv_receive_btn;//优惠券领取menu
        TextView tv_coupon_type;//类型
        TextView tv_coupon_title;//分类
        View ll_coupon_title;


        public GameCouponHolder(@NonNull View itemView) {
            super(itemView);
            rl_coupon_left = itemView.findViewById(R.id.rl_coupon_left);
            tv_reduce_money = itemView.findViewById(R.id.tv_reduce_money);
            tv_require_money = itemView.findViewById(R.id.tv_require_money);
            tv_coupon_period = itemView.findViewById(R.id.tv_coupon_period);
            tv_limit_date = itemView.findViewById(R.id.tv_limit_date);
            tv_limit_games = itemView.findViewById(R.id.tv_limit_games);
            tv_receive_btn = itemView.findViewById(R.id.tv_receive_btn);
            tv_coupon_type = itemView.findViewById(R.id.tv_coupon_type);
            tv_coupon_title = itemView.findViewById(R.id.tv_coupon_title);
            ll_coupon_title = itemView.findViewById(R.id.ll_coupon_title);
        }
    }
}

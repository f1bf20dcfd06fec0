/*
 * Draws coupons as flat, single-state rows with no expandable details. setData copies a caller's
 * list and redraws it all. The constructor's type picks the backgrounds, the tag background and
 * the title color for every row. Each coupon's scene value picks the tag text or hides the tag.
 * onBindViewHolder sets every field of the row on each bind, so a recycled row carries nothing
 * over from the coupon it showed before.
 */
package com.valvonor.bizhewan.ui.mine.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class CouponCommonNewAdapter extends RecyclerView.Adapter<CouponCommonNewAdapter.PayWayHolder> {
    /**
     * Owned by the adapter and filled only by copying in setData; getList returns this same list
     * rather than a copy.
     */
    private List<CouponBean> dataList = new ArrayList<>();
    private int type;   //1:可使用 2：已使用 3：已过期

    public CouponCommonNewAdapter(int type) {
        this.type = type;
    }

    public void setData(List<CouponBean> datas) {
        // A null list is ignored and an empty one clears every row; each call redraws the whole
        // list.
        if (datas != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CouponCommonNewAdapter.PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_common_new, parent, false);
        return new CouponCommonNewAdapter.PayWayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponCommonNewAdapter.PayWayHolder holder, final int position) {
        final CouponBean data = dataList.get(position);
        // Each branch sets the same four properties so that recycled rows never mix styles; any
        // type other than 2 or 3 gets the same look as 1.
        if (type == 1) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_enable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_enable_right_pic_bg);
            holder.tv_coupon_type.setBackgroundResource(R.drawable.coupon_type_bg_enable);
            // The color is resolved through the row's own Context on each bind.
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_common));
        } else if (type == 2) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_disable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_disable_used_right_pic_bg);
            holder.tv_coupon_type.setBackgroundResource(R.drawable.coupon_type_bg_disable);
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_coupon_gray));
        } else if (type == 3) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_disable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_disable_right_pic_bg);
            holder.tv_coupon_type.setBackgroundResource(R.drawable.coupon_type_bg_disable);
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_coupon_gray));
        } else {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_enable_left_pic_bg);
            holder.rl_coupon_right.setBackgroundResource(R.drawable.coupon_enable_right_pic_bg);
            holder.tv_coupon_type.setBackgroundResource(R.drawable.coupon_type_bg_enable);
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_common));
        }
        //2直充优惠券，3代充优惠券，其余不显示类型标签
        if(data.getScene()==3){
            holder.tv_coupon_type.setText("代充");
            holder.tv_coupon_type.setVisibility(View.VISIBLE);
        }else if(data.getScene()==2){
            holder.tv_coupon_type.setText("直充");
            holder.tv_coupon_type.setVisibility(View.VISIBLE);
        }else{
            // Hiding the tag in every other case keeps a recycled row that last showed a scene 2
            // or 3 coupon from keeping its tag.
            holder.tv_coupon_type.setVisibility(View.GONE);
        }
        // Joining with an empty string turns the amount into text, so setText never treats it as a
        // resource id.
        holder.tv_reduce_money.setText("" + data.getMoney());    //减免金额
        // A threshold of 0 shows "无门槛"; 50 shows "满50面值减".
        if (data.getRequire_money() == 0) {
            holder.tv_require_money.setText("无门槛");
        } else {
            holder.tv_require_money.setText("满" + data.getRequire_money() + "面值减");    //满多少可用
        }
        // tv_coupon_period shows the coupon title, and that view is the one recolored by type
        // above.
        holder.tv_coupon_period.setText(data.getTitle());  //优惠券名称
        // The expiry and game limits come from ready-made text getters and are shown as they
        // arrive, without formatting here.
        holder.tv_limit_date.setText(data.getEnd_time_text());   //有效期
        holder.tv_limit_games.setText(data.getLimit_games_text());   //适用游戏

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public CouponBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<CouponBean> getList() {
        return dataList;
    }

    public class PayWayHolder extends RecyclerView.ViewHolder {
        /**
         * Typed as plain View because only setBackgroundResource is called on these, so the layout
         * may use any view class for them.
         */
        View rl_coupon_left;
        View rl_coupon_right;
        TextView tv_reduce_money;
        TextView tv_require_money;
        TextView tv_limit_date;
        TextView tv_coupon_period;
        TextView tv_limit_games;
        TextView tv_coupon_type;

        public PayWayHolder(@NonNull View itemView) {
            super(itemView);
            rl_coupon_left = itemView.findViewById(R.id.rl_coupon_left);
            rl_coupon_right = itemView.findViewById(R.id.rl_coupon_right);
            tv_reduce_money = itemView.findViewById(R.id.tv_reduce_money);
            tv_require_money = itemView.findViewById(R.id.tv_require_money);
            tv_limit_date = itemView.findViewById(R.id.tv_limit_date);
            tv_coupon_period = itemView.findViewById(R.id.tv_coupon_period);
            tv_limit_games = itemView.findViewById(R.id.tv_limit_games);
            tv_coupon_type = itemView.findViewById(R.id.tv_coupon_type);
        }
    }
}

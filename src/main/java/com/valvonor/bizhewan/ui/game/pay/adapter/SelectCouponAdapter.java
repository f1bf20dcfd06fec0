/*
 * Shows one game's coupons in a RecyclerView. Each row shows the amount, the spending threshold,
 * the game limits, the validity and an action button. setData fills the row list, and
 * onBindViewHolder draws each row from it, adding a group header where the coupon type changes.
 * Tapping the button on a held coupon passes it to the SelectedCouponCallback. Tapping it on an
 * unheld coupon asks GameDetailRepository to claim it for gameId, writes the reply into the same
 * row object, reports it through GetCouponCallback and redraws all rows. The canUse flag switches
 * every row between enabled and disabled styling.
 */
package com.valvonor.bizhewan.ui.game.pay.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.GameMonthCardGiftDialog;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponAdapter extends RecyclerView.Adapter<SelectCouponAdapter.PayWayHolder> {
    /**
     * Backing list for all rows. setData replaces its contents in place, and getList and
     * getItemData hand it out as is.
     */
    private List<CouponBean> dataList = new ArrayList<>();
    /**
     * Gets a coupon the user already holds when its button is tapped; if null, such taps do
     * nothing.
     */
    private SelectedCouponCallback callback;
    /**
     * Fixed at construction and sent with every claim request.
     */
    private final int gameId;

    /**
     * Does not notify the adapter, so the new value shows only on rows bound afterwards; set it
     * before setData or refresh the list afterwards.
     */
    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    /**
     * Defaults to true, so rows are drawn enabled until setCanUse(false) is called.
     */
    private boolean canUse = true;

    public void setGetCouponCallback(GetCouponCallback getCouponCallback) {
        this.getCouponCallback = getCouponCallback;
    }

    /**
     * Optional listener, called after a successful claim with the already updated row object.
     */
    private GetCouponCallback getCouponCallback;

    /**
     * A null list is ignored and the current rows stay. A non-null list is copied.
     */
    public void setData(List<CouponBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public SelectCouponAdapter(int gameId, SelectedCouponCallback selectedCouponCallback) {
        this.callback = selectedCouponCallback;
        this.gameId = gameId;
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new PayWayHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, final int position) {
        CouponBean item = dataList.get(position);
        // Example: types 1, 1, 2 with titles A, A, B show a header on rows 0 and 2 only; if row
        // 2's title were empty it would join row 1's group with no header. Row 0 always shows its
        // header, even when its title is empty.
        CouponBean previous = position > 0 ? dataList.get(position - 1) : null;

        // previous is the row above this one. The type check compares neighbouring
        // rows, and an empty type_title never counts as a type change.
        if (previous == null || (previous.getType() != item.getType()
                && !TextUtils.isEmpty(item.getType_title()))) {
            holder.ll_coupon_title.setVisibility(View.VISIBLE);
            holder.tv_coupon_title.setText(item.getType_title());
        } else {
            holder.ll_coupon_title.setVisibility(View.GONE);
        }

        // When false, the row gets the disabled background and gray period text and the button is
        // hidden, but the button's label and style are still set from has_got.
        if (canUse) {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_enable_left_pic_bg);
            holder.tv_receive_btn.setVisibility(View.VISIBLE);
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_common));

            // A has_got of 1 means the coupon is already held and gets the filled button with the
            // use label; any other value gets the outlined claim button.
            if (item.getHas_got() == 1) {
                holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
                holder.tv_receive_btn.setText("使用");
                holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.white));
            } else {
                holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_line_corner_bg);
                holder.tv_receive_btn.setText("领取");
                holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.blue_common));
            }
        } else {
            holder.rl_coupon_left.setBackgroundResource(R.drawable.coupon_disable_left_pic_bg);
            holder.tv_receive_btn.setVisibility(View.GONE);
            holder.tv_coupon_period.setTextColor(holder.tv_coupon_period.getContext().getResources().getColor(R.color.text_gray_b2));

            if (item.getHas_got() == 1) {
                holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
                holder.tv_receive_btn.setText("使用");
                holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.white));
            } else {
                holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_line_corner_bg);
                holder.tv_receive_btn.setText("领取");
                holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.blue_common));
            }
        }
        holder.tv_reduce_money.setText(item.getMoney() + "");
        // A require_money of 0 shows the no-threshold label; otherwise the amount goes inside the
        // threshold text, e.g. 100 gives 满100面值减.
        if (item.getRequire_money() == 0) {
            holder.tv_require_money.setText("无门槛");
        } else {
            String data = "满" + item.getRequire_money() + "面值减";
            holder.tv_require_money.setText(data);
        }
        holder.tv_limit_games.setText(item.getLimit_games_text());
        String validity_period_text = item.getValidity_period_text();
        holder.tv_coupon_period.setText(validity_period_text);
        holder.tv_limit_date.setText(item.getEnd_time_text());
        // Every bind sets a new listener that holds this bind's item, so a recycled row acts on
        // the coupon it currently shows.
        holder.tv_receive_btn.setOnClickListener(v -> {
            // Ignores the tap when DoubleClickCheck reports a fast double click.
            if (DoubleClickCheck.isFastDoubleClick()) return;
            // has_got is read when the tap happens, so after a successful claim sets it to 1 the
            // same button selects instead of claiming.
            if (item.getHas_got() == 1) {
                if (callback != null) {
                    callback.onSelected(item);
                }
            } else {
                // The click handler keeps the item from this bind. The result is
                // written back to that item.
                GameDetailRepository.getInstance().receiveGameCoupon(item.getId(), gameId, new ResultCallback<CouponBean>() {
                    @Override
                    public void onSuccess(CouponBean couponBean) {
                        if (couponBean != null) {
                            ToastUtil.show("领取成功！");
                            item.setHas_got(couponBean.getHas_got());
                            item.setUser_coupon_id(couponBean.getUser_coupon_id());
                            item.setEnd_time_text(couponBean.getEnd_time_text());
                            item.setLimit_games_text(couponBean.getLimit_games_text());
                            item.setValidity_period_text(couponBean.getValidity_period_text());

                            if (getCouponCallback != null) {
                                getCouponCallback.onGetCouponBean(item);
                            }
                        } else {
                            ToastUtil.show("数据异常！");
                        }
                        // Runs whether or not the reply had data, so every row rebinds, and a
                        // claimed row then shows the use label if the reply's has_got was 1.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void handleError(int code, String msg) {
                        // Error code 0 on a coupon whose get_pop_type is 3 opens the month card
                        // gift dialog with the button's context; every other error goes to
                        // ResultCallback's own handleError.
                        if (code == 0 && item.getGet_pop_type() == 3) {
                            new GameMonthCardGiftDialog(holder.tv_receive_btn.getContext()).show();
                        } else {
                            super.handleError(code, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // dataList is set when the adapter is created and never reassigned here, so this is the
        // list size.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated item_coupon layout, so binding reuses them
     * instead of searching the view tree.
     */
    public class PayWayHolder extends RecyclerView.ViewHolder {

        View rl_coupon_left;
        TextView tv_reduce_money;
        TextView tv_require_money;
        TextView tv_coupon_period;
        TextView tv_limit_date;
        TextView tv_limit_games;
        TextView tv_receive_btn;
        View ll_coupon_title;
        TextView tv_coupon_title;

        public PayWayHolder(@NonNull View itemView) {
            super(itemView);
            rl_coupon_left = itemView.findViewById(R.id.rl_coupon_left);
            tv_reduce_money = itemView.findViewById(R.id.tv_reduce_money);
            tv_require_money = itemView.findViewById(R.id.tv_require_money);
            tv_coupon_period = itemView.findViewById(R.id.tv_coupon_period);
            tv_limit_date = itemView.findViewById(R.id.tv_limit_date);
            tv_limit_games = itemView.findViewById(R.id.tv_limit_games);
            tv_receive_btn = itemView.findViewById(R.id.tv_receive_btn);
            ll_coupon_title = itemView.findViewById(R.id.ll_coupon_title);
            tv_coupon_title = itemView.findViewById(R.id.tv_coupon_title);
        }

    }

    /**
     * Called with the tapped coupon when it is already held.
     */
    public interface SelectedCouponCallback {
        void onSelected(CouponBean item);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() minus 1, as
     * List.get does.
     */
    public CouponBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the backing list itself, not a copy; edits made through it change the rows but need
     * a notify call to redraw.
     */
    public List<CouponBean> getList() {
        return dataList;
    }

    /**
     * Called after a successful claim, with the row object already updated from the reply.
     */
    public interface GetCouponCallback {
        void onGetCouponBean(CouponBean item);
    }
}

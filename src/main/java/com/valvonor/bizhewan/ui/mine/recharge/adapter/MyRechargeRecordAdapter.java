/*
 * Binds recharge orders to rows built from item_my_recharge_record. setData copies the given list
 * into the adapter's own list and redraws every row. onBindViewHolder fills each row from one
 * OrderBean and shows or hides the remark section and the rl_shanghao section according to the
 * order's fields. It also attaches click actions that open customer service, the pay screen for
 * the order's package, or the game's detail screen. MyHolder looks up each row's views once, when
 * the row is created.
 */
package com.valvonor.bizhewan.ui.mine.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.OrderBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.pay.PayActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRechargeRecordAdapter extends RecyclerView.Adapter<MyRechargeRecordAdapter.MyHolder> {
    /**
     * The adapter's own copy, refilled by setData; it is a separate object from the activity's
     * list.
     */
    List<OrderBean> dataList = new ArrayList<>();

    public void setData(List<OrderBean> list) {
        // A null list is ignored and the old rows stay. The argument must be a different object
        // from dataList, because clearing first would empty it before the copy.
        if (list != null) {
            this.dataList.clear();
            this.dataList.addAll(list);
            // Rebinds every row, with no per-item change animation.
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_recharge_record, parent, false);
        MyHolder holder = new MyHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final OrderBean item = dataList.get(position);
        holder.tv_game_name.setText(item.getGame_name());
        // Cleared on every bind so that a recycled row shows no text left over from an earlier
        // order.
        holder.tv_platform.setText("");
        holder.tv_game_account.setText(item.getAccount());
        holder.tv_order_no.setText(item.getOrder_no());
        holder.tv_order_time.setText(item.getCreate_time());
        holder.tv_pay_status.setText(item.getPay_status());
        // The amount follows "¥ ", so a money value of 30 is shown as "¥ 30".
        holder.tv_pay_money.setText("¥ " + item.getMoney() + "");
        holder.tv_order_status.setText(item.getOrder_status());
        // The remark row shows only when the status code is the string "2" and the remark is
        // non-empty; both branches set visibility because row views are reused.
        if ("2".equals(item.getOrder_status_code()) && (item.getSystem_remark() !=null && item.getSystem_remark().length() > 0)){
            holder.ll_back_status.setVisibility(View.VISIBLE);
            holder.tv_back_status.setText(item.getSystem_remark());
        }else {
            holder.ll_back_status.setVisibility(View.GONE);
        }
        // Recharge type 3 shows the rl_shanghao block with password, server, role and remark, and
        // any other type hides it, so reused rows are reset either way.
        if (3 == item.getRecharge_type()) {
            holder.rl_shanghao.setVisibility(View.VISIBLE);
            holder.tv_game_psw.setText(item.getPassword());
            holder.tv_game_server.setText(item.getServer_name());
            holder.tv_game_role.setText(item.getRole_name());
            holder.tv_game_remark.setText(item.getRemark());
        } else {
            holder.rl_shanghao.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture this bind's item, so a recycled row
        // acts on the order it currently shows.
        holder.tv_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QiYuUserUtils.contactKeFu(v.getContext(), "包列表");
            }
        });
        holder.tv_one_key_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay screen with the source tag "recharge_record", 0, and the order's
                // package id.
                PayActivity.goPay(holder.tv_one_key_buy.getContext(), "recharge_record", 0, item.getPackage_id());
            }
        });
        holder.tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.tv_browse.getContext(), item.getGame_id());
            }
        });
        // The top area opens the same game detail screen as the browse button.
        holder.rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rl_top.getContext(), item.getGame_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1, as
     * ArrayList.get does.
     */
    public OrderBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;

        RelativeLayout rl_top;
        TextView tv_game_name;
        TextView tv_platform;
        TextView tv_game_account;
        TextView tv_order_no;
        TextView tv_order_time;
        TextView tv_pay_status;
        TextView tv_pay_money;
        TextView tv_contact_us;
        TextView tv_one_key_buy;
        TextView tv_browse;
        TextView tv_order_status;
        LinearLayout ll_back_status;
        TextView tv_back_status;
        RelativeLayout rl_shanghao;
        TextView tv_game_psw;
        TextView tv_game_server;
        TextView tv_game_role;
        TextView tv_game_remark;

        /**
         * All view lookups happen once here, so onBindViewHolder only reads these fields.
         */
        public MyHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            rl_top = (RelativeLayout) rootView.findViewById(R.id.rl_top);
            tv_game_name = (TextView) rootView.findViewById(R.id.tv_game_name);
            tv_platform = (TextView) rootView.findViewById(R.id.tv_platform);
            tv_game_account = (TextView) rootView.findViewById(R.id.tv_game_account);
            tv_order_no = (TextView) rootView.findViewById(R.id.tv_order_no);
            tv_order_time = (TextView) rootView.findViewById(R.id.tv_order_time);
            tv_pay_status = (TextView) rootView.findViewById(R.id.tv_pay_status);
            tv_pay_money = (TextView) rootView.findViewById(R.id.tv_pay_money);
            tv_contact_us = (TextView) rootView.findViewById(R.id.tv_contact_us);
            tv_one_key_buy = (TextView) rootView.findViewById(R.id.tv_one_key_buy);
            tv_browse = (TextView) rootView.findViewById(R.id.tv_browse);
            tv_order_status = (TextView) rootView.findViewById(R.id.tv_order_status);
            ll_back_status = (LinearLayout) rootView.findViewById(R.id.ll_back_status);
            tv_back_status = (TextView) rootView.findViewById(R.id.tv_back_status);
            rl_shanghao = (RelativeLayout) rootView.findViewById(R.id.rl_shanghao);
            tv_game_psw = (TextView) rootView.findViewById(R.id.tv_game_psw);
            tv_game_server = (TextView) rootView.findViewById(R.id.tv_game_server);
            tv_game_role = (TextView) rootView.findViewById(R.id.tv_game_role);
            tv_game_remark = (TextView) rootView.findViewById(R.id.tv_game_remark);
        }
    }
}

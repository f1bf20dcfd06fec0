/*
 * Feeds a RecyclerView with invited users, one row per item showing username, invite tier and
 * income. setData replaces the held list in place and redraws every row, and rows are bound
 * straight from that list by position.
 */
package com.valvonor.bizhewan.ui.mine.invite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.InviteUserBean;

import java.util.ArrayList;
import java.util.List;

public class InviteUserAdapter extends RecyclerView.Adapter<InviteUserAdapter.RushBuyHolder> {

    List<InviteUserBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay; otherwise the elements are copied into the
     * adapter's own list, so later changes to the argument list do not show.
     */
    public void setData(List<InviteUserBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RushBuyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_user, parent, false);
        return new RushBuyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RushBuyHolder holder, int position) {
        InviteUserBean item = dataList.get(position);
        holder.tv_username.setText(item.getUsername());
        // Type "1" shows the first-tier label; "2" and any other value, including null, show the
        // second-tier label.
        if ("1".equals(item.getType())) {
            holder.tv_type.setText("一级");
        } else if ("2".equals(item.getType())) {
            holder.tv_type.setText("二级");
        } else {
            holder.tv_type.setText("二级");
        }
        // Appending an empty string turns the income into text, so if it is numeric setText treats
        // it as a string rather than as a resource id.
        holder.tv_income.setText(item.getIncome() + "");

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public InviteUserBean getItemData(int position){
        return dataList.get(position);
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<InviteUserBean> getList() {
        return dataList;
    }

    public class RushBuyHolder extends RecyclerView.ViewHolder {
        TextView tv_username,tv_type,tv_income;

        public RushBuyHolder(@NonNull View itemView) {
            super(itemView);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_income = itemView.findViewById(R.id.tv_income);
        }
    }

}

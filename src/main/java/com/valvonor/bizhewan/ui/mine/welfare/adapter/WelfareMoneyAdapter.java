/*
 * Feeds a RecyclerView with welfare-money log rows. setData copies a caller's list into the
 * adapter-owned dataList and refreshes every row. onCreateViewHolder inflates item_welfare_money
 * into a RushBuyHolder that looks up its three TextViews once. onBindViewHolder then writes the
 * bean's title, creation time and amount into those views by position.
 */
package com.valvonor.bizhewan.ui.mine.welfare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WelfareMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class WelfareMoneyAdapter extends RecyclerView.Adapter<WelfareMoneyAdapter.RushBuyHolder> {

    /**
     * Owned by the adapter and filled only by copying in setData, so later changes to the caller's
     * list do not show until setData is called again.
     */
    List<WelfareMoneyBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and leaves the current rows on screen, while an empty list clears
     * them.
     */
    public void setData(List<WelfareMoneyBean> newList) {
        if (newList != null) {
            dataList.clear();
            dataList.addAll(newList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RushBuyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_welfare_money, viewGroup, false);
        return new RushBuyHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RushBuyHolder rushBuyHolder, int position) {
        WelfareMoneyBean bean = dataList.get(position);
        rushBuyHolder.tv_title.setText(bean.getTitle());
        rushBuyHolder.tv_date.setText(bean.getCreate_time());
        rushBuyHolder.tv_income.setText(bean.getAmount());
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public WelfareMoneyBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live backing list, not a copy, so changing it without a notify call leaves the
     * RecyclerView out of step with its data.
     */
    public List<WelfareMoneyBean> getList() {
        return dataList;
    }

    public class RushBuyHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_date, tv_income;

        public RushBuyHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_income = itemView.findViewById(R.id.tv_income);
        }
    }
}

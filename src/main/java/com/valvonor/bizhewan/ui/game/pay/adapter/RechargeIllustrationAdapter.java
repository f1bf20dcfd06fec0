/*
 * Shows each string of a list as one line of tip text. setData replaces the rows with a copy of
 * the given list, clearData empties them, and both refresh the whole list.
 */
package com.valvonor.bizhewan.ui.game.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeIllustrationAdapter extends RecyclerView.Adapter<RechargeIllustrationAdapter.RechargeIllustrationHolder> {
    private List<String> dataList = new ArrayList<>();

    /**
     * A null list is ignored rather than clearing the rows; clearData is the way to empty them.
     */
    public void setData(List<String> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void clearData() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public RechargeIllustrationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_illustration, parent, false);
        return new RechargeIllustrationHolder(root);
    }

    @Override
    public void onBindViewHolder(RechargeIllustrationHolder holder, int position) {
        String item = dataList.get(position);

        // No click handling is attached; each row only shows its text.
        holder.tv_tips.setText(item);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class RechargeIllustrationHolder extends RecyclerView.ViewHolder {
        TextView tv_tips;

        public RechargeIllustrationHolder(View root) {
            super(root);
            tv_tips = root.findViewById(R.id.tv_tips);

        }

    }

    /**
     * Throws for an index outside the list.
     */
    public String getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the internal list itself, so edits through it are not seen until the adapter is
     * notified.
     */
    public List<String> getList() {
        return dataList;
    }
}

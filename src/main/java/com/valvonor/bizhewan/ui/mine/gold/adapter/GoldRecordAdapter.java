/*
 * Shows gold records in a RecyclerView, one item_gold_record row per record. setData replaces the
 * adapter's own list and refreshes every row. onCreateViewHolder inflates a row, and its holder
 * looks up the three text views once. onBindViewHolder then fills those views with the title,
 * creation time and amount of the record at that position.
 */
package com.valvonor.bizhewan.ui.mine.gold.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.GoldRecordBean;

import java.util.ArrayList;
import java.util.List;

public class GoldRecordAdapter extends RecyclerView.Adapter<GoldRecordAdapter.RushBuyHolder> {

    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list,
     * so later changes to the caller's list are not seen until setData runs again.
     */
    List<GoldRecordBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay as they are; an empty list clears all rows.
     */
    public void setData(List<GoldRecordBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public RushBuyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View   view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gold_record, viewGroup, false);
        return new RushBuyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RushBuyHolder holder, int position) {
        GoldRecordBean bean=dataList.get(position);

        holder.tv_title.setText(bean.getTitle());
        holder.tv_date.setText(bean.getCreate_time());
        holder.tv_income.setText(bean.getAmount());
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public GoldRecordBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live backing list, so changes made through it appear only after a notify call.
     */
    public List<GoldRecordBean> getList(){
        return dataList;
    }

    public class RushBuyHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_date,tv_income;

        public RushBuyHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_income = itemView.findViewById(R.id.tv_income);
        }
    }
}

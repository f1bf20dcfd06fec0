/*
 * Shows wallet money records as RecyclerView rows, each with a title, creation time and amount.
 * setData copies the caller's list into the adapter's own list and redraws every row.
 * onBindViewHolder then reads that list by position, and each holder finds its three text views
 * once, when its row is inflated.
 */
package com.valvonor.bizhewan.ui.mine.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WalletMoneyRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordCommonAdapter extends RecyclerView.Adapter<MoneyRecordCommonAdapter.RushBuyHolder> {

    /**
     * Owned by the adapter: setData refills it in place rather than keeping the caller's list.
     * Through getList, callers reach this same list, and changes made that way are not shown until
     * something notifies the adapter.
     */
    List<WalletMoneyRecordBean> dataList = new ArrayList<>();


    public void setData(List<WalletMoneyRecordBean> dataList) {
        // A null argument is ignored, so the rows already shown stay; an empty list clears them
        // all.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            // Redraws every row, since the list may have changed anywhere.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RushBuyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent lets the RecyclerView attach the row later while the
        // parent's layout params still apply to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record_common, parent, false);
        return new RushBuyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RushBuyHolder holder, int position) {
        WalletMoneyRecordBean bean = dataList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_date.setText(bean.getCreate_time());
        // The three fields are set as they come from the bean, with no formatting or unit added
        // here.
        holder.tv_money.setText(bean.getMoney());
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 获取item对应的data
     *
     * @param position
     * @return
     */
    public WalletMoneyRecordBean getItemData(int position) {
        // Reads the same list the rows are bound from, so a position outside 0..getItemCount()-1
        // throws IndexOutOfBoundsException.
        return dataList.get(position);
    }

    public List<WalletMoneyRecordBean> getList() {
        return dataList;
    }

    public class RushBuyHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_date, tv_money;

        public RushBuyHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}

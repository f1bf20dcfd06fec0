/*
 * Binds refund records to item_refund_record rows and keeps its own copy of the list, which
 * setData replaces as a whole. Each row shows the title, account, amount, apply time and status
 * text. The status code decides the action link: 1 hides it, 2 opens RefundSuccDetailsDialog with
 * the record's detail lines, and 3 opens RefundFailDetailsDialog with the failure remark. Dialogs
 * are built fresh on every click, using the row view's context.
 */
package com.valvonor.bizhewan.ui.mine.refund.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.refund.RefundRecordBean;
import com.valvonor.bizhewan.ui.mine.refund.RefundFailDetailsDialog;
import com.valvonor.bizhewan.ui.mine.refund.RefundSuccDetailsDialog;

import java.util.ArrayList;
import java.util.List;

public class RefundRecordAdapter extends RecyclerView.Adapter<RefundRecordAdapter.MyHolder> {

    /**
     * The adapter's own copy of the rows. Changes to the caller's list show up only after the next
     * setData.
     */
    List<RefundRecordBean> dataList = new ArrayList<RefundRecordBean>();

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them. Any call
     * redraws every row, because notifyDataSetChanged is used.
     */
    public void setData(List<RefundRecordBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_refund_record, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final RefundRecordBean item = dataList.get(position);
        holder.tv_game_name.setText(item.getTitle());
        holder.tv_game_account.setText(item.getAccount());
        holder.tv_amount.setText(item.getMoney());
        holder.tv_apply_time.setText(item.getApply_time());
        holder.tv_status.setText(item.getStatus_text());
        // For a status code other than 1, 2 or 3, tv_look keeps the text, visibility and click
        // listener that a recycled holder had from its previous row.
        if (item.getStatus_code() == 1) {
            holder.tv_status.setText(item.getStatus_text());
            holder.tv_look.setVisibility(View.GONE);
        } else if (item.getStatus_code() == 2) {
            holder.tv_status.setText(item.getStatus_text());
            holder.tv_look.setText("查看详情");
            holder.tv_look.setVisibility(View.VISIBLE);
            // The listener is set again on each bind and captures this row's final item, so a
            // recycled view always opens the dialog for the row it currently shows.
            holder.tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefundSuccDetailsDialog refundSuccDetailsDialog = new RefundSuccDetailsDialog(holder.tv_look.getContext());
                    // The dialog reads these lines only when it is first created, which happens
                    // inside show(), so they must be set before that call.
                    refundSuccDetailsDialog.setData(item.getDetail());
                    refundSuccDetailsDialog.show();
                }
            });
        } else if (item.getStatus_code() == 3) {
            holder.tv_status.setText(item.getStatus_text());
            holder.tv_look.setText("查看原因");
            holder.tv_look.setVisibility(View.VISIBLE);
            holder.tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefundFailDetailsDialog refundFailDetailsDialog = new RefundFailDetailsDialog(holder.tv_look.getContext());
                    refundFailDetailsDialog.setContent(item.getFail_remark());
                    refundFailDetailsDialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_game_name;
        TextView tv_platform;
        TextView tv_game_account;
        TextView tv_amount;
        TextView tv_apply_time;
        TextView tv_status;
        TextView tv_look;

        View rootView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_platform = itemView.findViewById(R.id.tv_platform);
            tv_game_account = itemView.findViewById(R.id.tv_game_account);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_apply_time = itemView.findViewById(R.id.tv_apply_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_look = itemView.findViewById(R.id.tv_look);
        }
    }

    /**
     * Returns the row at position straight from the internal list, and throws
     * IndexOutOfBoundsException outside 0 to getItemCount() minus 1.
     */
    public RefundRecordBean getItemData(int position) {
        return dataList.get(position);
    }

}

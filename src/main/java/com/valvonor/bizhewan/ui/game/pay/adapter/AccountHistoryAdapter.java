/*
 * Shows a list of account name strings and reports a tapped name to an optional callback. setData
 * replaces the held list, and each bound row captures its own string for the click handler.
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

public class AccountHistoryAdapter extends RecyclerView.Adapter<AccountHistoryAdapter.MyHolder> {
    List<String> dataList = new ArrayList<>();
    private SelectedHistoryAccountCallback callback;

    public interface SelectedHistoryAccountCallback {
        /**
         * 选中账号时回调
         *
         * @param selectedAccount
         */
        void onSelected(String selectedAccount);
    }

    /**
     * A null list is ignored and keeps the current rows; otherwise the items are copied into the
     * adapter's own list and every row is redrawn.
     */
    public void setData(List<String> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void setCallback(SelectedHistoryAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_history, parent, false);
        return new MyHolder(root);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        String item = dataList.get(position);

        holder.tv_account_name.setText(item);
        // The listener captures the string bound here, and taps do nothing until setCallback has
        // supplied a callback.
        holder.tv_account_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_account_name;

        public MyHolder(View view) {
            super(view);
            tv_account_name = view.findViewById(R.id.tv_account_name);
        }
    }

    /**
     * Reads directly from the list, so an index outside 0 to size minus 1 throws.
     */
    public String getItemData(int position) {
        return dataList.get(position);
    }
}

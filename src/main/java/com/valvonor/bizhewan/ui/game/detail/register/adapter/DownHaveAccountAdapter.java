/*
 * Shows account names as rows of a RecyclerView; tapping a row's text copies that name to the
 * system clipboard and shows a toast. setData copies the caller's list into the adapter's own
 * list, and binding and getItemData read rows from that list by position.
 */
package com.valvonor.bizhewan.ui.game.detail.register.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DownHaveAccountAdapter extends RecyclerView.Adapter<DownHaveAccountAdapter.MyHolder> {
    /**
     * Owned by the adapter: caller lists are copied in, so later changes to them show only after
     * another setData call.
     */
    List<String> dataList = new ArrayList<>();
    public void setData(List<String> dataList){
        // A null argument is ignored, so the current rows stay on screen.
        if (dataList!=null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }
    @Override
    public MyHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_hava_account,parent,false);
        MyHolder myHolder = new MyHolder(itemView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder( MyHolder holder, int position) {
         String item = dataList.get(position);
        holder.tv_account_name.setText(item);
        // The listener captures this row's item, so a recycled holder gets a new listener with the
        // current text on every bind.
        holder.tv_account_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) holder.tv_account_name.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                //noinspection deprecation
                cm.setText(item);
                ToastUtil.show(item + "复制成功！");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_account_name;
        public MyHolder(View itemView) {
            super(itemView);
            tv_account_name = itemView.findViewById(R.id.tv_account_name);
        }
    }

    public String getItemData(int position) {
        // Positions outside 0 to getItemCount() - 1 throw IndexOutOfBoundsException from the
        // ArrayList.
        return dataList.get(position);
    }
}

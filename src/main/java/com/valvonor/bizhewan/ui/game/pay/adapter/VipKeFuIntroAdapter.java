/*
 * Shows a plain list of text lines, one TextView per row from item_vip_kefu_intro. setData fills
 * the rows, and getItemData reads them back by position.
 */
package com.valvonor.bizhewan.ui.game.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.ArrayList;
import java.util.List;

public class VipKeFuIntroAdapter extends RecyclerView.Adapter<VipKeFuIntroAdapter.MyHolder> {
    /**
     * Package-private backing list; setData replaces its contents in place.
     */
    List<String> dataList = new ArrayList<>();

    /**
     * A null list leaves the current rows. A non-null one is copied and the whole list redrawn.
     */
    public void setData(List<String> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_kefu_intro, parent, false);
        return new MyHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        String intro = dataList.get(position);
        holder.tv_intro.setText(intro);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_intro;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_intro = itemView.findViewById(R.id.tv_intro);
        }
    }

    /**
     * Throws for positions outside 0 to getItemCount() minus 1, as List.get does.
     */
    public String getItemData(int position) {
        return dataList.get(position);
    }

}

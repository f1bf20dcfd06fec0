/*
 * Feeds a RecyclerView with a list of intro texts, one row per string, each with an icon picked by
 * its position. setData copies the caller's list into the adapter's own list and refreshes every
 * row at once.
 */
package com.valvonor.bizhewan.sdkextend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.ArrayList;
import java.util.List;

public class VipKeFuPageIntroAdapter extends RecyclerView.Adapter<VipKeFuPageIntroAdapter.MyHolder> {

    List<String> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are copied, so
     * later changes to the caller's list do not reach the adapter.
     */
    public void setData(List<String> list) {
        if (list != null) {
            this.dataList.clear();
            this.dataList.addAll(list);

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_kefu_page_intro, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        String data = dataList.get(position);

        // Only the first three rows get their own icons; for example, with five strings, rows 3
        // and 4 reuse the first icon.
        if (position == 0) {
            holder.iv_img.setImageResource(R.drawable.vip_kefu_page_intro_1_ic);
        } else if (position == 1) {
            holder.iv_img.setImageResource(R.drawable.vip_kefu_page_intro_2_ic);
        } else if (position == 2) {
            holder.iv_img.setImageResource(R.drawable.vip_kefu_page_intro_3_ic);
        } else {
            holder.iv_img.setImageResource(R.drawable.vip_kefu_page_intro_1_ic);
        }
        holder.tv_intro.setText(data);
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * There is no bounds check, so position must be below getItemCount().
     */
    public String getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_intro;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_intro = itemView.findViewById(R.id.tv_intro);
        }
    }
}

/*
 * Shows SubTabBean names as tappable labels and reports the category id of the tapped entry
 * through ItemClickCallback. setData fills the adapter's own list and redraws all rows. Each bind
 * sets the label text and a click listener on the label only. That listener forwards getCate_id to
 * whatever callback is set at the moment of the click.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.model.rank.SubTabBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomTabAdapter extends RecyclerView.Adapter<HomeBottomTabAdapter.MyHolder> {


    List<SubTabBean> dataList = new ArrayList<>();

    /**
     * Optional; while it is null, taps do nothing. The listener reads this field at click time, so
     * a callback set after the rows are bound still receives taps.
     */
    private ItemClickCallback callback;

    public void setCallback(ItemClickCallback callback){
        this.callback = callback;
    }

    /**
     * A null list is ignored and the current labels stay; an empty list removes them all.
     */
    public void setData(List<SubTabBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_bottom_tab, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SubTabBean homeBtnBean = dataList.get(position);
        holder.tv_ticai.setText(homeBtnBean.getName());
        holder.tv_ticai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null){
                    callback.onItemClick(homeBtnBean.getCate_id());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * No bounds check: a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public SubTabBean getItemData(int position) {
        return dataList.get(position);
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView tv_ticai;

        ImageView image_delete;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.tv_ticai = itemView.findViewById(R.id.tv_ticai);
        }
    }

    /**
     * The int passed is the entry's category id from getCate_id, not its adapter position.
     */
    public interface ItemClickCallback {
        void onItemClick(int pos);
    }
}

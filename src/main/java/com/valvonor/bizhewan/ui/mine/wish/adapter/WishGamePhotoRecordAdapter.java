/*
 * Shows a list of image path strings as view-only thumbnails. Each bind loads the row's string
 * into the photo view through GlideUtil and hides the delete icon that the item_wish_pic layout
 * includes. setData copies the caller's list into the adapter's own list and redraws every row;
 * passing null leaves the current rows alone.
 */
package com.valvonor.bizhewan.ui.mine.wish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class WishGamePhotoRecordAdapter extends RecyclerView.Adapter<WishGamePhotoRecordAdapter.MyHolder> {
    /**
     * setData replaces the contents of this list but not the reference itself.
     */
    List<String> dataList = new ArrayList<>();

    public void setData(List<String> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_pic, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        String photoPath = dataList.get(position);

        // The delete icon is hidden on every bind, so no row here offers removal, even on holders
        // the RecyclerView reuses.
        holder.image_delete.setVisibility(View.GONE);
        GlideUtil.loadImg(holder.image_photo.getContext(), photoPath, holder.image_photo);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public String getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView image_photo, image_delete;
        View rootView;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image_photo = itemView.findViewById(R.id.image_photo);
            image_delete = itemView.findViewById(R.id.image_delete);
        }
    }

}

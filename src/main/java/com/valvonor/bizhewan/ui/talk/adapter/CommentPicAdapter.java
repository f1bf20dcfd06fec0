/*
 * Shows comment thumbnails from a shown list that may be shorter than the full picture list, which
 * is kept for the preview screen. setData fills both lists, and onBindViewHolder loads each
 * thumbnail with 10dp rounded corners. When the full list has more than three pictures, the last
 * shown cell carries a "+N" count of the hidden ones. Tapping a thumbnail opens the preview on the
 * full list at that cell's index, which points at the same picture when the shown pictures are the
 * first entries of the full list.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentPicAdapter extends RecyclerView.Adapter<CommentPicAdapter.MyHolder> {
    List<String> totalPicList = new ArrayList<>();
    List<String> dataList = new ArrayList<>();

    /**
     * Both lists are replaced only when pics is non-null; a null pics leaves the adapter
     * unchanged.
     */
    public void setData(List<String> totalPics, List<String> pics){
        if(pics != null){
            totalPicList.clear();
            totalPicList.addAll(totalPics);

            dataList.clear();
            dataList.addAll(pics);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_pic, parent, false);
        return new MyHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        String picUrl = dataList.get(position);
        // Example: with 7 pictures in total and 3 shown, the third cell gets the badge "+4" (7 -
        // 3); with 3 or fewer in total, every cell hides it.
        if(totalPicList.size() > 3){
            if(position == dataList.size() - 1){
                int leftNum = totalPicList.size() - dataList.size();
                holder.tv_left_pic_num.setText("+" + leftNum);
                holder.tv_left_pic_num.setVisibility(View.VISIBLE);
            }else{
                holder.tv_left_pic_num.setVisibility(View.GONE);
            }
        }else{
            // Hiding the badge explicitly resets a recycled holder that showed one in an earlier
            // bind.
            holder.tv_left_pic_num.setVisibility(View.GONE);
        }
        GlideUtil.loadCornerImg(holder.image_photo.getContext(), picUrl, DisplayUtils.dp2px(10), holder.image_photo);
        holder.image_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets the whole list, not the shown slice, so pictures with no cell
                // of their own can still be reached there.
                BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.image_photo.getContext(),
                        totalPicList, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public String getItemData(int position){
        return dataList.get(position);
    }


    public class MyHolder extends RecyclerView.ViewHolder{
        View rootView;
        ImageView image_photo;
        TextView tv_left_pic_num;
        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image_photo = itemView.findViewById(R.id.image_photo);
            tv_left_pic_num = itemView.findViewById(R.id.tv_left_pic_num);
        }
    }
}

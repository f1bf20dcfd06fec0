/*
 * Shows the photos picked for a comment along with an "add" tile, and forwards taps to a
 * SelectPhotoCallback. A bean with flag 1 is drawn as the default add image with no delete button.
 * Any other flag loads the bean's path and shows a delete button. The adapter works directly on
 * the list given to its constructor, so the caller, getList and setData all share that one list.
 * Callbacks receive only positions and the bean; updating the list and refreshing the adapter are
 * left to the callback.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.SelectPhotoHolder>{
    /**
     * Holds the caller's list itself rather than a copy, and stays null if the constructor was
     * given null.
     */
    List<SelectPhotoBean> dataList = null;

    private SelectPhotoCallback selectPhotoCallback;

    public SelectPhotoAdapter(List<SelectPhotoBean> list) {
        this.dataList = list;
    }


    public SelectPhotoCallback getSelectPhotoCallback() {
        return selectPhotoCallback;
    }

    public void setSelectPhotoCallback(SelectPhotoCallback selectPhotoCallback) {
        this.selectPhotoCallback = selectPhotoCallback;
    }

    /**
     * Clears the shared list before refilling it, so the list the caller passed to the constructor
     * changes as well.
     */
    public void setData(List<SelectPhotoBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SelectPhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_select_photo, parent, false);
        return new SelectPhotoHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPhotoHolder holder, int position) {
        final SelectPhotoBean item = dataList.get(position);
        // Both branches set the photo click listener, so a recycled holder does not keep the
        // listener from the other kind of cell; the add tile hides the delete button, so its old
        // listener cannot be reached.
        if(item.getFlag() == 1){
            holder.image_delete.setVisibility(View.GONE);
            // The add tile uses a fixed drawable, which replaces any photo a recycled holder was
            // showing.
            holder.image_photo.setImageResource(R.drawable.deal_comment_photo_default);
            holder.image_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectPhotoCallback != null){
                        selectPhotoCallback.onAddNew(position);
                    }
                }
            });
        }else{
            holder.image_delete.setVisibility(View.VISIBLE);
            // Photos are loaded from the bean's path, which GlideUtil receives as given.
            GlideUtil.loadImg(holder.image_photo.getContext(), item.getPath(), holder.image_photo);
            holder.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectPhotoCallback != null){
                        selectPhotoCallback.onDelete(position);
                    }
                }
            });

            holder.image_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectPhotoCallback != null){
                        selectPhotoCallback.onClickPhoto(position, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public SelectPhotoBean getItemData(int position){
        return dataList.get(position);
    }

    public List<SelectPhotoBean> getList(){
        return dataList;
    }

    public class SelectPhotoHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView image_photo;
        ImageView image_delete;
        public SelectPhotoHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image_photo = itemView.findViewById(R.id.image_photo);
            image_delete = itemView.findViewById(R.id.image_delete);
        }
    }

    public interface SelectPhotoCallback{
        void onAddNew(int currentPosition);

        void onDelete(int currentPosition);

        void onClickPhoto(int currentPosition, SelectPhotoBean item);
    }
}

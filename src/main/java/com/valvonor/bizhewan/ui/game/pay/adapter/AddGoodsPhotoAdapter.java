/*
 * Displays goods photos where one kind of entry acts as an add button and the others show a picked
 * image with a delete control. Entries with flag 1 draw the default placeholder and report taps as
 * onAddNew. Every other flag loads the image path through GlideUtil and reports onClickPhoto and
 * onDelete. The adapter works on the very list passed to its constructor, so the caller and the
 * adapter see the same entries, and the caller handles the callbacks that change them.
 */
package com.valvonor.bizhewan.ui.game.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

public class AddGoodsPhotoAdapter extends RecyclerView.Adapter<AddGoodsPhotoAdapter.GameItemHolder> {
    /**
     * Holds the constructor's list by reference; it stays null unless a list is given.
     */
    List<SelectPhotoBean> dataList = null;
    private SelectPhotoCallback selectPhotoCallback;

    public interface SelectPhotoCallback {
        void onAddNew(int position);
        void onClickPhoto(int position,SelectPhotoBean selectPhotoBean);
        void onDelete(int position);
    }

    /**
     * No copy is made, so later changes to the caller's list show up here once the adapter is
     * notified.
     */
    public AddGoodsPhotoAdapter(List<SelectPhotoBean> list) {
        dataList = list;
    }

    public SelectPhotoCallback getSelectPhotoCallback() {
        return selectPhotoCallback;
    }

    public void setSelectPhotoCallback(SelectPhotoCallback selectPhotoCallback) {
        this.selectPhotoCallback = selectPhotoCallback;
    }

    /**
     * Clears and refills the shared list in place, so the caller's list object changes as well; a
     * null argument is ignored.
     */
    public void setData(List<SelectPhotoBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_goods_photo, parent, false);
        return new GameItemHolder(root);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        SelectPhotoBean selectPhotoBean = dataList.get(position);
        // Flag 1 marks the add-new slot: the delete icon is hidden and the default image is shown
        // instead of a loaded photo.
        if (selectPhotoBean.getFlag() == 1) {
            holder.image_delete.setVisibility(View.GONE);
            holder.image_photo.setImageResource(R.drawable.deal_goods_photo_default);
            holder.image_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoCallback != null){
                        // Passes the position captured at bind time, which is the slot's index as
                        // of that bind.
                        selectPhotoCallback.onAddNew(position);
                    }
                }
            });
        }else {
            // For a real photo both controls are live; the delete icon is made visible again
            // because a recycled holder may have hidden it for the add slot.
            holder.image_delete.setVisibility(View.VISIBLE);
            GlideUtil.loadImg(holder.image_photo.getContext(),selectPhotoBean.getPath(),holder.image_photo);
            holder.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoCallback != null){
                        selectPhotoCallback.onDelete(position);
                    }
                }
            });
            holder.image_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoCallback != null){
                        selectPhotoCallback.onClickPhoto(position,selectPhotoBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public SelectPhotoBean getItemData(int position) {
        return dataList.get(position);
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        ImageView image_photo;
        ImageView image_delete;
        View rootView;
        public GameItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            image_photo = (ImageView) rootView.findViewById(R.id.image_photo);
            image_delete = (ImageView) rootView.findViewById(R.id.image_delete);
        }

    }

    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public List<SelectPhotoBean> getList(){
        return dataList;
    }
}

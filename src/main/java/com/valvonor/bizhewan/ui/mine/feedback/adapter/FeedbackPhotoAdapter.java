/*
 * Shows the photo slots of a feedback form. Each SelectPhotoBean is either an add tile (flag 1) or
 * a picked image loaded from its path. The adapter keeps the list passed to its constructor rather
 * than copying it: setData clears and refills that same object, and getList hands it back, so the
 * caller and the adapter share one list. Taps on the add tile, on a photo and on a photo's delete
 * icon are passed to the optional SelectPhotoCallback, along with the position the row had when it
 * was bound.
 */
package com.valvonor.bizhewan.ui.mine.feedback.adapter;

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

public class FeedbackPhotoAdapter extends RecyclerView.Adapter<FeedbackPhotoAdapter.GameItemHolder> {

    List<SelectPhotoBean> dataList = null;

    /**
     * Stores the caller's list object itself, so later changes made through setData are visible to
     * whoever passed it in.
     */
    public FeedbackPhotoAdapter(List<SelectPhotoBean> dataList) {
        this.dataList = dataList;
    }

    public SelectPhotoCallback getSelectPhotoCallback() {
        return selectPhotoCallback;
    }

    public void setSelectPhotoCallback(SelectPhotoCallback selectPhotoCallback) {
        this.selectPhotoCallback = selectPhotoCallback;
    }

    private SelectPhotoCallback selectPhotoCallback;

    /**
     * 传入新的数据 刷新UI的方法
     */
    public void setData(List<SelectPhotoBean> list) {
        // A null argument is ignored and the current rows stay. Otherwise the contents are
        // replaced in place and every row is redrawn.
        if (list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_photo, parent, false);
        return new GameItemHolder(rootView);
    }

    /**
     * 绑定数据，并设置点击事件
     *
     * @param viewholder 布局文件的抽象容器
     * @param position   当前item的位置，从0开始
     */
    @Override
    public void onBindViewHolder(@NonNull GameItemHolder viewholder, final int position) {
        final SelectPhotoBean item = dataList.get(position);
        // Holders are recycled between add tiles and photos, so each branch sets the delete icon's
        // visibility and the photo click listener again. Without this, a reused holder would keep
        // the other kind's state.
        if(item.getFlag() == 1){//加号
            viewholder.image_delete.setVisibility(View.GONE);
            viewholder.image_photo.setImageResource(R.drawable.deal_photo_default);
            viewholder.image_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoCallback != null){
                        // The position is the one captured at bind time. Callbacks are skipped
                        // while no callback is set.
                        selectPhotoCallback.onAddNew(position);
                    }
                }
            });
        }else{//图片
            viewholder.image_delete.setVisibility(View.VISIBLE);
            //图片加载
            GlideUtil.loadImg(viewholder.image_photo.getContext(), item.getPath(), viewholder.image_photo);

            viewholder.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoCallback != null){
                        selectPhotoCallback.onDelete(position);
                    }
                }
            });
            viewholder.image_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoCallback != null){
                        // Passes the bound bean as well as the position, so the receiver does not
                        // have to look the item up again.
                        selectPhotoCallback.onClickPhoto(position,item);
                    }
                }
            });
        }
    }

    /**
     * 告诉 RecyclerView 有多少条数据
     */
    @Override
    public int getItemCount() {
        // Reports zero rows when there is no list.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 持有item布局中的控件
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView image_photo;
        ImageView image_delete;
        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            image_photo = rootView.findViewById(R.id.image_photo);
            image_delete = rootView.findViewById(R.id.image_delete);
        }
    }
    /**
     * 获取指定位置的数据
     */
    public SelectPhotoBean getItemData(int position){
        // Reads straight from the shared list and throws IndexOutOfBoundsException for positions
        // outside 0 to size-1.
        return dataList.get(position);
    }

    public List<SelectPhotoBean> getList(){
        return dataList;
    }

    /**
     * Three events are forwarded: a tap on the add tile, a tap on a photo's delete icon, and a tap
     * on the photo itself.
     */
    public interface SelectPhotoCallback{
        void onAddNew(int position);
        void onDelete(int position);

        void onClickPhoto(int position, SelectPhotoBean item);
    }

}

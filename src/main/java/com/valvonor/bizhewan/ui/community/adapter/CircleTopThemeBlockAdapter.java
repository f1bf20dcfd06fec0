/*
 * Shows a horizontal row of circle icons with one selected entry. The selected icon is enlarged to
 * 39dp with a padded, outlined background, while the others stay 35dp and plain. selectedPosition
 * is the shared state: clicks set it and report the item through onSelected, while setData tries
 * to keep the previous selection by matching circle_id in the new list. Each non-null setData
 * sends onSelectedUpDateTopUI to a registered callback. It also sends onSelected when the old
 * selection was not found, so the callback should be registered before data is supplied.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CircleInfoBean;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTopThemeBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TopThemeBlockItemSelectedCallback mItemSelectedCallback;


    private int selectedPosition = 0;
    private List<CircleInfoBean> dataList = new ArrayList<>();

    /**
     * Both methods receive the selected bean, which is null when the list is empty.
     */
    public interface TopThemeBlockItemSelectedCallback {
        void onSelected(CircleInfoBean data);

        void onSelectedUpDateTopUI(CircleInfoBean data);
    }

    public void setmItemClickCallback(TopThemeBlockItemSelectedCallback mItemSelectedCallback) {
        this.mItemSelectedCallback = mItemSelectedCallback;
    }

    public void setData(List<CircleInfoBean> dataList) {
        if (dataList != null) {

            // Read before the list is replaced, so it reflects the old selection. Example: the old
            // list has circle 7 selected at index 2; if the new list holds circle 7 at index 0,
            // the selection moves to 0 and back stays false.
            CircleInfoBean currBean = getSelectedCircleThemeBlock();
            int position = 0;
            // back stays true when there was no old selection or its circle id is absent from the
            // new list. In that case the selection falls back to index 0 and onSelected fires for
            // it.
            boolean back = true;
            for (int i = 0; i < dataList.size(); i++) {
                if (currBean != null && currBean.getCircle_id() == dataList.get(i).getCircle_id()) {
                    position = i;
                    back = false;
                    break;
                }
            }

            selectedPosition = position;

            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();

            if (mItemSelectedCallback != null) {
                mItemSelectedCallback.onSelectedUpDateTopUI(getSelectedCircleThemeBlock());
            }

            if (back && mItemSelectedCallback != null) {
                mItemSelectedCallback.onSelected(getSelectedCircleThemeBlock());
            }
        }
    }

    public CircleInfoBean getItemData(int position) {
        return dataList.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_game_icon_tab, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        MyHolder myHolder = null;
        if (holder instanceof MyHolder) {
            myHolder = (MyHolder) holder;
        }
        if (myHolder == null) return;

        CircleInfoBean item = dataList.get(position);


        GlideUtil.loadImg(myHolder.iv_icon.getContext(), item.getIcon(), myHolder.iv_icon);

        // The same LayoutParams object is changed in place. A recycled holder keeps the last size
        // it was given, so both branches must set width and height.
        ViewGroup.LayoutParams layoutParams = myHolder.iv_icon.getLayoutParams();

        if (selectedPosition == position) {
            int padding = DisplayUtils.dp2px(4);
            myHolder.item_root.setPadding(padding, padding, padding, padding);
            myHolder.item_root.setBackgroundResource(R.drawable.white_2_line_common_corner_9_bg);

            layoutParams.width = DisplayUtils.dp2px(39);
            layoutParams.height = DisplayUtils.dp2px(39);

        } else {
            myHolder.item_root.setPadding(0, 0, 0, 0);
            myHolder.item_root.setBackgroundResource(0);

            layoutParams.width = DisplayUtils.dp2px(35);
            layoutParams.height = DisplayUtils.dp2px(35);

        }

        myHolder.item_root.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding every row clears the highlight from the previously selected
                        // item as well as drawing the new one.
                        selectedPosition = position;
                        notifyDataSetChanged();
                        if (mItemSelectedCallback != null) {
                            mItemSelectedCallback.onSelected(item);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    public CircleInfoBean getSelectedCircleThemeBlock() {
        // Guards against an empty list, and against a selection left past the end after a shorter
        // list arrives, by returning null.
        if (dataList.size() > 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        RelativeLayout item_root;
        RoundedImageView iv_icon;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            item_root = (RelativeLayout) itemView.findViewById(R.id.item_root);
        }
    }


}

/*
 * Shows the recently followed circles and people as a short row, and appends a synthetic entry
 * with follow_type -1 once there are six or more. Two lists are kept: dataList drives the rows and
 * may hold that extra entry, while originalList holds only the real beans and is passed to the
 * updates screen. Tapping a real entry opens CirclePersonUpdatesActivity at that index in
 * originalList, then informs the callback. Tapping the extra entry opens the full follow list
 * instead.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.ui.community.CirclePersonUpdatesActivity;
import com.valvonor.bizhewan.ui.community.FollowAllListActivity;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowRecentlyTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FollowRecentlyItemClickCallback mItemClickCallback;

    public interface FollowRecentlyItemClickCallback {
        void onClick(FollowObjectBean data);
    }

    public void setmItemClickCallback(FollowRecentlyItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    private List<FollowObjectBean> dataList = new ArrayList<>();
    /**
     * Kept separate so the list handed to the updates screen holds only real follows. A row's
     * position maps straight onto it because the synthetic entry, when present, is always last.
     */
    private List<FollowObjectBean> originalList = new ArrayList<>();

    public void setData(List<FollowObjectBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            originalList.clear();
            originalList.addAll(dataList);
            // Example: six beans give seven rows, with indexes 0 to 5 real and 6 synthetic; five
            // beans give five rows and no extra entry.
            if (this.dataList.size() >= 6) {
                // Only title and type are set; icon and ids stay at their defaults, and binding
                // for type -1 loads no image.
                FollowObjectBean bean = new FollowObjectBean();
                bean.setTitle("查看全部");
                bean.setFollow_type(-1);
                this.dataList.add(bean);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties both lists together, so a later click cannot open updates for beans no longer shown.
     */
    public void setNoData() {
        dataList.clear();
        originalList.clear();
        notifyDataSetChanged();
    }

    public FollowObjectBean getItemData(int position) {
        return dataList.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_person_game_view, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        MyHolder myHolder = null;
        if (holder instanceof MyHolder) {
            myHolder = (MyHolder) holder;
        }
        if (myHolder == null) return;

        FollowObjectBean item = dataList.get(position);

        // Each branch sets all three icon visibilities plus text color and size, because a
        // recycled holder may last have shown another type.
        if (item.getFollow_type() == 1) {
            //圈子
            myHolder.iv_game.setVisibility(View.VISIBLE);
            myHolder.iv_person.setVisibility(View.GONE);
            myHolder.iv_all.setVisibility(View.GONE);
            myHolder.tv_name.setTextColor(myHolder.tv_name.getResources().getColor(R.color.color_FF494A4A));
            myHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

            GlideUtil.loadImg(myHolder.iv_game.getContext(), item.getIcon(), myHolder.iv_game);

        } else if (item.getFollow_type() == 2) {
            //人物
            myHolder.iv_game.setVisibility(View.GONE);
            myHolder.iv_person.setVisibility(View.VISIBLE);
            myHolder.iv_all.setVisibility(View.GONE);
            myHolder.tv_name.setTextColor(myHolder.tv_name.getResources().getColor(R.color.color_FF494A4A));
            myHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

            GlideUtil.loadImg(myHolder.iv_person.getContext(), item.getIcon(), myHolder.iv_person);
        } else if (item.getFollow_type() == -1) {
            //查看全部
            myHolder.iv_game.setVisibility(View.GONE);
            myHolder.iv_person.setVisibility(View.GONE);
            myHolder.iv_all.setVisibility(View.VISIBLE);
            // The extra entry uses a gray 11sp name, against the 9sp dark text of real entries.
            myHolder.tv_name.setTextColor(myHolder.tv_name.getResources().getColor(R.color.comment_sort_gray));
            myHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        myHolder.tv_name.setText(item.getTitle());

        myHolder.item_root.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Type -1 skips the callback as well as the updates screen.
                        if (item.getFollow_type() == -1) {
                            FollowAllListActivity.goFollowAllListActivity(v.getContext());
                        } else {

                            // Real entries occupy indexes 0 to originalList.size()-1, so this
                            // check keeps the index passed to the updates screen inside
                            // originalList.
                            if (position < originalList.size()) {
                                CirclePersonUpdatesActivity.goCirclePersonUpdatesActivity(v.getContext(), position, originalList);
                            }

                            // Reached even when the check above skipped navigation.
                            if (mItemClickCallback != null) {
                                mItemClickCallback.onClick(item);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout item_root;
        RoundedImageView iv_game;
        RoundedImageView iv_person;
        RoundedImageView iv_all;
        TextView tv_name;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            item_root = (LinearLayout) itemView.findViewById(R.id.item_root);
            iv_game = (RoundedImageView) itemView.findViewById(R.id.iv_game);
            iv_person = (RoundedImageView) itemView.findViewById(R.id.iv_person);
            iv_all = (RoundedImageView) itemView.findViewById(R.id.iv_all);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}

/*
 * Shows a list of circles, each row with an icon, a title and a follow button whose text and style
 * come from the item's follow status. Tapping the row opens that circle's detail screen. Tapping
 * the button sends a follow request for the circle through CommunityRepository. On success the
 * returned status is written into the same bean and only that row is redrawn. The adapter owns its
 * row list, and setData replaces that list's contents.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.model.community.FollowStatusBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own list; setData copies the caller's entries into it, so later changes
     * to the caller's list don't show here until setData runs again.
     */
    private List<FollowObjectBean> dataList = new ArrayList<>();
    private FollowRecentlyItemClickCallback mItemClickCallback;

    public void setmItemClickCallback(FollowRecentlyItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears every row, and
     * notifyDataSetChanged then redraws the whole list.
     */
    public void setData(List<FollowObjectBean> msgObjectBeans) {
        if (msgObjectBeans != null) {
            dataList.clear();
            dataList.addAll(msgObjectBeans);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_follow_recommend_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates MyHolder, so the cast normally succeeds; any other
        // holder type returns without binding.
        MyHolder holder = null;
        if (viewHolder instanceof MyHolder) {
            holder = (MyHolder) viewHolder;
        }
        if (holder == null) {
            return;
        }
        FollowObjectBean item = dataList.get(position);

        GlideUtil.loadImg(holder.iv_game.getContext(), item.getIcon(), holder.iv_game);
        // Statuses 1 and 3 get dark text on a thin gray outline, status 2 gets blue text on a
        // light blue background, and the final branch gives any other value (for example 0) the
        // same look as status 2.
        if (item.getFollow_status() == 1) {
            //1:已关注,2:未关注,3:互关
            holder.tv_follow_btn.setText("已关注");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF010101));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_text_thin_line_gray_btn_corner_bg);
        } else if (item.getFollow_status() == 2) {
            //1:已关注,2:未关注,3:互关
            holder.tv_follow_btn.setText("关注");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF2195F2));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_baby_blue_big_corner_bg);
        } else if (item.getFollow_status() == 3) {
            //1:已关注,2:未关注,3:互关
            holder.tv_follow_btn.setText("互关");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF010101));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_text_thin_line_gray_btn_corner_bg);
        } else {
            holder.tv_follow_btn.setText("关注");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF2195F2));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_baby_blue_big_corner_bg);
        }
        holder.tv_name.setText(item.getTitle());
        // The effectively final copy is needed because holder is reassigned above, so the lambda
        // can't capture it directly.
        MyHolder finalH = holder;
        // Listeners are set again on every bind, replacing those of the item the recycled view
        // showed before.
        holder.ll_top.setOnClickListener(v -> {
            CircleDetailActivity.goCircleDetailActivity(finalH.ll_top.getContext(), item.getCircle_id());
        });

        holder.tv_follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item bound to this row is passed on, and its current row is found again
                // when the server answers.
                followCircleOperate(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated view so binds reuse them instead of searching the
     * layout each time.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_top;
        RoundedImageView iv_game;
        RoundedImageView iv_person;
        TextView tv_name;
        TextView tv_follow_btn;

        public MyHolder(View view) {
            super(view);
            ll_top = view.findViewById(R.id.ll_top);
            iv_game = view.findViewById(R.id.iv_game);
            iv_person = view.findViewById(R.id.iv_person);
            tv_name = view.findViewById(R.id.tv_name);
            tv_follow_btn = view.findViewById(R.id.tv_follow_btn);
        }
    }

    public interface FollowRecentlyItemClickCallback {
        void onClick(FollowObjectBean item);
    }


    /**
     * Reads straight from the list, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public FollowObjectBean getItemData(int position) {
        return dataList.get(position);
    }


    /**
     * On failure the bean and the row are left unchanged, so the button keeps its old label.
     */
    private void followCircleOperate(int position, FollowObjectBean bean) {
        CommunityRepository.getInstance().followCircleOperate(bean.getCircle_id(), new ResultCallback<FollowStatusBean>() {
            @Override
            public void onFailure(int code, String errMsg) {

            }

            @Override
            public void onSuccess(FollowStatusBean result) {
                // The bean is updated in place, so the new status is already there when the row is
                // bound again.
                bean.setFollow_status(result.getFollow_status());
                // The row is found by indexOf, which uses FollowObjectBean's equals, instead of
                // trusting the captured position; if setData replaced the list while the request
                // was running and no equal bean remains, index is -1 and nothing is redrawn.
                int index = dataList.indexOf(bean);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        });
    }
}

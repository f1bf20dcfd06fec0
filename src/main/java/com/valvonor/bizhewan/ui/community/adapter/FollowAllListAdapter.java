/*
 * Lists every followed circle or person as an icon with a name. setData replaces the contents, and
 * a null list leaves them untouched. follow_type picks the view: 1 shows the game icon and 2 shows
 * the person avatar. A click opens circle detail by circle_id for type 1, or the user's home page
 * by up_uid for type 2. The optional click callback is told after that navigation starts.
 */
package com.valvonor.bizhewan.ui.community.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null, rows still navigate but no one is notified.
     */
    private FollowAllItemClickCallback mItemClickCallback;

    public interface FollowAllItemClickCallback {
        void onClick(FollowObjectBean data);
    }

    public void setmItemClickCallback(FollowAllItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    private List<FollowObjectBean> dataList = new ArrayList<>();

    public void setData(List<FollowObjectBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }


    /**
     * No bounds check, so callers must pass a position below getItemCount.
     */
    public FollowObjectBean getItemData(int position) {
        return dataList.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_all_list_view, parent, false);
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

        // An item whose type is neither 1 nor 2 leaves both icon views as the recycled holder last
        // had them; only the name below is updated.
        if (item.getFollow_type() == 1) {
            //圈子
            myHolder.iv_game.setVisibility(View.VISIBLE);
            myHolder.iv_person.setVisibility(View.GONE);

            GlideUtil.loadImg(myHolder.iv_game.getContext(), item.getIcon(), myHolder.iv_game);

        } else if (item.getFollow_type() == 2) {
            //人物
            myHolder.iv_game.setVisibility(View.GONE);
            myHolder.iv_person.setVisibility(View.VISIBLE);
            GlideUtil.loadImg(myHolder.iv_person.getContext(), item.getIcon(), myHolder.iv_person);
        }

        myHolder.tv_name.setText(item.getTitle());

        myHolder.item_root.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The type is read at click time from the captured item, so the
                        // destination matches the bean bound to that row.
                        if (item.getFollow_type() == 1) {
                            CircleDetailActivity.goCircleDetailActivity(v.getContext(), item.getCircle_id());
                        } else if (item.getFollow_type() == 2) {
                            // up_uid is turned into a String by concatenation, e.g. 1024 becomes
                            // "1024".
                            UserHomePageActivity.startActivity(v.getContext(), item.getUp_uid() + "");
                        }

                        // Runs for every click, including items of any other type that opened no
                        // screen.
                        if (mItemClickCallback != null) {
                            mItemClickCallback.onClick(item);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Looks up the row views once per inflated layout so that binding repeats no lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout item_root;
        RoundedImageView iv_game;
        RoundedImageView iv_person;
        TextView tv_name;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            item_root = (LinearLayout) itemView.findViewById(R.id.item_root);
            iv_game = (RoundedImageView) itemView.findViewById(R.id.iv_game);
            iv_person = (RoundedImageView) itemView.findViewById(R.id.iv_person);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}

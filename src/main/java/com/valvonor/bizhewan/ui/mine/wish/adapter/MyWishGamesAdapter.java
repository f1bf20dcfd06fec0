/*
 * Lists the user's wish-game requests, each row showing the game name, creation time, status text
 * and an unread dot. Tapping a row does two things at once: it asks WishRepository to mark the
 * wish read, and it opens a details screen chosen by the wish status. Navigation does not wait for
 * the network reply. When marking read succeeds, the bean's read status is set to 1 and its row is
 * rebound, which hides the dot. setData copies the caller's list into the adapter's own list.
 */
package com.valvonor.bizhewan.ui.mine.wish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.wish.WishGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.mine.wish.FailWishGameDetailsActivity;
import com.valvonor.bizhewan.ui.mine.wish.FindingWishGameDetailsActivity;
import com.valvonor.bizhewan.ui.mine.wish.FinishWishGameDetailsActivity;
import com.valvonor.bizhewan.ui.mine.wish.repository.WishRepository;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWishGamesAdapter extends RecyclerView.Adapter<MyWishGamesAdapter.MyWishGamesHolder> {

    /**
     * setData replaces the contents of this list but never its reference, so the list returned by
     * getList stays live.
     */
    List<WishGameBean> dataList = new ArrayList<>();

    public void setData(List<WishGameBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyWishGamesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wish_game, parent, false);
        return new MyWishGamesHolder(view);
    }

    @Override
    public void onBindViewHolder(MyWishGamesHolder holder, int position) {
        WishGameBean wishGameBean = dataList.get(position);

        // Caps the name width at the screen width minus 144dp converted to pixels. This is worked
        // out again on every bind.
        holder.tv_wish_game.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(144));
        holder.tv_wish_game.setText(wishGameBean.getGame_name());
        // read status 2 means unread
        if (wishGameBean.getRead_status() == 2) {
            // Any other read status hides the dot, including the value 1 that the click handler
            // sets after a successful read.
            holder.tv_wish_dot.setVisibility(View.VISIBLE);
        } else {
            holder.tv_wish_dot.setVisibility(View.GONE);
        }
        holder.tv_date.setText(wishGameBean.getCreate_time());
        holder.tv_wish_status.setText(wishGameBean.getStatus_text());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishRepository.getInstance().readWishGame(wishGameBean.getWish_id(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The bean is changed in place, so any later rebind also keeps the dot
                        // hidden. The index is looked up again when the reply arrives because
                        // setData may have replaced the list meanwhile. If the bean is no longer
                        // found (index -1), no row is redrawn.
                        wishGameBean.setRead_status(1);
                        int index = dataList.indexOf(wishGameBean);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
                // The status picks the screen. Finding and need-perfect each have their own
                // screen, need-perfect going to the fail screen, and any other status falls back
                // to the finding screen.
                if (wishGameBean.getStatus() == WishGameBean.WISH_STATUS_FINDING) {
                    FindingWishGameDetailsActivity.goFindingWishGameDetailsActivity(holder.rootView.getContext(), wishGameBean.getWish_id());
                } else if (wishGameBean.getStatus() == WishGameBean.WISH_STATUS_FINISH) {
                    FinishWishGameDetailsActivity.goFinishWishGameDetailsActivity(holder.rootView.getContext(), wishGameBean.getWish_id());
                } else if (wishGameBean.getStatus() == WishGameBean.WISH_STATUS_NEED_PERFECT) {
                    FailWishGameDetailsActivity.goFailWishGameDetailsActivity(holder.rootView.getContext(), wishGameBean.getWish_id());
                } else {
                    FindingWishGameDetailsActivity.goFindingWishGameDetailsActivity(holder.rootView.getContext(), wishGameBean.getWish_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public WishGameBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<WishGameBean> getList() {
        return dataList;
    }

    public class MyWishGamesHolder extends RecyclerView.ViewHolder {
        TextView tv_wish_game;
        TextView tv_wish_dot;
        TextView tv_date;
        TextView tv_wish_status;
        View rootView;

        public MyWishGamesHolder(View itemView) {
            super(itemView);
            // rootView is the whole row, so the click handler covers the entire item.
            rootView = itemView;
            tv_wish_game = itemView.findViewById(R.id.tv_wish_game);
            tv_wish_dot = itemView.findViewById(R.id.tv_wish_dot);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_wish_status = itemView.findViewById(R.id.tv_wish_status);
        }
    }
}

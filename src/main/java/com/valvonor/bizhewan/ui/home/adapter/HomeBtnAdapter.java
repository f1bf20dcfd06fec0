/*
 * Builds the row of home shortcut buttons, each an icon and title taken from a HomeBtnBean. A tap
 * opens an activity chosen by the bean's numeric id. onCreateViewHolder fixes each cell's width so
 * that five cells share the screen width. onBindViewHolder fills the text and image and attaches
 * the id-based navigation.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.HomeBtnBean;
import com.valvonor.bizhewan.ui.home.GameCategoryActivity;
import com.valvonor.bizhewan.ui.home.GameTopicActivity;
import com.valvonor.bizhewan.ui.home.JunWanGuideActivity;
import com.valvonor.bizhewan.ui.home.newgame.NewGameInfoActivity;
import com.valvonor.bizhewan.ui.home.ranking.GameRankingActivity;
import com.valvonor.bizhewan.ui.home.server.GameTodayServerActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBtnAdapter extends RecyclerView.Adapter<HomeBtnAdapter.MyHolder> {


    /**
     * Owned by the adapter; setData copies into it, and getList returns this same instance.
     */
    List<HomeBtnBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored; an empty list removes every button.
     */
    public void setData(List<HomeBtnBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_btn, parent, false);
        // Each cell gets (screen width - 104dp) / 5, the width left after 62dp + 42dp is set
        // aside, split among five cells. For example, a 1080px screen at 3x density gives (1080 -
        // 312) / 5 = 153px. Integer division drops any remainder.
        view.getLayoutParams().width = (DisplayUtils.getScreenWidth()-DisplayUtils.dp2px(62 + 42))/5;
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        HomeBtnBean homeBtnBean = dataList.get(position);
        holder.title.setText(homeBtnBean.getTitle());
        holder.img.setImageResource(homeBtnBean.getDrawableId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids 1 to 6 each open one screen: 1 new game info, 2 game category, 3 game topic,
                // 4 today's servers, 5 JunWanGuideActivity, 6 ranking. Any other id makes the tap
                // do nothing.
                int id = homeBtnBean.getId();
                if (id == 1) {
                    NewGameInfoActivity.goNewGameInfo(holder.itemView.getContext());
                } else if (id == 2) {
                    GameCategoryActivity.goGameCategory(holder.itemView.getContext());
                } else if (id == 3) {
                    GameTopicActivity.goGameGameTopic(holder.itemView.getContext());
                } else if (id == 4) {
                    GameTodayServerActivity.goGameTodayServer(holder.itemView.getContext());
                } else if (id == 5) {
                    JunWanGuideActivity.goJunWanGuideActivity(holder.itemView.getContext());
                } else if (id == 6) {//6.游戏排行
                    GameRankingActivity.goGameRankingActivity(holder.itemView.getContext());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * No bounds check: a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public HomeBtnBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<HomeBtnBean> getList() {
        return dataList;
    }

    /**
     * Declares its own itemView field, which hides ViewHolder's public one but is set to the same
     * view.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView img;
        TextView title;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.img = itemView.findViewById(R.id.iv_btn);
            this.title = itemView.findViewById(R.id.tv_title);
        }
    }
}

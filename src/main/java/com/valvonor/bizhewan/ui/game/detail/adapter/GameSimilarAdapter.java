/*
 * Shows a list of similar games. Each row loads the game's icon with rounded corners and shows the
 * game's name and category text. Tapping a row opens the detail screen for that game's gid.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GameSimilarAdapter extends RecyclerView.Adapter<GameSimilarAdapter.MyHolder> {

    public class MyHolder extends RecyclerView.ViewHolder {

        View rootView;

        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);

        }
    }

    /**
     * Backing list; setData replaces its contents, and a null list leaves it as it was.
     */
    List<GameBean> dataList = new ArrayList<>();

    public void setData(List<GameBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_game, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final GameBean item = dataList.get(position);

        // The corner radius is 8dp converted to pixels for the current screen density.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);

        holder.tv_game_name.setText(item.getName());
        holder.tv_game_type.setText(item.getCategory_name_text());

        // The listener is set on each bind so that it captures the game now in this row; a
        // recycled row never opens the game it showed before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getGid());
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
     * Returns the live entry; an out-of-range position makes List.get throw.
     */
    public GameBean getItemData(int position) {
        return dataList.get(position);
    }

}

/*
 * Shows topic entries in a RecyclerView, one row per TopicBean, with a cover image, title,
 * subtitle, a scrolling line of game names, a stacked row of game icons and a relative creation
 * date. setData copies entries into the adapter's own list and redraws every row. onBindViewHolder
 * reads that list by position and fills the views that GameItemHolder looked up once per inflated
 * row. Tapping a row opens the topic details screen with the entry's id, title, url and picture.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.TopicBean;
import com.valvonor.bizhewan.ui.home.TopicDetailsActivity;
import com.valvonor.bizhewan.ui.widget.PileLayout;
import com.valvonor.bizhewan.utils.DateUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GameTopicAdapter extends RecyclerView.Adapter<GameTopicAdapter.GameItemHolder> {

    /**
     * Owned by the adapter: setData copies into it instead of keeping the caller's list. getList
     * hands out this same instance, so edits made through it appear only after a notify call.
     */
    List<TopicBean> dataList = new ArrayList<>();

    /**
     * A null argument is ignored and the current rows stay; an empty list clears all rows.
     */
    public void setData(List<TopicBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_topic, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {
        TopicBean topicBean = dataList.get(position);
        GlideUtil.loadImg(holder.iv_topic.getContext(), topicBean.getPic(), holder.iv_topic);
        holder.tv_title.setText(topicBean.getTitle());
        holder.tv_sub_title.setText(topicBean.getSub_title());
        // With names present, the line becomes a marquee that repeats forever (limit -1), and
        // setSelected(true) starts the scrolling without the view holding focus. With no names the
        // view is hidden, so a recycled row never shows an earlier row's games.
        if (topicBean.getGames_names() != null && topicBean.getGames_names().length() > 0) {
            holder.tv_games.setVisibility(View.VISIBLE);
            holder.tv_games.setText(topicBean.getGames_names());
            holder.tv_games.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.tv_games.setMarqueeRepeatLimit(-1);
            holder.tv_games.setFocusable(true);
            holder.tv_games.setFocusableInTouchMode(true);
            holder.tv_games.setHorizontallyScrolling(true);
            holder.tv_games.setSelected(true);
        } else {
            holder.tv_games.setVisibility(View.GONE);
        }
        List<String> gamesIcons = topicBean.getGames_icons();
        if (gamesIcons != null && gamesIcons.size() > 0) {
            holder.pile_layout.setVisibility(View.VISIBLE);
            // Holders are recycled, so old icons are removed first; otherwise icons would pile up
            // across binds.
            holder.pile_layout.removeAllViews();
            for (int i = 0; i < gamesIcons.size(); i++) {
                View view = LayoutInflater.from(holder.pile_layout.getContext()).inflate(R.layout.item_pile_game_icon, holder.pile_layout, false);
                ImageView imageView = view.findViewById(R.id.iv_game_icon);
                String imgUrl = gamesIcons.get(i);
                GlideUtil.loadImg(holder.pile_layout.getContext(), imgUrl, imageView);
                holder.pile_layout.addView(view);
                // The break comes after the add, so at index 4 the fifth icon is already in place.
                // At most five icons are shown: a list of 8 icons adds indices 0 to 4 and stops.
                if (i > 3) {
                    break;
                }
            }
        } else {
            holder.pile_layout.removeAllViews();
            holder.pile_layout.setVisibility(View.GONE);
        }
        long timeInMillis;
        // A create_time containing a space is parsed as date plus time, otherwise as a date only.
        // create_time must not be null, or contains throws NullPointerException.
        if (topicBean.getCreate_time().contains(" ")) {
            timeInMillis = DateUtils.parseStandardFullTimeString(topicBean.getCreate_time());
        } else {
            timeInMillis = DateUtils.parseStandardDateString(topicBean.getCreate_time());
        }
        holder.tv_date.setText(DateUtils.getElapsedDateTimeString(timeInMillis));
        // The listener is set again on every bind, so it captures this row's topicBean and not one
        // from an earlier use of the holder.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailsActivity.goTopicDetails(holder.rootView.getContext(), topicBean.getId(), topicBean.getTitle(), topicBean.getUrl(), topicBean.getPic());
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
    public TopicBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<TopicBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;

        ImageView iv_topic;

        TextView tv_title;

        TextView tv_sub_title;

        PileLayout pile_layout;

        TextView tv_games;

        TextView tv_date;

        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iv_topic = itemView.findViewById(R.id.iv_topic);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            this.pile_layout = itemView.findViewById(R.id.pile_layout);
            this.tv_games = itemView.findViewById(R.id.tv_games);
            this.tv_date = itemView.findViewById(R.id.tv_date);
        }
    }


}

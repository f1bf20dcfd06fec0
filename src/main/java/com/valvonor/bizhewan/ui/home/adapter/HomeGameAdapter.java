/*
 * Feeds the home screen's vertical list, where each row is either a topic banner or a titled game
 * module, chosen from the item's view_type string. setData copies the given items into the
 * adapter's own list and redraws everything. getItemViewType then picks a layout for each
 * position, onCreateViewHolder inflates it and onBindViewHolder fills it. Game rows hold a nested
 * RecyclerView driven by a HomeItemGameAdapter that is created on a holder's first bind and
 * refilled on later binds. Taps on a game row's header go to the MoreCallback set by the owner,
 * while taps on a topic row open TopicDetailsActivity directly.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.HomeGameDataBean;
import com.valvonor.bizhewan.model.home.TopicBean;
import com.valvonor.bizhewan.ui.home.TopicDetailsActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder tests only for
     * ACTIVITY_TYPE, so any other value yields a GameHolder.
     */
    private static final int GAME_TYPE = 1;
    private static final int ACTIVITY_TYPE = 2;
    /**
     * Adapter-owned copy of the rows; getList hands out this same list, so changes made through it
     * are not announced to the RecyclerView until setData or a notify call.
     */
    List<HomeGameDataBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay; otherwise the rows are replaced wholesale
     * and every visible row is rebound.
     */
    public void setData(List<HomeGameDataBean> list){
        if (list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    private MoreCallback moreCallback;

    public void setMoreCallback(MoreCallback moreCallback) {
        this.moreCallback = moreCallback;
    }

    /**
     * Implemented by the owning screen and called with the tapped game module's cate_tab_id.
     */
    public interface MoreCallback {
        void onMoreClick(int cateTabId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ACTIVITY_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type_activity, parent, false);
            holder = new ActivityHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type_games, parent, false);
            holder = new GameHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeGameDataBean itemData = dataList.get(position);
        if (holder instanceof  ActivityHolder){
            // Topic rows read only the nested TopicBean; the row's own module title fields are not
            // used here.
            TopicBean topic = itemData.getTopic();
            ActivityHolder activityHolder = (ActivityHolder) holder;
            activityHolder.title.setText(topic.getTitle());
            activityHolder.content.setText(topic.getSub_title());
            GlideUtil.loadImg(activityHolder.img.getContext(), topic.getPic(), activityHolder.img,R.drawable.def_image_big);
            // The listener captures this bind's topic, so a recycled holder opens the topic it
            // currently shows, passing its id, title, url and picture.
            activityHolder.rootView.setOnClickListener(v -> TopicDetailsActivity.goTopicDetails(activityHolder.rootView.getContext(),topic.getId(),topic.getTitle(),topic.getUrl(),topic.getPic()));
        }else if (holder instanceof  GameHolder){
            GameHolder gameHolder = (GameHolder) holder;
            gameHolder.title.setText(itemData.getGame_module_title());
            gameHolder.content.setText(itemData.getGame_module_sub_title());
            // Title and subtitle forward their taps to tv_more, so all three views end in the same
            // moreCallback path below.
            gameHolder.title.setOnClickListener(v -> gameHolder.tv_more.performClick());
            gameHolder.content.setOnClickListener(v ->gameHolder.tv_more.performClick());
            gameHolder.tv_more.setOnClickListener(view -> {
                // With no callback set, taps on the header do nothing.
                if (moreCallback != null) moreCallback.onMoreClick(itemData.getCate_tab_id());
            });
            // A new vertical layout manager is set on every bind, replacing any one left from an
            // earlier bind of this holder.
            LinearLayoutManager layoutManager = new LinearLayoutManager(gameHolder.itemView.getContext(),LinearLayoutManager.VERTICAL,false);
            gameHolder.game_recycler_view.setLayoutManager(layoutManager);

            // Nested scrolling is turned off so the inner list does not take part in scroll
            // gestures with the outer home list.
            gameHolder.game_recycler_view.setNestedScrollingEnabled(false);
            // A recycled holder keeps its inner adapter, which is reused here, and its setData
            // replaces the previous module's games; the instanceof test alone already rejects
            // null.
            if (gameHolder.game_recycler_view.getAdapter() != null && gameHolder.game_recycler_view.getAdapter() instanceof HomeItemGameAdapter){
                HomeItemGameAdapter homeItemGameAdapter = (HomeItemGameAdapter) gameHolder.game_recycler_view.getAdapter();
                homeItemGameAdapter.setFromHome(true);
                homeItemGameAdapter.setData(itemData.getGame_module_detail());
            }else{
                // First bind of this holder: a new inner adapter is made, marked as used from
                // home, attached and then filled.
                HomeItemGameAdapter homeItemGameAdapter = new HomeItemGameAdapter();
                homeItemGameAdapter.setFromHome(true);
                gameHolder.game_recycler_view.setAdapter(homeItemGameAdapter);
                homeItemGameAdapter.setData(itemData.getGame_module_detail());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (dataList !=null){
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "2" selects a topic row; null or any other string gives a game
        // row.
        HomeGameDataBean itemData = dataList.get(position);
        if ("2".equals(itemData.getView_type())){
            return ACTIVITY_TYPE;
        }else{
            return GAME_TYPE;
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    public HomeGameDataBean getItemData(int position){
        return dataList.get(position);
    }

    public List<HomeGameDataBean> getList(){
        return dataList;
    }

    /**
     * Row for one game module: title, subtitle, a more link and an inner list of games.
     */
    public class GameHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView title;
        TextView content;
        TextView tv_more;
        RecyclerView game_recycler_view;
        public GameHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            tv_more = itemView.findViewById(R.id.tv_more);
            game_recycler_view = itemView.findViewById(R.id.game_recycler_view);

        }
    }

    /**
     * Row for one topic: image plus title and subtitle, with the whole row as the tap target.
     */
    public class ActivityHolder extends RecyclerView.ViewHolder{
        View rootView;
        ImageView img;
        TextView title;
        TextView content;
        public ActivityHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            img = itemView.findViewById(R.id.iv_activity_img);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}

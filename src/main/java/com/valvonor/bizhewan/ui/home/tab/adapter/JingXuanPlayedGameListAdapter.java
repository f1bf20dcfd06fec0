/*
 * Shows recently played games in a RecyclerView through the project's BaseAdapter, which supplies
 * mContext, getItem and getItemCount. Each row binds a name and a rounded icon, and a tap opens
 * either an H5 game screen or the game detail page. When the list holds five or more items, the
 * last row also reveals a "more" view wired to the listener passed to the constructor.
 */
package com.valvonor.bizhewan.ui.home.tab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity1;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

public class JingXuanPlayedGameListAdapter extends BaseAdapter<GameDetailBean, JingXuanPlayedGameListAdapter.PlayedListHolder> {
    private final View.OnClickListener mListener;

    public JingXuanPlayedGameListAdapter(FragmentActivity context, View.OnClickListener l) {
        super(context);
        mListener = l;
    }

    @Override
    protected PlayedListHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_jingxuan_played_list, null, false);
        return new PlayedListHolder(itemView);
    }

    @Override
    protected void onBindItemHolder(PlayedListHolder holder, int position) {
        final GameDetailBean item = getItem(position);
        holder.title.setText(item.getName());
        GlideUtil.loadCornerImg(mContext, item.getIcon(), DisplayUtils.dp2px(10), holder.icon);
        // Reset to hidden first because holders are reused; otherwise a holder that was once the
        // last row would keep showing "more".
        holder.more.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locally recorded H5 entries go straight to the game activity with the whole
                // bean; all others open the detail page by gid.
                if (item.isLocalH5Record()) {
                    H5GameActivity1.goH5GameActivity1(mContext, item);
                } else {
                    GameDetailActivity.goGameDetails(mContext, item.getGid());
                }
            }
        });
        // Example: with 5 items only position 4 shows "more"; with 4 items no row does.
        if (getItemCount() >= 5 && position == getItemCount() - 1) {
            holder.more.setVisibility(View.VISIBLE);
            // A null listener leaves "more" visible without setting a handler here.
            if (mListener != null) {
                holder.more.setOnClickListener(mListener);
            }
        }
    }

    static class PlayedListHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View more;

        public PlayedListHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_region_title);
            icon = itemView.findViewById(R.id.item_region_img);
            more = itemView.findViewById(R.id.item_region_more);
        }
    }
}

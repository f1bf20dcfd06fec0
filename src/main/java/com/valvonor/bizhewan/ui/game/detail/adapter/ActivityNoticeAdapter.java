/*
 * Shows a list of game activity, notice and guide entries in a RecyclerView, each row with a
 * coloured type tag, a title and a creation time. setData copies a new list in and redraws
 * everything. onBindViewHolder maps each entry's type code to a tag and sets a row click that
 * opens ActivityNoticeDetailActivity with the entry's content type and notice id.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameActivityNoticeBean;
import com.valvonor.bizhewan.ui.game.detail.ActivityNoticeDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityNoticeAdapter extends RecyclerView.Adapter<ActivityNoticeAdapter.GameItemHolder> {

    /**
     * Backing list owned by the adapter; setData replaces its contents rather than the reference,
     * so callers holding the result of getList keep seeing the current rows.
     */
    List<GameActivityNoticeBean> dataList = new ArrayList<>();

    /**
     * A null argument is ignored and the previous rows stay; otherwise the list is copied in and
     * the whole view is redrawn.
     */
    public void setData(List<GameActivityNoticeBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_notice, parent, false);
        GameItemHolder holder = new GameItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GameItemHolder holder, int position) {
        final GameActivityNoticeBean item = dataList.get(position);
        // Type codes are compared as strings: "1" gives an activity tag, "2" a notice tag and "3"
        // a guide tag, each with its own background.
        if ("1".equals(item.getType())) {
            holder.tv_type.setBackgroundResource(R.drawable.bg_activity_huodong_tag);
            holder.tv_type.setText("活动");
        } else if ("2".equals(item.getType())) {
            holder.tv_type.setBackgroundResource(R.drawable.bg_activity_gonggao_tag);
            holder.tv_type.setText("公告");
        } else if ("3".equals(item.getType())) {
            holder.tv_type.setBackgroundResource(R.drawable.bg_activity_gonglue_tag);
            holder.tv_type.setText("攻略");
        } else {
            holder.tv_type.setBackgroundResource(0);
            holder.tv_type.setText("");
        }
        holder.tv_title.setText(item.getTitle());
        holder.tv_date.setText(item.getCreate_time());
        // A new listener is set on each bind and captures this row's item, so a recycled row never
        // opens the previous entry.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNoticeDetailActivity.goActivityNoticeDetailActivity(holder.rootView.getContext(), item.getContent_type(), item.getNotice_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public GameActivityNoticeBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live internal list; changing it directly skips notifyDataSetChanged.
     */
    public List<GameActivityNoticeBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_type, tv_date;
        View rootView;

        public GameItemHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        }
    }
}

/*
 * Lists a game's promotional activities in a RecyclerView, marking each as ended or current and
 * opening its URL in WebViewSampleActivity when tapped. setData replaces the rows and triggers a
 * full redraw. onBindViewHolder restyles both the state label and the title colour on every bind.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameActivityBean;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

import java.util.ArrayList;
import java.util.List;

public class GameDetailActivityAdapter extends RecyclerView.Adapter<GameDetailActivityAdapter.MyHolder> {

    List<GameActivityBean> dataList = new ArrayList<>();

    /**
     * A null argument is ignored and the old rows stay; otherwise the list contents are replaced
     * and every row is redrawn.
     */
    public void setData(List<GameActivityBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_activity, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final GameActivityBean item = dataList.get(position);
        // Only the string "1" counts as ended; any other value, including null, is shown as the
        // latest activity with a blue tag and title.
        if ("1".equals(item.getIs_over())) {
            holder.tv_state.setText("已结束");
            holder.tv_state.setBackgroundResource(R.drawable.login_round_gray_bg_disable);
            // Both branches set the title colour, because recycled holders would otherwise keep
            // the grey or blue of an earlier row.
            holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.text_grey_decs));
        } else {
            holder.tv_state.setText("最新活动");
            holder.tv_state.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
            holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.blue_common));
        }
        holder.tv_title.setText(item.getTitle());
        // The web view is opened with the activity's URL, and its title is the activity title
        // itself; the listener captures this bind's item, so recycled rows open the right page.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewSampleActivity.goWebViewSample(holder.rootView.getContext(), item.getUrl(), item.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * No bounds check: positions outside 0 to getItemCount() - 1 throw from List.get.
     */
    public GameActivityBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_state, tv_title;
        View rootView;
        ImageView iv_right_icon;

        public MyHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.iv_right_icon = (ImageView) rootView.findViewById(R.id.iv_right_icon);
        }
    }
}

/*
 * Binds home-tab game entries into RecyclerView rows through the project's BottomAdapter. A row
 * shows a section header only at the first position of title_type 1 or 2. Those positions are kept
 * in two fields that persist across binds, so resetTitlePosition has to run whenever the data is
 * replaced. Binding also formats the discount text, picks one of the free, bonus or discount
 * markers, rebuilds the tag chips and makes the row open the game's detail page.
 */
package com.valvonor.bizhewan.ui.home.tab.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.CustomVerticalCenterSpan;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class OtherTabAdapter extends BottomAdapter<HomeTabGameBean, OtherTabAdapter.GameItemHolder> {
    /**
     * First position bound with title_type 1, or -1 until one is bound; once set it stays until
     * resetTitlePosition.
     */
    private int typeTodayFirstPosition = -1;
    private int typeAllFirstPosition = -1;

    public OtherTabAdapter(FragmentActivity context) {
        super(context);
    }

    /**
     * Without this, headers stay on old positions: if the old list started type 1 at 0 and the new
     * one starts it at 3, row 0 keeps the header and row 3 gets none.
     */
    public void resetTitlePosition() {
        typeTodayFirstPosition = -1;
        typeAllFirstPosition = -1;
    }

    @Override
    protected GameItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_tab, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    protected void onBindItemHolder(GameItemHolder holder, int position) {
        HomeTabGameBean gameBean = getItem(position);
        //判断标题是否要展示
        if (gameBean.getTitle_type() == 1) {
            if (typeTodayFirstPosition == -1) {
                typeTodayFirstPosition = position;
            }
        } else if (gameBean.getTitle_type() == 2) {
            if (typeAllFirstPosition == -1) {
                typeAllFirstPosition = position;
            }
        }
        // Example: title_type values [1, 1, 2, 2] give headers at positions 0 and 2. The else
        // branch matters because a recycled holder may still carry a visible header.
        if (typeTodayFirstPosition == position | typeAllFirstPosition == position) {
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        holder.tv_game_type.setVisibility(View.VISIBLE);

        holder.tv_title.setText(gameBean.getTitle_text());
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), gameBean.getIcon(), DisplayUtils.dp2px(16), holder.iv_game);
        holder.tv_game_name.setText(gameBean.getName());
        //格式化折扣字符串，放到textview上
        String formatDiscount = gameBean.getDiscount() + "折";
        SpannableStringBuilder spanStr = new SpannableStringBuilder(formatDiscount);
        CustomVerticalCenterSpan customVerticalCenterSpan = new CustomVerticalCenterSpan(10);
        spanStr.setSpan(customVerticalCenterSpan, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_game_discount.setText(spanStr);
        //判断是否展示免费，福利或折扣标签
        if ("1".equals(gameBean.getIs_free())) {
            holder.iv_free.setVisibility(View.VISIBLE);
            holder.tv_fuli_tag.setVisibility(View.GONE);
            holder.tv_game_discount.setVisibility(View.GONE);
        } else if ("1".equals(gameBean.getIs_bonus())) {
            holder.iv_free.setVisibility(View.GONE);
            holder.tv_fuli_tag.setVisibility(View.VISIBLE);
            holder.tv_game_discount.setVisibility(View.GONE);
        } else {
            holder.iv_free.setVisibility(View.GONE);
            holder.tv_fuli_tag.setVisibility(View.GONE);
            // Any show_discount other than 1 uses INVISIBLE rather than GONE, so the discount
            // keeps its space in the row.
            if (gameBean.getShow_discount() == 1) {
                holder.tv_game_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_game_discount.setVisibility(View.INVISIBLE);
            }
        }

        holder.tv_online_play_num.setText(gameBean.getOnline_user_num() + "人在玩");
        holder.tv_game_type.setText(gameBean.getCategory_name_text());

        holder.tv_start_server_time.setText(
                new Spans.Builder()
                        .text(gameBean.getServer_time_text())
                        .text(gameBean.getServer_type_text())
                        .color(ColorUtils.getColor(R.color.color_FF7B7B7B))
                        .build()
        );

        List<String> tags = gameBean.getTags();
        // The chips are cleared first because the holder may be reused with another game's tags; a
        // null tag list leaves the layout empty.
        holder.flow_tag.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                // Each chip is inflated with the flow layout as parent for its layout params, but
                // it is attached only by the addView below, once per tag.
                View childTag = LayoutInflater.from(holder.flow_tag.getContext())
                        .inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tv_tag = (TextView) childTag.findViewById(R.id.tag_text);
                tv_tag.setText(tag);
                holder.flow_tag.addView(childTag);
            }
        }

        // The lambda captures this bind's gameBean and is replaced on each rebind, so a tap opens
        // the game currently shown.
        holder.rootView.setOnClickListener(v -> {
            GameDetailActivity.goGameDetails(holder.rootView.getContext(), gameBean.getId());
        });
    }

    /**
     * Looks up every child view once per holder so that later binds reuse the references.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        ImageView iv_free;
        TextView tv_title;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        private FlowTagLayout flow_tag;
        TextView tv_fuli_tag;

        public GameItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            iv_free = itemView.findViewById(R.id.iv_free);
            tv_title = itemView.findViewById(R.id.tv_title);

            tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            flow_tag = itemView.findViewById(R.id.flow_tag);
            tv_fuli_tag = itemView.findViewById(R.id.tv_fuli_tag);
        }
    }
}

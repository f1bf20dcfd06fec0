/*
 * Shows recommended games as rows of a RecyclerView, using the list kept by BaseAdapter. setData
 * swaps in a new list and redraws everything. onCreateItemHolder inflates one row layout per
 * holder, and onBindItemHolder passes the item at each position to SuggestHolder.bindData.
 * bindData fills the icon, name, discount, welfare tags, online count, category and start-server
 * text, and makes the row open the game detail page by gid. Every bind rebuilds each view's
 * content, so a recycled holder never shows data from an earlier game.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.CustomVerticalCenterSpan;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

public class HomeSuggestAdapter extends BaseAdapter<GameBean, HomeSuggestAdapter.SuggestHolder> {

    public HomeSuggestAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Clears the stored items first, so the call replaces the list instead of appending to it,
     * then redraws the whole list because no per-item change is tracked.
     */
    public void setData(List<GameBean> list) {
        clearList();
        getLists().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected SuggestHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_item_game, parent, false);
        return new SuggestHolder(inflate);
    }

    @Override
    protected void onBindItemHolder(SuggestHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    public class SuggestHolder extends RecyclerView.ViewHolder {
        /**
         * 游戏头像
         */
        ImageView iv_game;
        /**
         * 游戏名字
         */
        TextView tv_game_name;
        /**
         * 游戏类型
         */
        TextView tv_game_type;
        /**
         * 游戏折扣
         */
        TextView tv_game_discount;
        /**
         * 开服时间
         */
        TextView tv_start_server_time;
        /**
         * 游戏福利标签
         */
        FlowTagLayout flow_tag;
        /**
         * 在线游玩人数
         */
        TextView tv_online_play_num;

        public SuggestHolder(@NonNull View itemView) {
            super(itemView);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            flow_tag = itemView.findViewById(R.id.flow_tag);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
        }

        public void bindData(GameBean gameBean) {
            // The discount is shown only when the flag is exactly 1. INVISIBLE, rather than GONE,
            // keeps the badge's space so the row layout stays the same either way.
            if (gameBean.getShow_discount() == 1) {
                tv_game_discount.setVisibility(View.VISIBLE);
            } else {
                tv_game_discount.setVisibility(View.INVISIBLE);
            }
            GlideUtil.loadCornerImg(iv_game.getContext(), gameBean.getIcon(), DisplayUtils.dp2px(8), iv_game);
            tv_game_name.setText(gameBean.getName());
            // The 折 unit is added after the number, and the span covers only that last character:
            // for "3.5折" the length is 4, so the span runs from 3 to 4.
            SpannableStringBuilder builder = new SpannableStringBuilder(gameBean.getDiscount() + "折");
            builder.setSpan(new CustomVerticalCenterSpan(10), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_game_discount.setText(builder);
            // A new listener is set on every bind and captures this gameBean, so a recycled row
            // opens the game it now shows.
            itemView.setOnClickListener(v -> {
                GameDetailActivity.goGameDetails(itemView.getContext(), gameBean.getGid());
            });

            // 游戏福利标签
            final List<String> tags = gameBean.getTags();
            // Holders are recycled, so the old tag views are cleared before adding; otherwise
            // tags from the previous game would pile up or linger.
            if (flow_tag != null) {
                flow_tag.removeAllViews();
            }
            // Null tags leave the cleared flow empty. Each tag view is inflated with attachToRoot
            // false and then added explicitly, once per tag.
            if (tags != null && flow_tag != null) {
                for (int i = 0; i < tags.size(); i++) {
                    final String tip = tags.get(i);
                    final View button = LayoutInflater.from(flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, flow_tag, false);
                    TextView tag_text = button.findViewById(R.id.tag_text);
                    tag_text.setText(tip);
                    flow_tag.addView(button);
                }
            }

            tv_online_play_num.setText(gameBean.getOnline_user_num() + "人在玩");

            tv_game_type.setText(gameBean.getCategory_name_text());
            // 开服日期着色
            SpannableStringBuilder spannableString = new SpannableStringBuilder(gameBean.getGame_start_server_text());
            String game_start_server_replace = gameBean.getGame_start_server_replace();
            if (!TextUtils.isEmpty(game_start_server_replace)) {
                // Only the first match is coloured: with text "今天10:00开服" and replace "10:00",
                // indexOf is 2 and the span covers 2 to 7. An empty replace string or no match
                // leaves the text plain.
                int indexOf = gameBean.getGame_start_server_text().indexOf(game_start_server_replace);
                if (indexOf >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_verify)), indexOf
                            , indexOf + game_start_server_replace.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv_start_server_time.setText(spannableString);

        }
    }
}

/*
 * Binds game rows through the onCreateItemHolder and onBindItemHolder hooks of BottomAdapter,
 * taking each row's data from getItem. Each row shows the icon, the name and the category. It also
 * shows a rank badge that setShowOrder can hide, and either a free marker or a discount with a
 * styled unit. The rest of the row is a set of tag views rebuilt from the game's tags, a
 * player-count line and a two-part server time line. Tapping a row opens GameDetailActivity for
 * the game's gid.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.CustomVerticalCenterSpan;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class SearchTypeGameAdapter extends BottomAdapter<GameBean, SearchTypeGameAdapter.GameItemHolder> {
    /**
     * Defaults to true, so badges show unless setShowOrder(false) is called.
     */
    private boolean showOrder=true;
    public SearchTypeGameAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Only changes the field and makes no notify call, so rows already bound keep their badge
     * state until they are rebound.
     */
    public void setShowOrder(boolean showOrder) {
        this.showOrder = showOrder;
    }

    @Override
    protected GameItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_type_game, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    protected void onBindItemHolder(GameItemHolder holder, int position) {
        GameBean item = getItem(position);
        // Free games remove the discount with GONE. For paid games, a show_discount other than 1
        // uses INVISIBLE, which keeps the label's space.
        if ("1".equals(item.getIs_free())){
            //是否免费 1是 0否
            holder.iv_free.setVisibility(View.VISIBLE);
            holder.tv_game_discount.setVisibility(View.GONE);
        }else {
            holder.iv_free.setVisibility(View.GONE);
            if (item.getShow_discount()==1){
                holder.tv_game_discount.setVisibility(View.VISIBLE);
            }else {
                holder.tv_game_discount.setVisibility(View.INVISIBLE);
            }
        }

        if (showOrder){
            holder.iv_order.setVisibility(View.VISIBLE);
        }else {
            holder.iv_order.setVisibility(View.GONE);
        }

        // The number is always set, even over the first three drawables, so position 0 shows "1".
        // Positions 3 and up share one drawable.
        holder.iv_order.setText((position+1)+"");
        if (position==0){
            holder.iv_order.setBackgroundResource(R.drawable.ic_search_type_game_one);
        }else if (position==1){
            holder.iv_order.setBackgroundResource(R.drawable.ic_search_type_game_two);
        }else if (position==2){
            holder.iv_order.setBackgroundResource(R.drawable.ic_search_type_game_three);
        }else {
            holder.iv_order.setBackgroundResource(R.drawable.ic_search_type_game_other);
        }
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(16), holder.iv_game);
        holder.tv_game_name.setText(item.getName());

        // discount_text wins when it is non-null and non-empty; otherwise discount is used. For
        // example, discount "3.5" with an empty discount_text becomes "3.5折".
        String discount=item.getDiscount();
        if (item.getDiscount_text()!=null&&item.getDiscount_text().length()>0){
            discount=item.getDiscount_text();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(discount + "折");
        // The span covers only the final unit character, from length-1 to length, which is indexes
        // 3 to 4 in "3.5折".
        builder.setSpan(new CustomVerticalCenterSpan(10), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_game_discount.setText(builder);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(),item.getGid());
            }
        });
        List<String> tags = item.getTags();
        // Clearing first matters because holders are recycled; without it, a reused row would keep
        // the previous game's tags and add the new ones after them. flow_tag is null-checked
        // before each use.
        if(holder.flow_tag != null){
            holder.flow_tag.removeAllViews();
        }
        if(tags != null && holder.flow_tag != null){
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                // Each tag gets its own inflated view. Passing false leaves the attaching to the
                // explicit addView call that follows.
                View tagItem = LayoutInflater.from(holder.flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tag_text = tagItem.findViewById(R.id.tag_text);
                tag_text.setText(tag);
                holder.flow_tag.addView(tagItem);
            }
        }
        String user_num_text = item.getUser_num_text();
        // TextUtils.isEmpty covers both null and "", and either falls back to online_user_num with
        // a fixed suffix.
        if(TextUtils.isEmpty(user_num_text)){
            holder.tv_online_play_num.setText(item.getOnline_user_num()+"人在玩");
        }else{
            holder.tv_online_play_num.setText(user_num_text);
        }

        // Made visible on every bind, whatever state the recycled holder had.
        holder.tv_game_type.setVisibility(View.VISIBLE);
        holder.tv_game_type.setText(item.getType_name_text());
        // Joins server_time_text and server_type_text, with the color call placed after the type
        // segment.
        holder.tv_start_server_time.setText(new Spans.Builder().text(item.getServer_time_text())
                .text(item.getServer_type_text()).color(ColorUtils.getColor(R.color.color_FF7B7B7B)).build());
    }

    /**
     * Returns -2 from BottomAdapter's other-item view type hook. onCreateItemHolder ignores
     * viewType, so every row it creates uses the same layout.
     */
    @Override
    protected int getOtherItemViewType() {
        return -2;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_discount;
        TextView iv_order;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        /**
         * Private, yet onBindItemHolder can read it because the holder is an inner class of the
         * adapter.
         */
        private FlowTagLayout flow_tag;
        ImageView iv_free;


        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            iv_order = itemView.findViewById(R.id.iv_order);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            flow_tag = itemView.findViewById(R.id.flow_tag);
            iv_free=itemView.findViewById(R.id.iv_free);
            tv_game_discount=itemView.findViewById(R.id.tv_game_discount);
        }
    }
}

/*
 * Renders game rows for home sections on top of BaseAdapter: icon, name, optional rank number,
 * discount or free badge, tags, player or reservation count, category and server-open text. Two
 * flags set from outside change every row. canOrder shows the 1-based rank and narrows the name
 * margin. isReservation switches rows to reservation mode, with a reserve button and a reserved
 * count. Both flags are read only inside bindData, so set them before rows are bound. A row tap
 * opens game details; in reservation mode the button opens ReservationTipsDialog, whose callback
 * marks the game reserved and rebinds that row.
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
import com.valvonor.bizhewan.dialog.ReservationTipsDialog;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.CustomVerticalCenterSpan;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class HomeCommonTitleListAdapter extends BaseAdapter<GameBean, HomeCommonTitleListAdapter.SuggestHolder> {

    /**
     * Read on every bind; changing it alone does not redraw rows that are already shown.
     */
    private boolean canOrder = false;

    /**
     * Also decides whether the reserve button reacts to clicks, because its listener checks this
     * field at click time.
     */
    private boolean isReservation = false;

    public HomeCommonTitleListAdapter(FragmentActivity context) {
        super(context);
    }

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
    }

    public void setReservation(boolean reservation) {
        isReservation = reservation;
    }

    @Override
    protected SuggestHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_with_title_item_game, parent, false);
        return new SuggestHolder(view);
    }

    @Override
    protected void onBindItemHolder(SuggestHolder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    /**
     * Unlike the null-guarded setData in the other adapters here, a null list reaches addAll and
     * throws NullPointerException. An empty list clears all rows.
     */
    @Override
    public void setData(List<GameBean> data) {
        clearList();
        getLists().addAll(data);
        notifyDataSetChanged();
    }

    public class SuggestHolder extends RecyclerView.ViewHolder {

        ImageView iv_game;

        TextView tv_order;

        TextView tv_game_name;

        TextView tv_game_discount;

        ImageView iv_free;

        TextView tv_start_server_time;

        FlowTagLayout flow_tag;

        TextView tv_game_type;

        TextView tv_online_play_num;
        TextView tv_reservation;

        public SuggestHolder(View itemView) {
            super(itemView);
            this.iv_game = itemView.findViewById(R.id.iv_game);
            this.tv_order = itemView.findViewById(R.id.tv_order);
            this.tv_game_name = itemView.findViewById(R.id.tv_game_name);
            this.tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            this.iv_free = itemView.findViewById(R.id.iv_free);
            this.tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            this.flow_tag = itemView.findViewById(R.id.flow_tag);
            this.tv_game_type = itemView.findViewById(R.id.tv_game_type);
            this.tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
            this.tv_reservation = itemView.findViewById(R.id.tv_reservation);
        }

        public void bindData(GameBean gameBean, int position) {
            // Reservation mode hides both the free badge and the discount. Otherwise a free game
            // (is_free "1") shows only the badge. A paid game shows the discount when
            // show_discount is 1; when it is not, INVISIBLE keeps the discount's space so nearby
            // views don't shift.
            if (isReservation) {
                tv_reservation.setVisibility(View.VISIBLE);
                iv_free.setVisibility(View.GONE);
                tv_game_discount.setVisibility(View.GONE);
            } else {
                tv_reservation.setVisibility(View.GONE);
                if ("1".equals(gameBean.getIs_free())) {//0:不免费  1:免费
                    iv_free.setVisibility(View.VISIBLE);
                    tv_game_discount.setVisibility(View.GONE);
                } else {
                    iv_free.setVisibility(View.GONE);
                    if (gameBean.getShow_discount() == 1) {//"show_discount":1, //是否显示折扣信息 0-不显示1-显示
                        tv_game_discount.setVisibility(View.VISIBLE);
                    } else {
                        tv_game_discount.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The cast assumes the name view's parent gives margin layout params. Both branches
            // set the start margin because recycled holders would otherwise keep the other mode's
            // margin: 9dp with the rank shown, 13dp without it.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv_game_name.getLayoutParams();
            if (canOrder) {
                tv_order.setVisibility(View.VISIBLE);
                marginLayoutParams.setMarginStart(DisplayUtils.dp2px(9));
                tv_game_name.setLayoutParams(marginLayoutParams);
            } else {
                tv_order.setVisibility(View.GONE);
                marginLayoutParams.setMarginStart(DisplayUtils.dp2px(13));
                tv_game_name.setLayoutParams(marginLayoutParams);
            }

            // Position is 0-based, so the first row shows "1".
            tv_order.setText(position + 1 + "");
            GlideUtil.loadCornerImg(iv_game.getContext(), gameBean.getIcon(), DisplayUtils.dp2px(16), iv_game);
            tv_game_name.setText(gameBean.getName());
            // The text is the discount followed by 折, and the span covers only that last
            // character. For example, 8.5 gives "8.5折" of length 4, with the span on index 3 to 4.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(gameBean.getDiscount() + "折");
            spannableStringBuilder.setSpan(new CustomVerticalCenterSpan(10), spannableStringBuilder.length() - 1, spannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_game_discount.setText(spannableStringBuilder);
            itemView.setOnClickListener(v -> GameDetailActivity.goGameDetails(itemView.getContext(), gameBean.getGid()));

            List<String> tags = gameBean.getTags();
            // Tags are cleared first so recycled rows lose earlier tags. The null checks let a
            // layout without flow_tag still bind.
            if (flow_tag != null) {
                flow_tag.removeAllViews();
            }
            if (tags != null && flow_tag != null) {
                for (int i = 0; i < tags.size(); i++) {
                    String str = tags.get(i);
                    View tagView = LayoutInflater.from(flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, flow_tag, false);
                    TextView textView = tagView.findViewById(R.id.tag_text);
                    textView.setText(str);
                    flow_tag.addView(tagView);
                }
            }
            // Reservation mode shows the subscriber count. Otherwise the server's user_num_text is
            // used, falling back to the online count plus 人在玩 when that text is null or empty.
            if (isReservation) {
                tv_online_play_num.setText(String.format("%d人已预约", gameBean.getSubscribe_num()));
            } else {
                String str = gameBean.getUser_num_text();
                if (TextUtils.isEmpty(str)) {
                    tv_online_play_num.setText(gameBean.getOnline_user_num() + "人在玩");
                } else {
                    tv_online_play_num.setText(str);
                }
            }

            tv_game_type.setText(gameBean.getCategory_name_text());
            // A null server time becomes an empty string; the server type text is then appended
            // after it.
            String startServerTime = "";
            if (gameBean.getServer_time_text() != null) {
                startServerTime = gameBean.getServer_time_text();
            }
            CharSequence startServerTimeSpannable = new Spans.Builder()
                    .text(startServerTime)
                    .text(gameBean.getServer_type_text())
                    .color(ColorUtils.getColor(R.color.color_FF7B7B7B))
                    .build();
            tv_start_server_time.setText(startServerTimeSpannable);

            // An already reserved game shows 已预约 and the button is disabled; otherwise it reads 预约
            // and is enabled.
            if (gameBean.getHad_subscribe() == 1) {//0:没有预约 1:已预约
                tv_reservation.setText("已预约");
                tv_reservation.setEnabled(false);
            } else {
                tv_reservation.setText("预约");
                tv_reservation.setEnabled(true);
            }
            tv_reservation.setFocusable(false);
            // Acts only in reservation mode. The dialog callback sets had_subscribe to 1 on the
            // bean and calls notifyItemChanged for the position captured at bind time. The rebind
            // then shows 已预约 with the button disabled.
            tv_reservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReservation) {
                        new ReservationTipsDialog(mContext, gameBean.getGid())
                                .setCallback(() -> {
                                    gameBean.setHad_subscribe(1);
                                    notifyItemChanged(position);
                                }).showDialog();
                    }
                }
            });
        }
    }
}

/*
 * Lists recent game packages for selection. Each row shows the game icon, package name, platform,
 * and first and later discount. setData fills the rows, and onCreateViewHolder stamps a text
 * watermark onto each newly inflated row. onBindViewHolder fills the fields and forwards a tapped
 * row's item to the SelectedGameCallback given at construction.
 */
package com.valvonor.bizhewan.ui.game.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.WaterMarkTextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectRecentGameAdapter extends RecyclerView.Adapter<SelectRecentGameAdapter.PayWayHolder> {
    private List<RecentGameBean> dataList = new ArrayList<>();
    private TranslateAnimation downAnimation;
    private TranslateAnimation upAnimation;
    private int selectedPosition = 0;
    /**
     * Called on every row tap without a null check, so it must be non-null before rows can be
     * tapped.
     */
    private SelectedGameCallback callback;

    public SelectRecentGameAdapter(SelectedGameCallback selectedCallback) {
        this.callback = selectedCallback;
    }

    /**
     * A null list is ignored. Otherwise the rows are replaced by a copy of the list's contents and
     * all rows redraw.
     */
    public void setData(List<RecentGameBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_recent_game, parent, false);
        // The watermark is built once per created holder, not per bind, so recycled rows keep the
        // text made when they were inflated.
        View layout_water_mark = root.findViewById(R.id.layout_water_mark);
        // Fallback id from the current time as month, day and minute, e.g. 5 March at 14:07 gives
        // 030507; a logged-in user's uid replaces it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddmm");
        String waterMarkId = simpleDateFormat.format(new Date());
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            waterMarkId = currentUser.getUid();
        }
        new WaterMarkTextUtil().setWaterMarkTextBg(layout_water_mark, layout_water_mark.getContext(), "禁止泄露折扣" + waterMarkId,
                layout_water_mark.getResources().getColor(R.color.text_gray_c6));
        return new PayWayHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        RecentGameBean item = dataList.get(position);
        // The game icon gets 8dp rounded corners, while the platform icon below is loaded without
        // rounding.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getGame_icon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(item.getPackage_name());
        holder.tv_platform_name.setText(item.getPlatform_name());
        GlideUtil.loadImg(holder.iv_platform_icon.getContext(), item.getPlatform_icon(), holder.iv_platform_icon);
        // Both discounts are shown as the raw value followed by the 折 suffix, with no further
        // formatting.
        holder.tv_first_discount.setText(item.getFirst_discount() + "折");
        holder.tv_continue_discount.setText(item.getLater_discount() + "折");
        // Only a show_discount of 1 reveals the discount block; any other value hides it.
        if (item.getShow_discount() == 1) {
            holder.ll_zhekou.setVisibility(View.VISIBLE);
        } else {
            holder.ll_zhekou.setVisibility(View.GONE);
        }
        // Each bind sets a new listener that holds this row's item, so a recycled view reports the
        // item it currently shows.
        holder.rootView.setOnClickListener(v -> {
            callback.onSelected(item);
        });
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class PayWayHolder extends RecyclerView.ViewHolder {

        ImageView iv_game;
        TextView tv_game_name;
        ImageView iv_platform_icon;
        TextView tv_platform_name;
        TextView tv_first_discount;
        TextView tv_continue_discount;
        LinearLayout ll_zhekou;
        /**
         * Kept so the whole row, not just one child view, takes the tap.
         */
        View rootView;

        public PayWayHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            iv_game = rootView.findViewById(R.id.iv_game);
            tv_game_name = rootView.findViewById(R.id.tv_game_name);
            iv_platform_icon = rootView.findViewById(R.id.iv_platform_icon);
            tv_platform_name = rootView.findViewById(R.id.tv_platform_name);
            ll_zhekou = rootView.findViewById(R.id.ll_zhekou);
            tv_first_discount = rootView.findViewById(R.id.tv_first_discount);
            tv_continue_discount = rootView.findViewById(R.id.tv_continue_discount);
        }
    }

    public interface SelectedGameCallback {
        void onSelected(RecentGameBean item);
    }

    public RecentGameBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the backing list itself; edits made through it need a notify call before rows
     * redraw.
     */
    public List<RecentGameBean> getList() {
        return dataList;
    }
}

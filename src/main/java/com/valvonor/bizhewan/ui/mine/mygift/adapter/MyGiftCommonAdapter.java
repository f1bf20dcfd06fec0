/*
 * Binds MyGiftPackageBean rows for a single gift-status tab. The type is fixed per adapter
 * instance, and it decides the button's label and background and whether tapping the button copies
 * the gift code. Tapping anywhere else on a row opens a GiftInfoDialog for that item, whatever the
 * type. setData replaces the whole list, and a null argument is ignored.
 */
package com.valvonor.bizhewan.ui.mine.mygift.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.MyGiftPackageBean;
import com.valvonor.bizhewan.ui.mine.mygift.GiftInfoDialog;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGiftCommonAdapter extends RecyclerView.Adapter<MyGiftCommonAdapter.GameItemHolder> {
    private List<MyGiftPackageBean> dataList = new ArrayList<>();
    /**
     * Expected to be 1 (usable), 2 (expired) or 3 (not yet due), matching MyGiftBagPagerAdapter's
     * constants. Any other value leaves the button as the layout defines it and makes it do
     * nothing.
     */
    private int type;

    public MyGiftCommonAdapter(int type) {
        this.type = type;
    }

    /**
     * A null list keeps the current rows; an empty list clears them.
     */
    public void setData(List<MyGiftPackageBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_gift_common, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder( final GameItemHolder holder, int position) {
        final MyGiftPackageBean item = dataList.get(position);
        // The corner radius is 8dp, converted to pixels for the current screen density.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getGame_icon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_gift_name.setText(item.getGift_title());
        holder.tv_game_name.setText(item.getGame_name());
        // Shows the range as "start至end". A null time would appear as the text "null", since Java
        // string concatenation prints it that way.
        holder.tv_expiration_date.setText(item.getStart_time() + "至" + item.getEnd_time());
        holder.tv_gift_code.setText(item.getGift_code());
        if (type == 1) {
            holder.tv_btn.setText("复制");
            holder.tv_btn.setBackgroundResource(R.drawable.my_gift_btn_copy_bg);
        } else if (type == 2) {
            holder.tv_btn.setText("已过期");
            holder.tv_btn.setBackgroundResource(R.drawable.my_gift_btn_expire_bg);
        } else if (type == 3) {
            holder.tv_btn.setText("未到期");
            holder.tv_btn.setBackgroundResource(R.drawable.my_gift_btn_copy_bg);
        }
        // Set on every bind so that a recycled holder acts on its current item rather than the one
        // it first showed.
        holder.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Goes through the application context to reach the clipboard service, then
                    // replaces the clipboard with this item's gift code.
                    ClipboardManager cm = (ClipboardManager) holder.tv_btn.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(item.getGift_code());
                    // 显示toast提示框
                    ToastUtil.show("复制成功！");
                }
            }
        });

        // Opens the detail dialog for every type, including expired and not-yet-due gifts.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GiftInfoDialog giftInfoDialog = new GiftInfoDialog(holder.rootView.getContext());
                giftInfoDialog.setGiftData(item);
                giftInfoDialog.setCanceledOnTouchOutside(true);
                giftInfoDialog.show();


            }
        });

    }

    @Override
    public int getItemCount() {

        return dataList != null ? dataList.size() : 0;
    }

    public MyGiftPackageBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's own list rather than a copy; callers who change it must call a notify
     * method themselves.
     */
    public List<MyGiftPackageBean> getList() {
        return dataList;
    }

    /**
     * Looks each child view up once per inflated row, so binding only sets values.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_game;
        TextView tv_gift_name;
        TextView tv_game_name;
        TextView tv_expiration_date;
        TextView tv_gift_code;
        TextView tv_btn;
        View rootView;

        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_gift_name = itemView.findViewById(R.id.tv_gift_name);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_expiration_date = itemView.findViewById(R.id.tv_expiration_date);
            tv_gift_code = itemView.findViewById(R.id.tv_gift_code);
            tv_btn = itemView.findViewById(R.id.tv_btn);
        }
    }
}

/*
 * Lists a game's gift packs, each row showing the title, the content and either the remaining
 * count or the code already claimed. setData copies the caller's list into dataList, while
 * setGameIcon and setGameName store details that every row shares and that the detail dialog
 * receives. On each bind the row's button takes one of three states: copy the code when has_got is
 * 1, disabled when left_num is 0, otherwise claim through GameDetailRepository. A successful claim
 * updates the bean in place, refreshes its row and shows a ReceiveSuccessDialog that is reused
 * across claims, and tapping the row opens a GameGiftInfoDialog for that pack.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GiftPackageBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.GameGiftInfoDialog;
import com.valvonor.bizhewan.ui.game.detail.ReceiveSuccessDialog;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPackageAdapter extends RecyclerView.Adapter<GiftPackageAdapter.GameItemHolder> {

    /**
     * Built on the first successful claim and then kept, so a later claim dismisses and re-shows
     * this same dialog with the new code instead of stacking a second one.
     */
    private ReceiveSuccessDialog receiveSuccessDialog;

    /**
     * 游戏名称和图标
     */
    private String gameIcon;
    private String gameName;

    /**
     * Refreshes every row because all rows draw this same icon; setGameName below does not
     * refresh, since the name is only read when a row is tapped.
     */
    public void setGameIcon(String icon){
        this.gameIcon = icon;
        notifyDataSetChanged();
    }

    public void setGameName(String name){
        this.gameName = name;
    }

    /**
     * Owned by the adapter; setData copies into it rather than keeping the caller's list, and the
     * claim callback finds beans in it again with indexOf.
     */
    List<GiftPackageBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<GiftPackageBean > list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public GiftPackageAdapter.GameItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_package, parent, false);
        return new GameItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GameItemHolder holder, final int position) {
        // Held final so the click listeners and the asynchronous claim callback work on this bean,
        // not on whatever the holder shows after it is recycled.
        final GiftPackageBean item = dataList.get(position);
        // Drawn with 8dp rounded corners; skipped while no icon has been set.
        if(gameIcon != null){
            GlideUtil.loadCornerImg(holder.iv_gift_ic.getContext(),gameIcon,DisplayUtils.dp2px(8),holder.iv_gift_ic);
        }
        holder.tv_gift_name.setText(item.getTitle());
        holder.tv_gift_content.setText("礼包内容："+item.getContent());
        // A has_got of 1 means this user already claimed the pack, so the count line shows the
        // code instead of the remaining number.
        if(item.getHas_got() == 1){//已领取
            holder.tv_gift_count.setText("礼包码："+item.getGift_code());
            holder.tv_receive_btn.setText("复制");
            holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_copy_bg);
            holder.tv_receive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager manager = (ClipboardManager) holder.tv_gift_count.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(item.getGift_code());
                    ToastUtil.show("复制成功！");
                }
            });
        }else{
            holder.tv_gift_count.setText("剩余："+item.getLeft_num());
            // Only a count of exactly 0 selects the sold-out state; any other count offers the
            // claim button.
            if(item.getLeft_num() == 0){//已领完
                holder.tv_receive_btn.setClickable(false);
                holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_disable_bg);
                holder.tv_receive_btn.setText("已领完");
            }else{
                holder.tv_receive_btn.setClickable(true);
                holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_blue_enable_bg);
                holder.tv_receive_btn.setText("领取");
                holder.tv_receive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//领取
                        // A logged-out user is sent to login and no request is made; they must tap
                        // again after logging in.
                        if(UserManager.getInstance().isNotLogin()){
                            LoginActivity.goLoginActivity(holder.tv_receive_btn.getContext());
                        }else{
                            // Disabled before the request so repeated taps can't send duplicate
                            // claims while one is pending; onFailure turns it back on.
                            holder.tv_receive_btn.setClickable(false);
                            GameDetailRepository.getInstance().receiveGift(item.getGift_id(), new ResultCallback<GiftPackageBean>() {
                                @Override
                                public void onFailure(int code, String msg) {
                                    holder.tv_receive_btn.setClickable(true);
                                }

                                @Override
                                public void onSuccess(GiftPackageBean result) {
                                    // The bean is updated locally instead of reloading the list:
                                    // for example left_num 5 becomes 4, has_got becomes 1 and the
                                    // returned code is stored, so the rebind below draws the copy
                                    // state.
                                    item.setLeft_num(item.getLeft_num()-1);
                                    item.setHas_got(1);
                                    item.setGift_code(result.getGift_code());
                                    // The position is looked up again because the list may have
                                    // been replaced while the request was pending; a bean no
                                    // longer in dataList gets no refresh.
                                    int index = dataList.indexOf(item);
                                    if(index >= 0){
                                        notifyItemChanged(index);
                                    }
                                    if(receiveSuccessDialog != null){
                                        receiveSuccessDialog.dismiss();
                                    }else{
                                        // Created from the row's context, so it belongs to the
                                        // screen showing the list.
                                        receiveSuccessDialog = new ReceiveSuccessDialog(holder.iv_gift_ic.getContext());
                                    }
                                    receiveSuccessDialog.setGiftCode(result.getGift_code());
                                    receiveSuccessDialog.show();
                                }
                            });
                        }
                    }
                });
            }
        }
        // gameName and gameIcon are read when the row is tapped, so values set after binding are
        // still used.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameGiftInfoDialog giftInfoDialog = new GameGiftInfoDialog(holder.rootView.getContext());
                giftInfoDialog.setGiftData(item);
                giftInfoDialog.setGameName(gameName);
                giftInfoDialog.setGameIcon(gameIcon);
                giftInfoDialog.setCanceledOnTouchOutside(true);
                giftInfoDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 :dataList.size();
    }

    public GiftPackageBean getItemData(int position){
        return dataList.get(position);
    }
    /**
     * Returns the adapter's own list; changes made through it are not followed by any notify call,
     * so the caller must refresh the rows.
     */
    public List<GiftPackageBean> getList(){
        return dataList;
    }
    /**
     * Looks up the row's views once when the holder is created, so binds only set their contents.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_gift_ic;
        TextView tv_gift_name;
        TextView tv_gift_content;
        TextView tv_gift_count;
        TextView tv_receive_btn;
        public GameItemHolder(View view) {
            super(view);
            rootView = view;
            iv_gift_ic = view.findViewById(R.id.iv_gift_ic);
            tv_gift_name = view.findViewById(R.id.tv_gift_name);
            tv_gift_content = view.findViewById(R.id.tv_gift_content);
            tv_gift_count = view.findViewById(R.id.tv_gift_count);
            tv_receive_btn = view.findViewById(R.id.tv_receive_btn);
        }
    }
}

/*
 * Lists the gifts of one group and handles the button on each one. Binding picks the button's look
 * from btn_type. A tap acts on btn_type first (copy the code, or share through ShareGiftCallback)
 * and otherwise on get_type (request a code, show a dialog, or join a team). A code request goes
 * through GameDetailRepository and, on success, switches that gift to the copy state in place.
 * Tapping anywhere else on the row opens a detail dialog for the gift.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GiftPackageBean;
import com.valvonor.bizhewan.model.mine.InviteInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.game.detail.GameFloatBallGiftDialog;
import com.valvonor.bizhewan.ui.game.detail.GameGiftDetailDialog;
import com.valvonor.bizhewan.ui.game.detail.GameGiftPackageActivity;
import com.valvonor.bizhewan.ui.game.detail.GameMonthCardGiftDialog;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GameGiftPackageSubAdapter extends RecyclerView.Adapter<GameGiftPackageSubAdapter.GameItemHolder> {

    /**
     * Receives share taps for btn_type 4; while it is null those taps do nothing.
     */
    private ShareGiftCallback mShareGiftCallback;

    public void setmShareGiftCallback(ShareGiftCallback shareGiftCallback) {
        mShareGiftCallback = shareGiftCallback;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView tv_gift_title;
        TextView tv_gift_content;
        TextView tv_gift_num;
        TextView tv_gift_code;
        TextView tv_receive_btn;

        public GameItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_gift_title = itemView.findViewById(R.id.tv_gift_title);
            tv_gift_content = itemView.findViewById(R.id.tv_gift_content);
            tv_gift_num = itemView.findViewById(R.id.tv_gift_num);
            tv_gift_code = itemView.findViewById(R.id.tv_gift_code);
            tv_receive_btn = itemView.findViewById(R.id.tv_receive_btn);
        }
    }

    /**
     * Backing list; getGameGiftCode changes its entries in place after a successful request.
     */
    List<GiftPackageBean> dataList = new ArrayList<>();

    public void setData(List<GiftPackageBean> data) {
        // A null list is ignored and the previous gifts stay.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_gift_package_sub, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameItemHolder holder, final int position) {
        final GiftPackageBean item = dataList.get(position);

        // A new listener on each bind captures this bind's item, so a rebound row always opens the
        // gift it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameGiftDetailDialog gameGiftDetailDialog = new GameGiftDetailDialog(holder.rootView.getContext());
                gameGiftDetailDialog.setmGiftPackageBean(item);
                gameGiftDetailDialog.show();

            }
        });


        holder.tv_gift_title.setText(item.getTitle());
        holder.tv_gift_content.setText(item.getContent());

        // btn_type 1 is a claim button and 2 shows the gift code with a copy button. Types 3 and
        // any unknown value use the disabled background, and 4 is a share button. Only type 2
        // hides the remaining count and shows the code instead.
        if(item.getBtn_type() == 1) {
            holder.tv_gift_num.setVisibility(View.VISIBLE);
            holder.tv_gift_code.setVisibility(View.GONE);
            holder.tv_receive_btn.setText("领取");
            holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.white));
            holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
        }else if(item.getBtn_type() == 2) {
            holder.tv_gift_num.setVisibility(View.GONE);
            holder.tv_gift_code.setVisibility(View.VISIBLE);
            holder.tv_receive_btn.setText("复制");
            holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.blue_common));
            holder.tv_receive_btn.setBackgroundResource(R.drawable.blue_common_line_corner_bg);
        }else if(item.getBtn_type() == 3) {
            holder.tv_gift_num.setVisibility(View.VISIBLE);
            holder.tv_gift_code.setVisibility(View.GONE);
            holder.tv_receive_btn.setText("领取");
            holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.white));
            holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_disable_bg);
        } else if(item.getBtn_type() == 4) {
            holder.tv_gift_num.setVisibility(View.VISIBLE);
            holder.tv_gift_code.setVisibility(View.GONE);
            holder.tv_receive_btn.setText("分享");
            holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.blue_common));
            holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_share_btn_bg);
        } else {
            holder.tv_gift_num.setVisibility(View.VISIBLE);
            holder.tv_gift_code.setVisibility(View.GONE);
            holder.tv_receive_btn.setText("领取");
            holder.tv_receive_btn.setTextColor(holder.tv_receive_btn.getContext().getResources().getColor(R.color.white));
            holder.tv_receive_btn.setBackgroundResource(R.drawable.btn_gift_disable_bg);
        }

        // Both texts are filled whatever the btn_type is; the visibility set above decides which
        // one the user sees.
        holder.tv_gift_num.setText("剩余："+ item.getLeft_rate());
        holder.tv_gift_code.setText("礼包码："+ item.getGift_code());

        holder.tv_receive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_type is checked first. A type 3 or unknown button is drawn disabled but
                // still falls through to the get_type branch below.
                if(item.getBtn_type() == 2) {
                    ClipboardManager cmb = (ClipboardManager) holder.tv_receive_btn.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(item.getGift_code());
                    ToastUtil.show("复制成功！");
                } else if(item.getBtn_type() == 4) {

                    InviteInfoBean share_info = item.getShare_info();
                    if (mShareGiftCallback != null) {
                        mShareGiftCallback.onShare(share_info);
                    }
                }else {
                    // get_type 1 and any unknown get_type request a code. The double-click check
                    // drops a repeated tap, so one gift does not get two requests at once.
                    if(item.getGet_type() == 1) {
                        if(!DoubleClickCheck.isFastDoubleClick()) {
                            getGameGiftCode(item.getGift_id() + "", position);
                        }
                    }else if(item.getGet_type() == 2) {
                        GameFloatBallGiftDialog gameFloatBallGiftDialog = new GameFloatBallGiftDialog(holder.tv_receive_btn.getContext());
                        gameFloatBallGiftDialog.show();
                        // Sets the static needReload flag on GameGiftPackageActivity; this adapter
                        // only sets it and never reads or clears it.
                        GameGiftPackageActivity.needReload = true;
                    }else if(item.getGet_type() == 3) {
                        GameMonthCardGiftDialog gameMonthCardGiftDialog = new GameMonthCardGiftDialog(holder.tv_receive_btn.getContext());
                        gameMonthCardGiftDialog.show();
                        GameGiftPackageActivity.needReload = true;
                    }else if(item.getGet_type() == 4) {
                        // Joining a team needs a non-empty teamid. Logged-out users are sent to
                        // login, and logged-in users go through MainActivity's static join-team
                        // callback if one is set. needReload is set even when teamid is empty.
                        if(item.getTeamid() != null && item.getTeamid().length() > 0) {
                            if(UserManager.getInstance().isNotLogin()) {
                                LoginActivity.goLoginActivity(holder.tv_receive_btn.getContext());
                            }else{
                                if(MainActivity.mGlobalJoinTeamCall != null) {
                                    MainActivity.mGlobalJoinTeamCall.onJoinTeam(item.getTeamid());
                                }
                            }
                        }
                        GameGiftPackageActivity.needReload = true;
                    }else {
                        if(!DoubleClickCheck.isFastDoubleClick()) {
                            getGameGiftCode(item.getGift_id() + "", position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests a gift code for the gift at position and updates that gift on success. The target
     * is taken from the list when the request starts. setData may replace the list before the
     * answer arrives, so onSuccess looks the object up again with indexOf and drops the result if
     * it is gone. A found gift gets the new code, the new remaining count and btn_type 2; then
     * only its row is rebound, so it now shows the code and a copy button. A null result or a
     * failure changes nothing and shows no message.
     */
    private void getGameGiftCode(String gift_id, final int position) {
        final GiftPackageBean target = dataList.get(position);
        GameDetailRepository.getInstance().getGameGiftCode(gift_id, new ResultCallback<GiftPackageBean>() {
            @Override
            public void onSuccess(GiftPackageBean data) {
                if(data != null) {
                    // Updates the item that was tapped in place and rebinds only it, if it is
                    // still in the current list.
                    int index = dataList.indexOf(target);
                    if (index < 0) {
                        return;
                    }
                    target.setGift_code(data.getGift_code());
                    target.setBtn_type(2);
                    target.setLeft_rate(data.getLeft_rate());
                    notifyItemChanged(index);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Walks down through ContextWrapper base contexts until it reaches an Activity. It returns
     * null when the chain ends in a Context that is neither an Activity nor a wrapper.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper baseContextWrapper = (ContextWrapper)context;
            Context baseContext = baseContextWrapper.getBaseContext();
            return findActivity(baseContext); // 递归调用
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Returns the live entry; position must lie within the list, otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public GiftPackageBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<GiftPackageBean> getList() {
        return dataList;
    }

    /**
     * Called with the share info of a btn_type 4 gift when its button is tapped;
     * GameGiftPackageAdapter hands one instance to every inner adapter.
     */
    public interface ShareGiftCallback{
        void onShare(InviteInfoBean bean);
    }

}

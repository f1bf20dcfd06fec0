/*
 * Binds one RecyclerView list that mixes pending friend applications (type 1) and friends (any
 * other type). The view type comes straight from each FriendBean's getType. Application rows carry
 * reject and agree buttons. Both call MyFriendRepository.dealFriendApply, and the list changes
 * only after a success reply. On a successful reject the row is removed. On a successful agree the
 * bean is relabelled type 2 and moved in front of the first existing type-2 item, so it then
 * renders as a friend row.
 */
package com.valvonor.bizhewan.ui.mine.friend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.friend.FriendBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.mine.friend.repository.MyFriendRepository;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes sent to the server in dealFriendApply, matching the deleteFriend parameter doc.
     */
    private static final String BTN_TYPE_AGREE = "2";
    private static final String BTN_TYPE_REJECT = "3";
    /**
     * Backing list. setData replaces its contents, deleteFriend edits it, and getList hands out
     * this same instance.
     */
    List<FriendBean> dataList = new ArrayList<>();

    /**
     * A null argument leaves the current rows unchanged, while an empty list clears them.
     */
    public void setData(List<FriendBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the application layout; every other type value is drawn as a friend
        // row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend_accept_type, parent, false);
            return new ShenQingHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend_type, parent, false);
            return new FriendHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is captured here so the button handlers act on this entry even if the row's
        // position later shifts.
        final FriendBean item = dataList.get(position);
        if (holder instanceof ShenQingHolder) {//申请好友
            ShenQingHolder shenQingHolder = (ShenQingHolder) holder;
            shenQingHolder.tv_name.setText(item.getNickname());
            GlideUtil.loadCircleImg(shenQingHolder.iv_header.getContext(), item.getAvatar(), shenQingHolder.iv_header, null, R.drawable.def_image);
            shenQingHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            shenQingHolder.tv_reject_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFriend(item.getFriend_id(), item, BTN_TYPE_REJECT);
                }
            });
            shenQingHolder.tv_agree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFriend(item.getFriend_id(), item, BTN_TYPE_AGREE);
                }
            });
        } else if (holder instanceof FriendHolder) {
            FriendHolder friendHolder = (FriendHolder) holder;
            friendHolder.tv_name.setText(item.getNickname());
            GlideUtil.loadCircleImg(friendHolder.iv_header.getContext(), item.getAvatar(), friendHolder.iv_header, null, R.drawable.def_image);
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Feeds onCreateViewHolder. A bean whose type changes needs a full refresh to switch
        // layouts, which is why the agree path calls notifyDataSetChanged.
        return dataList.get(position).getType();
    }

    /**
     * 处理申请
     * @param friendId 好友ID
     * @param item 申请
     * @param type  2：同意   3：拒绝
     */
    private void deleteFriend(String friendId, FriendBean item, final String type) {
        // Reject and agree share this request and differ only in type. Until onSuccess runs, the
        // list is left as it was.
        MyFriendRepository.getInstance().dealFriendApply(friendId, type, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The row is looked up now, since rows above it may have gone while the request
                // was pending.
                int position = dataList.indexOf(item);
                if (position < 0) {
                    return;
                }
                // Reject takes the row out and animates only that removal.
                if (BTN_TYPE_REJECT.equals(type)) {
                    dataList.remove(position);
                    notifyItemRemoved(position);
                }else if (BTN_TYPE_AGREE.equals(type)) {
                    if (position < dataList.size()) {
                        FriendBean bean = dataList.get(position);
                        dataList.remove(position);
                        bean.setType(2);
                        // Example: with [A(1), B(1), C(2), D(2)], agreeing to A first removes it,
                        // giving [B, C, D]. The first type-2 item is C at index 1, so A goes
                        // there, giving [B, A, C, D]. If no type-2 item exists, A is appended.
                        int resultIndex = -1;
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getType() == 2) {
                                resultIndex = i;
                                break;
                            }
                        }
                        if (resultIndex != -1) {
                            dataList.add(resultIndex, bean);
                        }else {
                            dataList.add(bean);
                        }
                        // A full refresh is used because the row both moved and changed view type.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * A position at or past the end returns null, but a negative one is passed to get unchecked.
     */
    public FriendBean getItemData(int position) {
        if (position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Returns the live backing list. Changes made through it are not announced to the
     * RecyclerView.
     */
    public List<FriendBean> getList() {
        return dataList;
    }


    /**
     * Application row holder; its name, avatar and buttons are filled in onBindViewHolder.
     */
    public class ShenQingHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView iv_header;
        TextView tv_name;

        TextView tv_reject_btn;
        TextView tv_agree_btn;

        public ShenQingHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_reject_btn = itemView.findViewById(R.id.tv_reject_btn);
            tv_agree_btn = itemView.findViewById(R.id.tv_agree_btn);
        }
    }

    /**
     * Friend row holder showing only the name and circular avatar.
     */
    public class FriendHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView iv_header;
        TextView tv_name;

        public FriendHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}

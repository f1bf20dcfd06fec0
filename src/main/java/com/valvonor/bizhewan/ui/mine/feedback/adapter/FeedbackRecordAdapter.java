/*
 * Lists the user's past feedback entries. Each row shows the entry's text, type and date, a
 * four-column grid of its pictures when it has any, the official reply when one exists, and an
 * unread dot driven by is_read. A long press on the row or on any of its pictures opens a
 * confirmation dialog through deleteRecord. When deletion is confirmed,
 * UserRepository.deleteFeedbackLog is called with the entry id. On success, the entry is removed
 * from this adapter's own list and every row is redrawn.
 */
package com.valvonor.bizhewan.ui.mine.feedback.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.FeedbackBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.FolderTextView;
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecordAdapter extends RecyclerView.Adapter<FeedbackRecordAdapter.MyHolder> {

    /**
     * The adapter owns this list and it starts empty, so the count is zero until setData fills it.
     */
    List<FeedbackBean> dataList = new ArrayList<>();


    /**
     * 传入新的数据 刷新UI的方法
     */
    public void setData(List<FeedbackBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_record, parent, false);
        return new MyHolder(rootView);
    }

    /**
     * 绑定数据，并设置长按删除事件
     *
     * @param viewholder 布局文件的抽象容器
     * @param position   当前item的位置，从0开始
     */
    @Override
    public void onBindViewHolder(@NonNull final MyHolder viewholder, final int position) {
        final FeedbackBean item = dataList.get(position);
        viewholder.tv_content.setText(item.getContent());
        viewholder.tv_type.setText(item.getType());
        viewholder.tv_date.setText(item.getCreate_time());
        // The picture grid is shown only for a non-null, non-empty pics list. A null or empty list
        // hides it.
        if (item.getPics() != null && item.getPics().size() > 0) {
            viewholder.recycler_photo.setVisibility(View.VISIBLE);
        } else {
            viewholder.recycler_photo.setVisibility(View.GONE);
        }
        // Four columns per row. Nested scrolling is turned off so the inner grid does not scroll
        // separately from the outer list.
        viewholder.recycler_photo.setLayoutManager(new GridLayoutManager(viewholder.recycler_photo.getContext(), 4));
        viewholder.recycler_photo.setNestedScrollingEnabled(false);

        // A recycled holder reuses the PhotoRecordAdapter it already has. The long-press callback
        // and the data are still replaced on every bind so that they point at the current entry.
        // When pics is null, the inner setData keeps its old pictures, but the grid is GONE in
        // that case.
        if (viewholder.recycler_photo.getAdapter() != null && viewholder.recycler_photo.getAdapter() instanceof PhotoRecordAdapter) {
            PhotoRecordAdapter adapter = (PhotoRecordAdapter) viewholder.recycler_photo.getAdapter();
            adapter.setOnLongClickCallBack(new PhotoRecordAdapter.OnLongClickPhoto() {
                @Override
                public void onLongClick() {
                    deleteRecord(viewholder.rootView.getContext(), position, item);
                }
            });
            adapter.setData(item.getPics());
        } else {
            PhotoRecordAdapter adapter = new PhotoRecordAdapter();
            viewholder.recycler_photo.setAdapter(adapter);
            adapter.setOnLongClickCallBack(new PhotoRecordAdapter.OnLongClickPhoto() {
                @Override
                public void onLongClick() {
                    deleteRecord(viewholder.rootView.getContext(), position, item);
                }
            });
            adapter.setData(item.getPics());
        }

        if (item.getReply() != null && item.getReply().length() > 0) {
            // Html.fromHtml draws the reply label in color #2b2b2b followed by the reply text,
            // which is also parsed as HTML.
            viewholder.tv_answer.setText(Html.fromHtml("<font color='#2b2b2b'>官方回复：</font>" + item.getReply()));
            viewholder.ll_answer.setVisibility(View.VISIBLE);
        } else {
            viewholder.ll_answer.setVisibility(View.GONE);
        }
        // Only the value 1 hides the unread dot. Any other value shows it.
        if (item.getIs_read() == 1) {//==1表示用户已读   0表示未读
            viewholder.tv_answer_dot.setVisibility(View.GONE);
        } else {
            viewholder.tv_answer_dot.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the long press so that no other long-click handling runs.
        viewholder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteRecord(viewholder.rootView.getContext(), position, item);
                return true;
            }
        });
    }

    /**
     * 告诉 RecyclerView 有多少条数据
     */
    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 持有item布局中的控件
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_content;
        RecyclerView recycler_photo;
        TextView tv_type;
        TextView tv_date;
        RelativeLayout rl_answer;
        FolderTextView tv_folder_answer;
        LinearLayout ll_answer;
        TextView tv_answer_dot;
        TextView tv_answer;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tv_content = rootView.findViewById(R.id.tv_content);
            recycler_photo = rootView.findViewById(R.id.recycler_photo);
            tv_type = rootView.findViewById(R.id.tv_type);
            tv_date = rootView.findViewById(R.id.tv_date);
            rl_answer = rootView.findViewById(R.id.rl_answer);
            tv_folder_answer = rootView.findViewById(R.id.tv_folder_answer);
            ll_answer = rootView.findViewById(R.id.ll_answer);
            tv_answer_dot = rootView.findViewById(R.id.tv_answer_dot);
            tv_answer = rootView.findViewById(R.id.tv_answer);
        }
    }

    /**
     * 获取指定位置的数据
     */
    public FeedbackBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Builds a confirmation dialog. Cancel only dismisses it. Confirm sends the delete request for
     * item's id, and the dialog is dismissed inside onSuccess once the entry has been removed.
     */
    private void deleteRecord(Context context, final int position, FeedbackBean item) {
        NoTitlePromotionDialog noTitlePromotionDialog = new NoTitlePromotionDialog(context);
        noTitlePromotionDialog.showTitleView(true);
        noTitlePromotionDialog.setTitle("温馨提示");
        noTitlePromotionDialog.setContent("是否删除该反馈记录？");
        noTitlePromotionDialog.setOkStr("删除");
        noTitlePromotionDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitlePromotionDialog.dismiss();
            }
        });
        noTitlePromotionDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserRepository.getInstance().deleteFeedbackLog(item.getId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Removes the entry at the position captured at bind time. The full
                        // refresh then rebinds every row, so the remaining listeners pick up their
                        // shifted positions. For example, with three entries, deleting position 1
                        // leaves two, and the former position 2 is rebound as position 1.
                        dataList.remove(position);
                        notifyDataSetChanged();
                        noTitlePromotionDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });


            }
        });
        noTitlePromotionDialog.show();

    }
}

/*
 * Fills rows of item_talk_comment from a list of comment items: avatar, nickname, VIP and gift
 * tags, the text or a hidden-comment placeholder, pictures, floor and time, the praise count and a
 * nested list of replies. setData copies a new list in and redraws everything, and
 * onBindViewHolder resets every view of a holder from the item at its position, reusing the
 * picture and reply adapters a recycled holder already carries. A single picture is loaded as a
 * bitmap and shown in a wide or tall view depending on its shape. The row's tag holds the bound
 * item, so a load that finishes after the row was recycled is dropped. A praise tap goes through
 * TalkRepository, changes the count on the item and redraws that item's current row.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.talk.SubCommentActivity;
import com.valvonor.bizhewan.ui.talk.repository.TalkRepository;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkCommentAdapter extends RecyclerView.Adapter<TalkCommentAdapter.TalkCommentHolder> {

    private int type;
    private String issue_id;
    /**
     * Handler created on the thread that builds the adapter; bitmap results are posted through it
     * before they touch any view.
     */
    private Handler mHandler = new Handler();
    /**
     * Rows are read from this list only; getList returns this same list, not a copy.
     */
    private List<TalkCommentBean> dataList = new ArrayList<>();

    public TalkCommentAdapter(int type) {
        this.type = type;
    }

    /**
     * Read when a row or its reply list is tapped and passed on to SubCommentActivity, so it must
     * be set before the user can tap.
     */
    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears all rows.
     */
    public void setData(List<TalkCommentBean> data){
        if (data != null) {
            this.dataList.clear();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TalkCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_comment, parent, false);
        return new TalkCommentHolder(contentView);
    }

    @Override
    public void onBindViewHolder(TalkCommentHolder holder, final int position) {
        // A null entry returns before any view is set, so the recycled row keeps what its previous
        // bind showed.
        TalkCommentBean item = dataList.get(position);
        if (item == null) {
            return;
        }
        GlideUtil.loadCircleImg(holder.iv_header.getContext(), item.getAvatar_url(), holder.iv_header, null, R.drawable.def_image);
        holder.tv_nickname.setText(item.getFrom_nickname());

        // Only the value 1 shows the tag; any other value hides it, so a recycled row never keeps
        // a stale tag.
        if (item.getIs_vip() == 1) {
            holder.iv_header_vip_tag.setVisibility(View.VISIBLE);
        } else {
            holder.iv_header_vip_tag.setVisibility(View.GONE);
        }
        if (item.getIs_win() == 1) {
            holder.tv_gift_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_gift_tag.setVisibility(View.GONE);
        }
        //条目点击事件
        holder.rl_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getShow_comment() == 1) {
                    SubCommentActivity.goSubCommentActivity(holder.rl_comment_container.getContext(),issue_id,item);
                }
            }
        });
        // Returning true for every event means the reply list's own touch handling does not run;
        // only ACTION_UP acts, with the same show_comment rule as a row tap.
        holder.rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){
                    if (item.getShow_comment() == 1) {
                        SubCommentActivity.goSubCommentActivity(holder.rl_comment_container.getContext(),issue_id,item);
                    }
                }
                return true;
            }
        });


        //显示查看评论
        if (item.getShow_comment() == 1) {
            holder.ll_show_comment.setVisibility(View.VISIBLE);
            holder.ll_not_show_comment.setVisibility(View.GONE);
        } else {
            holder.ll_show_comment.setVisibility(View.GONE);
            holder.ll_not_show_comment.setVisibility(View.VISIBLE);
        }
        holder.tv_comment_hide.setText(item.getNot_show_comment_text());
        holder.tv_comment_content.setText(item.getContent_text());

        // The tag is set before any asynchronous load starts. The load callbacks compare it with
        // their item by identity: if the holder was rebound from item A to item B before A's
        // bitmap arrived, the tag is B and A's result is dropped.
        holder.rl_pic_container.setTag(item);
        List<String> listPic = item.getContent_pics();
        if (listPic != null && listPic.size() > 0) {
            holder.rl_pic_container.setVisibility(View.VISIBLE);
            // One picture uses a wide or tall image view; two or more use the grid instead.
            if (listPic.size() == 1) {
                holder.recycler_pic.setVisibility(View.GONE);
                String picUrl = listPic.get(0);
                // Both single-picture views get a preview listener at index 0, because which one
                // is shown is only known once the bitmap's size is known.
                holder.iv_horizontal_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_horizontal_pic.getContext(), listPic, 0);
                    }
                });
                holder.iv_vertical_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_vertical_pic.getContext(), listPic, 0);
                    }
                });
                GlideUtil.getBitMap(holder.rl_pic_container.getContext(), picUrl, DisplayUtils.dp2px(10), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure only the horizontal view is made visible, and its image is
                        // cleared.
                        if (holder.rl_pic_container.getTag() != item) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling.
                            return false;
                        }
                        holder.iv_horizontal_pic.setImageDrawable(null);
                        holder.iv_horizontal_pic.setVisibility(View.VISIBLE);
                        holder.iv_vertical_pic.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (bitmap == null) {
                            return false;
                        }
                        if (bitmap.isRecycled()) {
                            return false;
                        }
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        LogUtils.i("ping", "width:" + width);
                        LogUtils.i("ping", "height:" + height);
                        // The view update is posted, so the tag is checked again inside the
                        // Runnable: the row may be rebound between posting and running.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.rl_pic_container.getTag() != item) {
                                    return;
                                }
                                // A strictly wider bitmap, such as 1200×800, goes to the
                                // horizontal view; a square one, such as 800×800, goes to the
                                // vertical view.
                                if (width > height) {
                                    holder.iv_horizontal_pic.setImageBitmap(bitmap);
                                    holder.iv_horizontal_pic.setVisibility(View.VISIBLE);
                                    holder.iv_vertical_pic.setVisibility(View.GONE);
                                } else {
                                    holder.iv_vertical_pic.setImageBitmap(bitmap);
                                    holder.iv_horizontal_pic.setVisibility(View.GONE);
                                    holder.iv_vertical_pic.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Returning false lets Glide also deliver the bitmap to its own target.
                        return false;
                    }
                });
            } else {
                holder.iv_horizontal_pic.setVisibility(View.GONE);
                holder.iv_vertical_pic.setVisibility(View.GONE);
                holder.recycler_pic.setVisibility(View.VISIBLE);
                // Two pictures give two columns; three or more give three.
                int spanCount = 3;
                if (listPic.size() == 2) {
                    spanCount = 2;
                }
                holder.recycler_pic.setLayoutManager(new GridLayoutManager(holder.recycler_pic.getContext(), spanCount));
                holder.recycler_pic.setNestedScrollingEnabled(false);

                List<String> needPics = listPic;
                // At most the first three pictures are shown: five pictures give indices 0 to 2.
                // The full list is still passed along with them.
                if (listPic.size() > 3) {
                    needPics = listPic.subList(0, 3);
                    LogUtils.i("talk 1 needPics:" + needPics.size());
                } else {
                    needPics = listPic;
                    LogUtils.i("talk 2 needPics:" + needPics.size());
                }
                // A recycled holder keeps its picture adapter and only gets new data. The divider
                // is added only when the adapter is first created, so spacing does not pile up
                // each time the row is rebound.
                if (holder.recycler_pic.getAdapter() != null && holder.recycler_pic.getAdapter() instanceof CommentPicAdapter) {
                    ((CommentPicAdapter) holder.recycler_pic.getAdapter()).setData(listPic, needPics);
                } else {
                    holder.recycler_pic.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(7)));
                    CommentPicAdapter commentPicAdapter = new CommentPicAdapter();
                    holder.recycler_pic.setAdapter(commentPicAdapter);
                    commentPicAdapter.setData(listPic, needPics);
                }
            }
        } else {
            holder.rl_pic_container.setVisibility(View.GONE);
        }
        // The floor and time go into both the visible and the hidden layout, since either one may
        // be showing.
        holder.tv_floor.setText(item.getFloor());
        holder.tv_date_time.setText(item.getCreate_time());

        holder.tv_floor_hide_comment.setText(item.getFloor());
        holder.tv_date_time_hide_comment.setText(item.getCreate_time());

        // The count is turned into a String; passing an int to setText would be read as a string
        // resource id.
        holder.tv_praise_num.setText("" + item.getUp_num());
        // A had_up of 1 shows the checked icon in blue; any other value shows the unchecked icon
        // in grey.
        if (item.getHad_up() == 1) {
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
        } else {
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
        }
        holder.tv_praise_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOperation(position, item);
            }
        });

        // A count of 0 hides the whole reply block. A count of 1 or 2 shows the replies without
        // the "all comments" link, and 3 or more shows the link too, for example with the text for
        // 5.
        holder.tv_more_reply.setText("全部" + item.getCommentin_count() + "条评论");
        if (item.getCommentin_count() == 0) {
            holder.rl_reply.setVisibility(View.GONE);
        } else {
            holder.rl_reply.setVisibility(View.VISIBLE);
            if (item.getCommentin_count() <= 2) {
                holder.tv_more_reply.setVisibility(View.GONE);
            } else {
                holder.tv_more_reply.setVisibility(View.VISIBLE);
            }
        }

        // A new vertical layout manager is set on every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rv_reply.getContext(),RecyclerView.VERTICAL,false);
        holder.rv_reply.setLayoutManager(linearLayoutManager);
        holder.rv_reply.setNestedScrollingEnabled(false);
        // Same reuse rule as the picture grid: the spacing decoration is added only when the reply
        // adapter is first created.
        if(holder.rv_reply.getAdapter() != null && holder.rv_reply.getAdapter() instanceof ReplyAdapter){
            ((ReplyAdapter)holder.rv_reply.getAdapter()).setData(item.getCommentin_list());
        }else {
            holder.rv_reply.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10),1));
            ReplyAdapter replyAdapter = new ReplyAdapter();
            holder.rv_reply.setAdapter(replyAdapter);
            replyAdapter.setData(item.getCommentin_list());
        }

        holder.iv_header.setOnClickListener(view -> {
            // The uid is turned into a String by appending an empty string.
            UserHomePageActivity.startActivity(view.getContext(),item.getFrom_uid()+"");
        });
    }

    /**
     * A status of 1 marks the item praised and adds one to the count; any other status marks it
     * unpraised and takes one off. A null response leaves the item unchanged but still redraws it.
     * On failure nothing changes. The row is found with indexOf when the response arrives, because
     * the list may have been replaced or reordered since the tap. If the item is no longer in the
     * list, nothing is redrawn.
     */
    private void praiseOperation(int position, TalkCommentBean item) {
        TalkRepository.getInstance().praiseComment(item.getComment_id(), new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean bean) {
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        item.setHad_up(1);
                        item.setUp_num(item.getUp_num() + 1);
                    } else {
                        item.setHad_up(0);
                        item.setUp_num(item.getUp_num() - 1);
                    }
                }
                int currentPosition = dataList.indexOf(item);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the field is created non-null and is only cleared
        // and refilled.
        return dataList != null ? dataList.size() : 0;
    }

    public TalkCommentBean getItemData(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.
        return dataList.get(position);
    }

    public List<TalkCommentBean> getList() {
        return dataList;
    }


    /**
     * Looks up each child view once when the holder is created, so binds only set values on the
     * cached references.
     */
    public class TalkCommentHolder extends RecyclerView.ViewHolder {

        ImageView iv_header;
        TextView tv_nickname;
        ImageView iv_header_vip_tag;
        TextView tv_gift_tag;

        RelativeLayout rl_comment_container;
        LinearLayout ll_show_comment;
        TextView tv_comment_content;
        RelativeLayout rl_pic_container;
        CornersGifView iv_horizontal_pic;
        CornersGifView iv_vertical_pic;
        RecyclerView recycler_pic;
        TextView tv_floor;
        TextView tv_date_time;
        TextView tv_praise_num;
        RelativeLayout rl_reply;
        RecyclerView rv_reply;
        TextView tv_more_reply;

        LinearLayout ll_not_show_comment;
        TextView tv_comment_hide;
        TextView tv_floor_hide_comment;
        TextView tv_date_time_hide_comment;


        public TalkCommentHolder(View contentView) {
            super(contentView);
            this.iv_header = contentView.findViewById(R.id.iv_header);
            this.tv_nickname = contentView.findViewById(R.id.tv_nickname);
            this.iv_header_vip_tag = contentView.findViewById(R.id.iv_header_vip_tag);
            this.tv_gift_tag = contentView.findViewById(R.id.tv_gift_tag);

            this.rl_comment_container = contentView.findViewById(R.id.rl_comment_container);
            this.ll_show_comment = contentView.findViewById(R.id.ll_show_comment);
            this.tv_comment_content = contentView.findViewById(R.id.tv_comment_content);
            this.rl_pic_container = contentView.findViewById(R.id.rl_pic_container);
            this.iv_horizontal_pic = contentView.findViewById(R.id.iv_horizontal_pic);
            this.iv_vertical_pic = contentView.findViewById(R.id.iv_vertical_pic);
            this.recycler_pic = contentView.findViewById(R.id.recycler_pic);

            this.tv_floor = contentView.findViewById(R.id.tv_floor);
            this.tv_date_time = contentView.findViewById(R.id.tv_date_time);
            this.tv_praise_num = contentView.findViewById(R.id.tv_praise_num);
            this.rl_reply = contentView.findViewById(R.id.rl_reply);
            this.rv_reply = contentView.findViewById(R.id.rv_reply);
            this.tv_more_reply = contentView.findViewById(R.id.tv_more_reply);

            this.ll_not_show_comment = contentView.findViewById(R.id.ll_not_show_comment);
            this.tv_comment_hide = contentView.findViewById(R.id.tv_comment_hide);
            this.tv_floor_hide_comment = contentView.findViewById(R.id.tv_floor_hide_comment);
            this.tv_date_time_hide_comment = contentView.findViewById(R.id.tv_date_time_hide_comment);
        }

    }


}

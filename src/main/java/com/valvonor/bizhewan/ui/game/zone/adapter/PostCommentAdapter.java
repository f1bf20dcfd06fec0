/*
 * Shows a post's comments as a list: each row binds the author's avatar, badges and play time, the
 * comment text or a hidden notice, up to three images, floor, time, like count and a nested
 * preview of replies. onBindViewHolder fills every region from one PostCommentBean, reusing the
 * image grid's and reply list's inner adapters across rebinds. Tapping the like count calls
 * praiseOperation, which sends the toggle through GamePostRepository and updates the bean in place
 * before refreshing that row. Tapping the comment body or the reply preview opens the sub-comment
 * screen with post_id, so setPost_id must be called before rows can be tapped.
 */
package com.valvonor.bizhewan.ui.game.zone.adapter;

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

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.PicBean;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.game.zone.PostSubCommentActivity;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.talk.adapter.CommentPicAdapter;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的Adapter
 */
public class PostCommentAdapter extends RecyclerView.Adapter<PostCommentAdapter.PostCommentHolder> {
    private Handler mHandler = new Handler();
    private List<PostCommentBean> dataList = new ArrayList<>();
    private int type;
    /**
     * Forwarded unchanged to the sub-comment screen; it stays null until setPost_id is called.
     */
    private String post_id;


    public PostCommentAdapter(int type) {
        this.type = type;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }


    /**
     * A null list is ignored and the old rows stay; otherwise the entries are copied into the
     * adapter's own list, so later changes to the caller's list are not shown until setData runs
     * again.
     */
    public void setData(List<PostCommentBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public PostCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        return new PostCommentHolder(view);
    }


    @Override
    public void onBindViewHolder(PostCommentHolder holder, int position) {
        PostCommentBean item = dataList.get(position);
        // A null entry returns before any view is set, so a recycled holder keeps what it showed
        // for its previous row.
        if (item == null) return;


        //区域1：人物信息
        GlideUtil.loadCircleImg(holder.iv_header.getContext(), item.getAvatar_url(), holder.iv_header, null, R.drawable.def_image);
        holder.iv_header.setOnClickListener(v -> {
            UserHomePageActivity.startActivity(v.getContext(), item.getUid());
        });
        holder.tv_nickname.setText(item.getFrom_nickname());

        // When a user is both admin and VIP, only the admin badge is shown; each flag counts only
        // when it equals 1.
        if (item.getIs_admin() == 1 && item.getIs_vip() == 1) {
            //vip并且是管理员，要显示管理员标签
            holder.iv_header_admin_tag.setVisibility(View.VISIBLE);
            holder.iv_header_vip_tag.setVisibility(View.GONE);
        } else {
            //否则，根据管理员标签显示、隐藏
            if (item.getIs_admin() == 1) {
                holder.iv_header_admin_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_header_admin_tag.setVisibility(View.GONE);
            }

            //否则，根据vip标签显示、隐藏
            if (item.getIs_vip() == 1) {
                holder.iv_header_vip_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_header_vip_tag.setVisibility(View.GONE);
            }
        }


        //区域2:如果是楼主，显示楼主标签
        if (item.getIs_author() == 1) {
            //楼主
            holder.tv_author_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_author_tag.setVisibility(View.GONE);
        }

        // The play-time line is hidden when the text is null or empty, so a blank label takes no
        // space.
        String online_time_text = item.getOnline_time_text();
        holder.tv_play_duration.setText(online_time_text);
        if (online_time_text != null && online_time_text.length() > 0) {
            holder.tv_play_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_play_duration.setVisibility(View.GONE);
        }


        //区域3:评论区域
        holder.rl_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getShow_comment() == 1) {
                    //跳转二级评论(跳转解决方案)
                    PostSubCommentActivity.goPostSubCommentActivity(holder.rl_comment_container.getContext(),post_id,item);
                }
            }
        });
        //点击事件解决方案
        holder.rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event, so the inner reply list never handles
                // touches itself; the sub-comment screen opens on ACTION_UP when show_comment is
                // 1, making the reply preview act like one tap target.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:
                        if (item.getShow_comment() == 1) {
                            //跳转二级评论(跳转解决方案)
                            PostSubCommentActivity.goPostSubCommentActivity(holder.rl_comment_container.getContext(),post_id,item);
                        }
                        break;
                }

                return true;
            }
        });



        // Exactly one of the two layouts is visible: the normal comment layout when show_comment
        // is 1, the hidden-comment notice for any other value.
        if (item.getShow_comment() == 1) {
            holder.ll_show_comment.setVisibility(View.VISIBLE);
            holder.ll_not_show_comment.setVisibility(View.GONE);
        } else {
            holder.ll_show_comment.setVisibility(View.GONE);
            holder.ll_not_show_comment.setVisibility(View.VISIBLE);
        }

        holder.tv_comment_hide.setText(item.getNot_show_comment_text());



        holder.tv_comment_content.setText(item.getContent_text());


        //区域4：图片部分
        List<PicBean> content_pics = item.getContent_pics();
        List<String> listPic = new ArrayList();
        if (content_pics != null) {
            for (int i = 0; i < content_pics.size(); i++) {
                listPic.add(content_pics.get(i).getPic_url());
            }
        }


        if (listPic.size() > 0) {
            //有图片
            holder.rl_pic_container.setVisibility(View.VISIBLE);
            // With one image the grid is hidden and a single large view is used; both listeners
            // open the preview at index 0 with the one-item URL list.
            if (listPic.size() == 1) {
                //一图模式，需要显示横屏图模式，竖屏图模式
                holder.recycler_pic.setVisibility(View.GONE);


                String oneUrl = listPic.get(0);
                holder.iv_horizontal_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转预览页面
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_horizontal_pic.getContext(), listPic, 0);
                    }
                });
                holder.iv_vertical_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转预览页面
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_vertical_pic.getContext(), listPic, 0);
                    }
                });


                //判断是否是横屏模式
                PicBean picBean = content_pics.get(0);
                // Landscape only when width is strictly greater than height: 800×600 uses the
                // horizontal view, while 600×600 or 600×800 uses the vertical one.
                if (picBean.getPic_width() > picBean.getPic_height()) {
                    //横屏图
                    holder.iv_horizontal_pic.setVisibility(View.VISIBLE);
                    holder.iv_vertical_pic.setVisibility(View.GONE);
                    GlideUtil.loadCornerImg(holder.iv_horizontal_pic.getContext(), picBean.getPic_url(), DisplayUtils.dp2px(10), holder.iv_horizontal_pic);
                } else {
                    //竖屏图
                    holder.iv_horizontal_pic.setVisibility(View.GONE);
                    holder.iv_vertical_pic.setVisibility(View.VISIBLE);

                    GlideUtil.loadCornerImg(holder.iv_vertical_pic.getContext(), picBean.getPic_url(), DisplayUtils.dp2px(10), holder.iv_vertical_pic);

                }

            } else {
                //多图模式，2图采用2列方式显示，其他采用3列方式显示
                holder.iv_horizontal_pic.setVisibility(View.GONE);
                holder.iv_vertical_pic.setVisibility(View.GONE);
                holder.recycler_pic.setVisibility(View.VISIBLE);
                // Two images get two columns and any larger count three, e.g. 2 → 2 columns, 5 → 3
                // columns.
                int spanCount = 3;
                if (listPic.size() == 2) {
                    spanCount = 2;
                }

                holder.recycler_pic.setLayoutManager(new GridLayoutManager(holder.recycler_pic.getContext(), spanCount));
                holder.recycler_pic.setNestedScrollingEnabled(false);


                //最多显示3张图片
                List<String> needPics = listPic;
                // The grid gets at most the first three URLs, e.g. 5 images → needPics holds 3;
                // subList is a view over listPic, not a copy. The full list is passed alongside.
                if (listPic.size() > 3) {
                    needPics = listPic.subList(0, 3);
                    LogUtils.i("post 1 needPics:" + needPics.size());
                } else {
                    LogUtils.i("post 2 needPics:" + listPic.size());
                }


                // The divider is added only when the grid has no CommentPicAdapter yet, so a
                // holder that is rebound reuses its adapter and does not stack another divider on
                // each bind.
                if (holder.recycler_pic.getAdapter() == null||!(holder.recycler_pic.getAdapter() instanceof CommentPicAdapter)) {
                    //初始化，添加分割线
                    holder.recycler_pic.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(7)));
                    //初始化，设置adapter
                    CommentPicAdapter adapter = new CommentPicAdapter();
                    holder.recycler_pic.setAdapter(adapter);
                    adapter.setData(listPic, needPics);
                } else {
                    ((CommentPicAdapter) holder.recycler_pic.getAdapter()).setData(listPic, needPics);
                }

            }
        } else {
            //无图片
            holder.rl_pic_container.setVisibility(View.GONE);
        }


        //区域5：楼层，发表时间，点赞数
        holder.tv_floor.setText(item.getFloor());
        holder.tv_date_time.setText(item.getCreate_time());
        // Floor and time are written to both the normal and the hidden-comment layouts, so
        // whichever one is visible shows them.
        holder.tv_floor_hide_comment.setText(item.getFloor());
        holder.tv_date_time_hide_comment.setText(item.getCreate_time());


        //区域5：点赞
        holder.tv_praise_num.setText(item.getUp_num() + "");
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
                //点赞或取消点赞
                praiseOperation(position, item);
            }
        });

        holder.tv_more_reply.setText("全部" + item.getCommentin_num() + "条评论");


        // The reply area is hidden for 0 replies; for 1 or 2 only the preview shows, and above 2
        // the "all N" link also appears, e.g. 5 replies shows the link with 5.
        if (item.getCommentin_num() == 0) {
            //无回复
            holder.rl_reply.setVisibility(View.GONE);
        } else {
            holder.rl_reply.setVisibility(View.VISIBLE);
            //有回复，如果回复数量大于2
            if (item.getCommentin_num() <= 2) {
                holder.tv_more_reply.setVisibility(View.GONE);
            } else {
                holder.tv_more_reply.setVisibility(View.VISIBLE);
            }
        }


        // A new LinearLayoutManager is set on every bind, replacing the one from the previous bind
        // of this holder.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rv_reply.getContext(), RecyclerView.VERTICAL, false);
        holder.rv_reply.setLayoutManager(linearLayoutManager);
        holder.rv_reply.setNestedScrollingEnabled(false);

        // As with the image grid, the spacing decoration and PostReplyAdapter are created once per
        // holder; later binds only pass the new reply list to the existing adapter.
        if (holder.rv_reply.getAdapter() == null||!(holder.rv_reply.getAdapter() instanceof PostReplyAdapter)) {
            holder.rv_reply.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), LinearLayoutManager.VERTICAL));
            PostReplyAdapter replyAdapter = new PostReplyAdapter();
            holder.rv_reply.setAdapter(replyAdapter);
            replyAdapter.setData(item.getCommentin_list());
        } else {
            ((PostReplyAdapter) holder.rv_reply.getAdapter()).setData(item.getCommentin_list());
        }


    }

    /**
     * The server's returned status decides the new state, not the local had_up: status 1 marks the
     * comment liked and adds one, any other status marks it unliked and subtracts one. Nothing
     * changes when bean is null, and onFailure leaves the item as it was.
     */
    private void praiseOperation(final int position, final PostCommentBean item) {
        GamePostRepository.getInstance().praisePostComment("comment",item.getComment_id(),null, new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean bean) {
                //根据点赞状态修改UI显示
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        //点赞成功
                        item.setHad_up(1);
                        item.setUp_num(item.getUp_num() + 1);
                    } else {
                        //取消点赞成功
                        item.setHad_up(0);
                        // The count never drops below zero: 1 becomes 0, and 0 also stays 0
                        // because 0 − 1 ≤ 0.
                        if (item.getUp_num() - 1 <= 0) {
                            item.setUp_num(0);
                        } else {
                            item.setUp_num(item.getUp_num() - 1);
                        }

                    }
                }
                // The row is found again by its current index rather than the bound position,
                // since the list may have changed while the request ran; if the item is no longer
                // in dataList, no row is refreshed.
                int index = dataList.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Delegates to List.get, so an index outside 0..size−1 throws.
     */
    public PostCommentBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's own list; callers that change it must notify the adapter themselves.
     */
    public List<PostCommentBean> getList() {
        return dataList;
    }

    public class PostCommentHolder extends RecyclerView.ViewHolder {


        //用户信息布局
        ImageView iv_header;
        TextView tv_nickname;
        ImageView iv_header_vip_tag;//头像vip标签
        ImageView iv_header_admin_tag;//头像管理员标签
        TextView tv_gift_tag;//送礼物标签
        TextView tv_author_tag;//楼主标签


        //游玩布局
        TextView tv_play_duration;

        //评论区域布局
        RelativeLayout rl_comment_container;
        //显示评论布局
        LinearLayout ll_show_comment;
        TextView tv_comment_content;

        //隐藏评论布局
        LinearLayout ll_not_show_comment;
        TextView tv_comment_hide;
        TextView tv_floor_hide_comment;
        TextView tv_date_time_hide_comment;

        //图片父布局
        RelativeLayout rl_pic_container;
        //横屏图片布局
        CornersGifView iv_horizontal_pic;
        //竖屏图布局
        CornersGifView iv_vertical_pic;
        //多图布局（2图是2列，其他是3列）
        RecyclerView recycler_pic;

        //楼层，时间，点赞布局
        TextView tv_floor;
        TextView tv_date_time;
        TextView tv_praise_num;

        //回复区域布局
        RelativeLayout rl_reply;
        RecyclerView rv_reply;
        TextView tv_more_reply;


        /**
         * All child views are looked up once here so onBindViewHolder can set them without further
         * findViewById calls.
         */
        public PostCommentHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            iv_header_vip_tag = itemView.findViewById(R.id.iv_header_vip_tag);
            iv_header_admin_tag = itemView.findViewById(R.id.iv_header_admin_tag);
            tv_gift_tag = itemView.findViewById(R.id.tv_gift_tag);
            tv_author_tag = itemView.findViewById(R.id.tv_author_tag);

            tv_play_duration = itemView.findViewById(R.id.tv_play_duration);

            rl_comment_container = itemView.findViewById(R.id.rl_comment_container);
            ll_show_comment=itemView.findViewById(R.id.ll_show_comment);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);

            rl_pic_container = itemView.findViewById(R.id.rl_pic_container);

            iv_horizontal_pic = itemView.findViewById(R.id.iv_horizontal_pic);
            iv_vertical_pic = itemView.findViewById(R.id.iv_vertical_pic);
            recycler_pic = itemView.findViewById(R.id.recycler_pic);

            tv_floor = itemView.findViewById(R.id.tv_floor);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_praise_num = itemView.findViewById(R.id.tv_praise_num);

            rl_reply = itemView.findViewById(R.id.rl_reply);
            rv_reply = itemView.findViewById(R.id.rv_reply);

            tv_more_reply = itemView.findViewById(R.id.tv_more_reply);

            //隐藏评论布局
            ll_not_show_comment=itemView.findViewById(R.id.ll_not_show_comment);
            tv_comment_hide = itemView.findViewById(R.id.tv_comment_hide);
            tv_floor_hide_comment = itemView.findViewById(R.id.tv_floor_hide_comment);
            tv_date_time_hide_comment = itemView.findViewById(R.id.tv_date_time_hide_comment);


        }
    }

}

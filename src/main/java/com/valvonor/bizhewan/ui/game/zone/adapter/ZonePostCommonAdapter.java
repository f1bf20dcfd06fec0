/*
 * Shows a list of posts as cards built from item_zone_post_common. Each card has the author header
 * with admin and VIP tags, the title and text, pictures in one of three layouts, the circle name,
 * counts and the first admin reply. Posts come in through setData or setNoData, which replace the
 * adapter's own list. onBindViewHolder then reads one PostBean per row and rewires the taps to the
 * user page, photo preview, circle detail and post detail. A tap on the praise count goes through
 * praisePost, which calls GamePostRepository and on success changes the PostBean itself, so the
 * praise state lives in the shared PostBean objects.
 */
package com.valvonor.bizhewan.ui.game.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.PicBean;
import com.valvonor.bizhewan.model.game.post.PostAuthorBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.talk.adapter.CommentPicAdapter;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用帖子列表 adapter
 **/

public class ZonePostCommonAdapter extends RecyclerView.Adapter<ZonePostCommonAdapter.MyHolder> {
    /**
     * Owned by the adapter: setData copies the caller's elements into it, so later changes to the
     * caller's list do not change what is shown, though the PostBean objects themselves are
     * shared.
     */
    List<PostBean> dataList = new ArrayList<>();
    /**
     * Read only in onBindViewHolder to show or hide the view count; changing it does not notify,
     * so rows already on screen keep their old visibility until they are bound again.
     */
    boolean isFromCircle = false;

    public void setFromCircle(boolean fromCircle) {
        isFromCircle = fromCircle;
    }

    /**
     * A null argument is ignored and the current rows stay; any other list, even an empty one,
     * replaces all rows and redraws the whole list.
     */
    public void setData(List<PostBean> data) {
        if (data != null) {
            this.dataList.clear();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list so getItemCount returns 0 and no rows are drawn.
     */
    public void setNoData() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the row take its layout params from the RecyclerView without
        // attaching it, since the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_post_common, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // from an earlier bind.
        PostBean item = dataList.get(position);
        if (item == null) {
            return;
        }

        PostAuthorBean postAuthorBean = item.getAuthor_info();
        GlideUtil.loadCircleImg(holder.iv_header.getContext(), postAuthorBean.getAvatar_url(), holder.iv_header, null, R.drawable.def_image);
        holder.tv_nickname.setText(postAuthorBean.getNickname());
        // Opens the home page for the post's uid, not a uid read from the author info.
        holder.iv_header.setOnClickListener(v -> UserHomePageActivity.startActivity(v.getContext(), item.getUid()));
        // Admin wins over VIP: is_admin 1 and is_vip 1 shows only the admin tag; is_admin 0 and
        // is_vip 1 shows only the VIP tag; both 0 hides both.
        if (postAuthorBean.getIs_admin() == 1 && postAuthorBean.getIs_vip() == 1) {//管理员用户优先
            holder.iv_header_admin_tag.setVisibility(View.VISIBLE);
            holder.iv_header_vip_tag.setVisibility(View.GONE);
        } else {

            if (postAuthorBean.getIs_admin() == 1) {
                holder.iv_header_admin_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_header_admin_tag.setVisibility(View.GONE);
            }

            if (postAuthorBean.getIs_vip() == 1) {
                holder.iv_header_vip_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_header_vip_tag.setVisibility(View.GONE);
            }
        }

        String online_time_text = postAuthorBean.getOnline_time_text();
        holder.tv_play_duration.setText(online_time_text);
        // A null or empty online time text hides the view, so it takes no space in the header.
        if (online_time_text != null && online_time_text.length() > 0) {
            holder.tv_play_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_play_duration.setVisibility(View.GONE);
        }

        //帖子标题
        holder.tv_post_title.setText(item.getTitle());
        if (item.getTitle() != null && item.getTitle().length() > 0) {
            holder.tv_post_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_post_title.setVisibility(View.GONE);
        }

        //帖子内容
        holder.tv_post_content.setText(item.getContent_text());
        if (item.getContent_text() != null && item.getContent_text().length() > 0) {
            holder.tv_post_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_post_content.setVisibility(View.GONE);
        }


        //图片处理
        List<PicBean> post_pic_list = item.getContent_pics();
        // A null or empty picture list hides the whole picture container; one picture uses a
        // single image view, and two or more use the grid.
        if (post_pic_list != null && post_pic_list.size() > 0) {
            holder.rl_pic_container.setVisibility(View.VISIBLE);
            if (post_pic_list.size() == 1) {
                holder.recycler_pic.setVisibility(View.GONE);
                //横向 竖向显示控制
                PicBean postPicBean = post_pic_list.get(0);

                // Orientation comes from the stored size: width 800 and height 600 picks the
                // horizontal view; a square picture, or both sizes 0, falls to the vertical view.
                if (postPicBean.getPic_width() > postPicBean.getPic_height()) {//横图
                    GlideUtil.loadCornerImg(holder.iv_horizontal_pic.getContext(), postPicBean.getPic_url(), DisplayUtils.dp2px(10), holder.iv_horizontal_pic);
                    holder.iv_horizontal_pic.setVisibility(View.VISIBLE);
                    holder.iv_vertical_pic.setVisibility(View.GONE);
                } else {//竖图
                    GlideUtil.loadCornerImg(holder.iv_vertical_pic.getContext(), postPicBean.getPic_url(), DisplayUtils.dp2px(10), holder.iv_vertical_pic);
                    holder.iv_horizontal_pic.setVisibility(View.GONE);
                    holder.iv_vertical_pic.setVisibility(View.VISIBLE);
                }

                //设置点击预览图片
                List<String> picUrlList = new ArrayList<>();
                picUrlList.add(postPicBean.getPic_url());

                // Both single-image listeners are set again on every bind, because recycled
                // holders would otherwise open the picture of the post they showed before; each
                // opens a one-element list at index 0.
                holder.iv_horizontal_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_horizontal_pic.getContext(), picUrlList, 0);
                    }
                });

                holder.iv_vertical_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_vertical_pic.getContext(), picUrlList, 0);
                    }
                });

            } else {// 多图

                holder.iv_horizontal_pic.setVisibility(View.GONE);
                holder.iv_vertical_pic.setVisibility(View.GONE);
                holder.recycler_pic.setVisibility(View.VISIBLE);
                //转化为图片地址list
                List<String> picUrlList = new ArrayList<>();
                for (int i = 0; i < post_pic_list.size(); i++) {
                    picUrlList.add(post_pic_list.get(i).getPic_url());
                }


                int spanCount;
                // Two pictures give a 2-column grid; three or more give 3 columns.
                if (picUrlList.size() == 2) {
                    spanCount = 2;
                } else {
                    spanCount = 3;
                }

                //多图使用GridLayoutManager
                holder.recycler_pic.setLayoutManager(new GridLayoutManager(holder.recycler_pic.getContext(), spanCount));
                // Turning off nested scrolling keeps the inner grid from taking scroll gestures
                // from the outer post list.
                holder.recycler_pic.setNestedScrollingEnabled(false);

                List<String> needPics;


                //最多显示3张
                if (picUrlList.size() > 3) {
                    needPics = picUrlList.subList(0, 3);
                    LogUtils.i("post 1 needPics:" + needPics.size());

                } else {
                    LogUtils.i("post 2 needPics:" + picUrlList.size());
                    needPics = picUrlList;
                }

                // A recycled holder that already has a CommentPicAdapter gets only new data. The
                // spacing decoration is added only when the adapter is first created, so
                // decorations do not pile up across binds.
                if (holder.recycler_pic.getAdapter() != null && holder.recycler_pic.getAdapter() instanceof CommentPicAdapter) {
                    ((CommentPicAdapter) holder.recycler_pic.getAdapter()).setData(picUrlList, needPics);
                } else {
                    //设置宫格间距
                    holder.recycler_pic.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(7)));
                    //设置宫格适配器
                    CommentPicAdapter commentPicAdapter = new CommentPicAdapter();
                    holder.recycler_pic.setAdapter(commentPicAdapter);
                    commentPicAdapter.setData(picUrlList, needPics);
                }
            }
        } else {
            holder.rl_pic_container.setVisibility(View.GONE);
        }


        //发帖时间

        holder.tv_date_time.setText(item.getCreate_time());

        // The int is turned into a String first, because TextView.setText(int) would treat the
        // number as a string resource id.
        holder.tv_praise_num.setText("" + item.getUp_num());

        // had_up 1 shows the checked icon and blue text; any other value shows the unchecked icon
        // and gray text.
        if (item.getHad_up() == 1) {
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
        } else {
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
        }

        //点赞
        holder.tv_praise_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praisePost(position, item);
            }
        });


        if (isFromCircle) {
            //from圈子中间
            holder.tv_browser_num.setVisibility(View.VISIBLE);
        } else {
            //from专区中间
            holder.tv_browser_num.setVisibility(View.GONE);
        }

        //帖子的浏览数
        String browserNumStr = Utils.intChange2QianStr(item.getView_users_num(), "k");
        // The text is set even when the view is hidden, so it is already there if the row is later
        // bound with isFromCircle true.
        holder.tv_browser_num.setText(browserNumStr);

        //圈子的名字
        if (item.getCircle_name() != null && item.getCircle_name().length() > 0) {
            // An empty or null circle name hides the row and clears its text, so a recycled holder
            // shows no old name.
            holder.ll_circle_name.setVisibility(View.VISIBLE);
            holder.tv_circle_name.setText(item.getCircle_name());
        } else {
            holder.ll_circle_name.setVisibility(View.GONE);
            holder.tv_circle_name.setText("");
        }

        holder.ll_circle_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A circle id of 0 makes the tap do nothing.
                if (item.getCircle_id() != 0) {
                    CircleDetailActivity.goCircleDetailActivity(holder.ll_circle_name.getContext(), item.getCircle_id());
                }
            }
        });


        //帖子评论的数量
        holder.tv_post_comment_num.setText("" + item.getComment_num());
        // The same comment count is written into two views, tv_post_comment_num and
        // tv_comment_num_space.
        holder.tv_comment_num_space.setText("" + item.getComment_num());

        List<PostCommentBean> postCommentBeanList = item.getAdmin_comment_list();
        // Only the first entry of the admin comment list is shown; the rest are not read.
        if (postCommentBeanList != null && postCommentBeanList.size() > 0) {
            holder.rl_reply.setVisibility(View.VISIBLE);
            PostCommentBean postCommentBean = postCommentBeanList.get(0);
            if (postCommentBean != null) {
                //回复者头像
                GlideUtil.loadCircleImg(holder.iv_reply_header.getContext(), postCommentBean.getAvatar_url(), holder.iv_reply_header, null, R.drawable.def_image);
                holder.iv_reply_header.setOnClickListener(v -> UserHomePageActivity.startActivity(v.getContext(), postCommentBean.getUid()));
                //回复者昵称
                holder.tv_reply_nickname.setText(postCommentBean.getNickname());

                // Same rule as the author header: a reply author who is both admin and VIP shows
                // only the admin tag.
                if (postCommentBean.getIs_admin() == 1 && postCommentBean.getIs_vip() == 1) {//管理员用户优先
                    holder.iv_reply_header_admin_tag.setVisibility(View.VISIBLE);
                    holder.iv_reply_header_vip_tag.setVisibility(View.GONE);
                } else {

                    if (postCommentBean.getIs_admin() == 1) {
                        holder.iv_reply_header_admin_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_reply_header_admin_tag.setVisibility(View.GONE);
                    }

                    if (postCommentBean.getIs_vip() == 1) {
                        holder.iv_reply_header_vip_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_reply_header_vip_tag.setVisibility(View.GONE);
                    }

                }

                //回复内容
                holder.tv_reply_content.setText(postCommentBean.getContent_text());
            }
        } else {
            holder.rl_reply.setVisibility(View.GONE);
        }

        // A tap anywhere else on the card opens the post detail for the post's id.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.goPostDetailActivity(holder.rootView.getContext(), item.getPost_id());
            }
        });
    }

    /**
     * Sends a "post" praise request for the post's id, with null as the second argument. The
     * callback changes the item and then refreshes its row.
     */
    private void praisePost(int position, PostBean item) {


        GamePostRepository.getInstance().praisePostComment("post", null, item.getPost_id(), new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean praiseResBean) {
                if (praiseResBean != null) {
                    if (praiseResBean != null) {
                        // Status 1 means the post is now praised: up_num 5 becomes 6 and had_up 1.
                        // Any other status is taken as praise removed: 5 becomes 4 and had_up 0.
                        if (praiseResBean.getStatus() == 1) {
                            item.setHad_up(1);
                            item.setUp_num(item.getUp_num() + 1);
                        } else {
                            item.setHad_up(0);
                            item.setUp_num(item.getUp_num() - 1);
                        }
                    }
                    // The row is found again with indexOf, which uses PostBean.equals, because the
                    // list may have changed while the request ran; if the item is no longer in the
                    // list, no row is refreshed.
                    int currentPosition = dataList.indexOf(item);
                    if (currentPosition >= 0) {
                        notifyItemChanged(currentPosition);
                    }
                }
            }

            // On failure neither the item nor the row is changed.
            @Override
            public void onFailure(int status, String errMsg) {

            }
        });


    }

    @Override
    public int getItemCount() {
        // dataList is created at declaration and only cleared or filled, so this returns its
        // current size.
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Returns the live PostBean, not a copy; a position outside 0 to size-1 throws from List.get.
     */
    public PostBean getItemData(int position) {
        return dataList.get(position);
    }


    /**
     * Looks up each child view once when the row is inflated, so onBindViewHolder can reach them
     * without a findViewById call on every bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_header;//用户头
        TextView tv_nickname;//用户昵称
        ImageView iv_header_vip_tag;//vip标志
        ImageView iv_header_admin_tag;//管理员标志
        TextView tv_play_duration;//游戏时长

        TextView tv_post_title;//帖子标题
        TextView tv_post_content;//帖子内容
        RelativeLayout rl_pic_container;
        CornersGifView iv_horizontal_pic;//横图
        CornersGifView iv_vertical_pic;//竖图
        RecyclerView recycler_pic;//多图


        TextView tv_date_time;//发帖时间
        LinearLayout ll_circle_name;//圈子名
        TextView tv_circle_name;//圈子名
        TextView tv_browser_num;//浏览人数
        TextView tv_praise_num;//点赞人数
        TextView tv_post_comment_num;//评论人数

        RelativeLayout rl_reply;//帖子回复
        TextView tv_comment_num_space;//帖子评论人数 空间辅助
        /**
         * Shows the avatar of the first admin comment's author; a tap opens that author's home
         * page.
         */
        ImageView iv_reply_header;//帖子管理员回复

        TextView tv_reply_nickname;//帖子管理员回复 昵称
        ImageView iv_reply_header_vip_tag;//帖子管理员回复  vip标志
        ImageView iv_reply_header_admin_tag;//帖子管理员回复  管理员标志

        TextView tv_reply_content;//帖子管理员回复  内容


        /**
         * Takes the inflated item_zone_post_common row; each findViewById here needs the matching
         * id in that layout for the binds above to reach the view.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);

            // Kept as the tap target that opens the post detail.
            rootView = itemView;


            iv_header = itemView.findViewById(R.id.iv_header);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            iv_header_vip_tag = itemView.findViewById(R.id.iv_header_vip_tag);
            iv_header_admin_tag = itemView.findViewById(R.id.iv_header_admin_tag);
            tv_play_duration = itemView.findViewById(R.id.tv_play_duration);

            tv_post_title = itemView.findViewById(R.id.tv_post_title);
            tv_post_content = itemView.findViewById(R.id.tv_post_content);
            rl_pic_container = itemView.findViewById(R.id.rl_pic_container);
            iv_horizontal_pic = itemView.findViewById(R.id.iv_horizontal_pic);
            iv_vertical_pic = itemView.findViewById(R.id.iv_vertical_pic);
            recycler_pic = itemView.findViewById(R.id.recycler_pic);


            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            ll_circle_name = itemView.findViewById(R.id.ll_circle_name);
            tv_circle_name = itemView.findViewById(R.id.tv_circle_name);
            tv_browser_num = itemView.findViewById(R.id.tv_browser_num);
            tv_praise_num = itemView.findViewById(R.id.tv_praise_num);
            tv_post_comment_num = itemView.findViewById(R.id.tv_post_comment_num);

            rl_reply = itemView.findViewById(R.id.rl_reply);
            tv_comment_num_space = itemView.findViewById(R.id.tv_comment_num_space);
            iv_reply_header = itemView.findViewById(R.id.iv_reply_header);
            tv_reply_nickname = itemView.findViewById(R.id.tv_reply_nickname);
            iv_reply_header_vip_tag = itemView.findViewById(R.id.iv_reply_header_vip_tag);
            iv_reply_header_admin_tag = itemView.findViewById(R.id.iv_reply_header_admin_tag);
            tv_reply_content = itemView.findViewById(R.id.tv_reply_content);

        }
    }
}

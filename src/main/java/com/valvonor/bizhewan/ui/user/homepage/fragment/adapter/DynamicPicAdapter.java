/*
 * Binds up to three post images into grid cells, sizes each from the screen width and the number
 * shown, and overlays a "+N" count for pictures beyond the third. Tapping any image opens the
 * photo preview with the URL of every stored picture, not only the three shown.
 */
package com.valvonor.bizhewan.ui.user.homepage.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.PicBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicPicAdapter extends BaseAdapter<PicBean, DynamicPicAdapter.MyHolder> {

    public DynamicPicAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public void setData(List<PicBean> list) {
        getLists().clear();
        getLists().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected MyHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_dynamic_pic, parent, false);
        return new MyHolder(view);
    }

    @Override
    protected void onBindItemHolder(MyHolder holder, int position) {
        PicBean picBean = getItemData(position);
        ViewGroup.LayoutParams layoutParams = holder.image_photo.getLayoutParams();
        // getItemCount is capped at 3, so these branches cover 1, 2, or 3 and more pictures. On a
        // 1080 px screen, two pictures each get a 1080*4/5/2 = 432 px square.
        if (getItemCount() == 2) {
            layoutParams.width = ScreenUtils.getScreenWidth() * 4 / 5 / 2;
            layoutParams.height = layoutParams.width;
        } else if (getItemCount() == 1) {
            /*
             * 宽>高   226:82
             * 宽<高   82:102
             * */
            if (picBean.getPic_width() > picBean.getPic_height()) {
                // A landscape single image keeps the 226:82 ratio: 1080*3/5 = 648 wide and
                // 648*82/226 = 235 high after integer division.
                layoutParams.width = ScreenUtils.getScreenWidth() * 3 / 5;
                layoutParams.height = layoutParams.width * 82 / 226;
            } else {
                // A portrait or square single image is 1080/3 = 360 wide and 360*102/82 = 447 high
                // after integer division.
                layoutParams.width = ScreenUtils.getScreenWidth() / 3;
                layoutParams.height = layoutParams.width * 102 / 82;
            }
        } else {
            // Three or more pictures: the screen width minus 44 dp is split into three equal
            // squares.
            layoutParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(44)) / 3;
            layoutParams.height = layoutParams.width;
        }
        holder.image_photo.setLayoutParams(layoutParams);
        // Counts the pictures beyond the three shown. For example, five pictures give "+2" on the
        // third cell (position 2).
        int leftPicNum = getLists().size() - 3;
        if (leftPicNum > 0 && position == 2) {
            holder.tv_left_pic_num.setText("+" + leftPicNum);
            holder.tv_left_pic_num.setVisibility(View.VISIBLE);
        } else {
            holder.tv_left_pic_num.setVisibility(View.GONE);
        }
        GlideUtil.loadCornerImg(mContext, picBean.getPic_url(), DisplayUtils.dp2px(10), holder.image_photo);
        holder.image_photo.setOnClickListener(view -> {
            List<String> list = new ArrayList<>();
            // The URL list is built from all stored pictures so the preview can page past the
            // third one; position indexes into this same list.
            for (int i = 0; i < getLists().size(); i++) {
                list.add(getLists().get(i).getPic_url());
            }
            BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.image_photo.getContext(), list, position);
        });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at three cells, while getLists keeps every picture for the badge count and
        // the preview.
        return Math.min(getLists().size(), 3);
    }


    public static class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_left_pic_num;
        ImageView image_photo;

        public MyHolder(View view) {
            super(view);
            this.rootView = view;
            image_photo = rootView.findViewById(R.id.image_photo);
            tv_left_pic_num = rootView.findViewById(R.id.tv_left_pic_num);
        }
    }
}

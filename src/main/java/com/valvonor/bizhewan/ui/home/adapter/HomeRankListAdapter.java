/*
 * Binds each HomeTitleGameBean to one HomeTitleListView row with the right arrow and ordering
 * turned on, and reports title taps as the bean's category id through an optional listener.
 * setData swaps the base adapter's list and redraws every row, while holder creation and binding
 * run through the base class's onCreateItemHolder and onBindItemHolder hooks.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.HomeTitleGameBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.widget.home.HomeTitleListView;
import com.valvonor.bizhewan.ui.widget.home.HomeTitleListViewBase;

import java.util.List;

public class HomeRankListAdapter extends BaseAdapter<HomeTitleGameBean, HomeRankListAdapter.MyHolder> {


    public HomeRankListAdapter(FragmentActivity context) {
        super(context);
        // Kept as a FragmentActivity so each bind can hand it to the title list view.
        this.mContext = context;
    }


    FragmentActivity mContext;
    RankTitleOnClickListener mRankTitleOnClickListener;

    public void setmRankTitleOnClickListener(RankTitleOnClickListener rankTitleOnClickListener) {
        mRankTitleOnClickListener = rankTitleOnClickListener;
    }



    @Override
    public void setData(List<HomeTitleGameBean> list) {
        // Clears before adding so the new list fully replaces the old one, then redraws every row.
        clearList();
        getLists().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected MyHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_rank_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    protected void onBindItemHolder(MyHolder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        HomeTitleListView htlv_paihang;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            htlv_paihang = itemView.findViewById(R.id.htlv_paihang);
        }

        /**
         * All settings are reapplied on each bind because the holder is recycled, and the listener
         * is replaced so a tap reports the current bean's cate_id.
         */
        public void bindData(HomeTitleGameBean homeTitleGameBean, int position) {
            htlv_paihang.setViewActivity(mContext);
            htlv_paihang.setCanRightArrow(true);
            htlv_paihang.setCanOrder(true);
            htlv_paihang.setData(homeTitleGameBean);
            htlv_paihang.setTitleOnClickListener(new HomeTitleListViewBase.TitleOnClickListener() {
                @Override
                public void onClick() {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps.
                    if (null != mRankTitleOnClickListener) {
                        mRankTitleOnClickListener.onClick(homeTitleGameBean.getCate_id());
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped bean's cate_id.
     */
    public interface RankTitleOnClickListener {
        void onClick(int type);
    }
}

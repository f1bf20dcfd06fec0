/*
 * BaseAdapter whose list can end with a footer row. With endtype 1 and at least one item, a bare
 * Object is appended as a sentinel, given view type 1 and shown with the load-finish layout.
 */
package com.valvonor.bizhewan.ui.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.List;

public abstract class BottomAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseAdapter<T, VH> {
    /**
     * 1 means the list ends with the footer sentinel; any other value means no footer.
     */
    protected int endFlag = -1;

    public BottomAdapter(FragmentActivity context) {
        super(context);
    }

    public void setData(List<T> newDataList, int endtype) {
        getLists().clear();

        // A null list still records endtype but leaves the list empty, with no footer.
        if (newDataList == null) {
            this.endFlag = endtype;
            notifyDataSetChanged();
            return;
        }

        getLists().addAll(newDataList);
        this.endFlag = endtype;
        if (endtype == 1 && getLists().size() > 0) {
            getLists().add((T) new Object());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be the footer: three items with endtype 1 give size 4, so position
        // 3 gets type 1 and the others get getOtherItemViewType, -1 by default.
        if (position == getLists().size() - 1 && endFlag == 1) {
            return endFlag;
        } else {
            return getOtherItemViewType();

        }
    }

    protected int getOtherItemViewType() {
        return -1;
    }


    public void addData(List<T> newDataList, int endtype) {
        if (newDataList == null) return;

        int last = getLists().size() - 1;
        // Drops the old sentinel, found by its exact class Object, before appending, so the footer
        // stays last.
        if (endFlag == 1 && last >= 0 && getLists().get(last) != null
                && getLists().get(last).getClass() == Object.class) {
            getLists().remove(last);
        }
        getLists().addAll(newDataList);
        if (endtype == 1 && getLists().size() > 0) {
            getLists().add((T) new Object());
        }
        this.endFlag = endtype;
        notifyDataSetChanged();
    }

    public void setNoData() {
        getLists().clear();
        this.endFlag = -1;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // While endFlag is 1, view type 1 always gets the footer holder, so subclass view types
        // must differ from 1.
        if (endFlag == 1 && viewType == endFlag) {
            return (VH) getLoadFinishHolder(parent, viewType);
        }
        return onCreateItemHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (endFlag != 1 || getItemViewType(position) != endFlag) {
            onBindItemHolder(viewHolder, position);
        } else {
            // The footer row goes to onBindFinishItemHolder, which does nothing unless overridden.
            onBindFinishItemHolder(viewHolder, position);
        }
    }

    /*
     * 已全部加载完成
     */
    protected void onBindFinishItemHolder(VH viewHolder, int position) {

    }

    protected RecyclerView.ViewHolder getLoadFinishHolder(ViewGroup parent, int viewType) {
        View loadFinishLayout = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_no_more_data_layout, parent, false);

        return new LoadFinishHolder(loadFinishLayout);
    }

    public static class LoadFinishHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvLoadFinish;

        public LoadFinishHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvLoadFinish = itemView.findViewById(R.id.tv_load_finish);
        }
    }

}

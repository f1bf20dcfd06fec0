/*
 * RecyclerView adapter holding its own list of items; setData replaces the items and addData
 * appends to them, each followed by a full refresh. Creating and binding holders is handed to the
 * subclass hooks.
 */
package com.valvonor.bizhewan.ui.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器
 */

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Never reassigned; setData copies the given items into it, so later changes to the caller's
     * list are not seen.
     */
    private List<T> mLists = new ArrayList<>();
    protected FragmentActivity mContext;

    public BaseAdapter(FragmentActivity context) {
        mContext = context;

    }




    public List<T> getLists() {
        return mLists;
    }


    protected void clearList() {
        mLists.clear();
    }

    public void setData(List<T> newDataList) {
        mLists.clear();
        mLists.addAll(newDataList);
        notifyDataSetChanged();
    }

    public void addData(List<T> newDataList) {
        mLists.addAll(newDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // getItemData and getItem both read this same list, so their positions match getItemCount.
        return getLists().size();
    }

    protected T getItemData(int position) {
        return getLists().get(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        onBindItemHolder(holder, position);
    }


    protected abstract VH onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemHolder(VH viewHolder, int position);

    protected T getItem(int position) {
        return mLists.get(position);
    }
}

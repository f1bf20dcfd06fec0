/*
 * Gives list views a base adapter that holds its own copy of the items and reuses row views
 * through a holder kept in each view's tag. For a new row, getView inflates getLayoutId(), builds
 * a holder with getViewHolder and stores it in the tag. For a recycled row it reads the holder
 * back from the tag. In both cases it then calls onGetView to bind the item.
 */
package com.valvonor.bizhewan.kotiln.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class ListBaseAdapter<T,H:ListBaseAdapter.BaseViewHolder>(context: Context):BaseAdapter(){

    val mInflater:LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until the first setData. setData stores a copy, so later changes to the caller's list
     * don't show here.
     */
    private var mItems: MutableList<T>? = null

    fun setData(items: List<T>) {
        mItems = items.toMutableList()
        notifyDataSetChanged()
    }

    fun clearData(){
        mItems?.clear()
        notifyDataSetChanged()
    }

    fun addData(items: List<T>) {
        // Before any setData the list is null, so this adds nothing but still notifies.
        mItems?.addAll(items.toMutableList())
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mItems?.size ?: 0
    }

    override fun getItem(position: Int): T {
        return mItems!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: H
        if (view == null) {
            view = mInflater.inflate(getLayoutId(), null, false)
            holder = getViewHolder(view)
            view!!.tag = holder
        } else {
            // A recycled view was inflated by this adapter, so its tag holds the H stored in the
            // branch above.
            holder = view.tag as H
        }
        onGetView(holder, getItem(position), position)
        return view
    }

    abstract fun getLayoutId(): Int

    abstract fun onGetView(holder: H, item: T, position: Int)

    abstract fun getViewHolder(view: View): H

    abstract class BaseViewHolder(view: View)
}

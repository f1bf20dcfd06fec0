/*
 * Gives ListBaseAdapter the three things it asks for: the item_welface_list row layout, a factory
 * that wraps a row view in a WelfareViewHolder, and onGetView, which copies one WelfareItem's
 * title and drawable into that holder's two views.
 */
package com.valvonor.bizhewan.kotiln.ui.fuli

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.kotiln.base.ListBaseAdapter

class WelfareCenterListAdapter(context: Context) :
        ListBaseAdapter<WelfareItem, WelfareCenterListAdapter.WelfareViewHolder>(context) {
    private val context: Context

    init {
        this.context = context
    }

    override fun getViewHolder(view: View): WelfareViewHolder {
        return WelfareViewHolder(view)
    }

    override fun onGetView(holder: WelfareViewHolder, item: WelfareItem, position: Int) {
        holder.tvTitle.text=item.title
        holder.iconView.setImageResource(item.resourceId)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_welface_list
    }

    inner class WelfareViewHolder(view: View) :
        ListBaseAdapter.BaseViewHolder(view) {
            var tvTitle:TextView
            var iconView:ImageView
        init {
            // Both ids must exist in the layout returned by getLayoutId, or these lookups find no
            // view to bind to.
            tvTitle=view.findViewById<TextView>(R.id.welfareItemTitle)
            iconView=view.findViewById<ImageView>(R.id.welfareItemIcon)
        }
    }
}

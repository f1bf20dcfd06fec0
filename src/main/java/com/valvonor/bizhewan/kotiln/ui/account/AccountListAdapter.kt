/*
 * Binds each User to an item_account_list row through the ListBaseAdapter hooks for layout, holder
 * creation and per-row binding. The row for the current account shows only the current marker.
 * Every other row shows the last-login time and a switch control, which passes its User to the
 * listener given at construction.
 */
package com.valvonor.bizhewan.kotiln.ui.account

import android.content.Context
import android.view.View
import android.widget.TextView

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.kotiln.base.ListBaseAdapter
import com.valvonor.bizhewan.model.user.User

class AccountListAdapter(context: Context, private val listener: OnAccountChangeClickListener) :
    ListBaseAdapter<User, AccountListAdapter.ViewHolder>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_account_list
    }

    override fun onGetView(holder: ViewHolder, item: User, position: Int) {
        // The text is username followed by nickname in parentheses. For example, username "abc"
        // and nickname "Lee" give "abc(Lee)".
        holder.tvAccount.text = "${item.username}(${item.nickname})"
        holder.tvTime.text = item.last_login_time
        // Only the exact value 1 marks the current account. Any other value shows the switch
        // control and the time.
        if (item.is_current==1){
            holder.tvCurrent.visibility=View.VISIBLE
            holder.btChange.visibility=View.GONE
            holder.tvTime.visibility =View.GONE
        }else{
            holder.tvCurrent.visibility=View.GONE
            holder.btChange.visibility=View.VISIBLE
            holder.tvTime.visibility =View.VISIBLE
        }
        // The listener is set on every bind, so a click carries the item bound by this call.
        holder.btChange.setOnClickListener { listener.onAccountChange(item) }
    }

    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Looks up the four row views once, when the holder is constructed.
     */
    inner class ViewHolder(convertView: View) : BaseViewHolder(convertView) {
        var tvAccount: TextView = convertView.findViewById(R.id.bzsdk_view_account_name)
        var tvTime: TextView = convertView.findViewById(R.id.bzsdk_view_account_time)
        var btChange: View = convertView.findViewById(R.id.bzsdk_view_account_change)
        var tvCurrent: TextView = convertView.findViewById(R.id.bzsdk_view_account_current)
    }

    /**
     * Implemented by AccountListActivity to confirm and perform the switch.
     */
    interface OnAccountChangeClickListener {
        fun onAccountChange(user: User)
    }

}

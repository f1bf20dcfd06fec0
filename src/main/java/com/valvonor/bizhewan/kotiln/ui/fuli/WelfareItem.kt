/*
 * Pairs a grid entry's title and icon with the action onClick runs.
 */
package com.valvonor.bizhewan.kotiln.ui.fuli

data class WelfareItem(
    val title:String,
    val resourceId:Int,
    val mListener: () -> Unit
) {
    fun onClick() {
        mListener.invoke()
    }
}

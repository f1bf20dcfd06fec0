/*
 * Sets the inherited loginActivityCreated flag while any subclass instance is alive and registers
 * each instance with ActivityStackRecord, so concrete login screens share that bookkeeping.
 */
package com.valvonor.bizhewan.kotiln.ui.login

import android.os.Bundle

import com.valvonor.bizhewan.kotiln.util.ActivityStackRecord
import com.valvonor.bizhewan.ui.user.BaseLoginActivity

open class LoginBaseSecondActivity : BaseLoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginActivityCreated = true
        ActivityStackRecord.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginActivityCreated = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

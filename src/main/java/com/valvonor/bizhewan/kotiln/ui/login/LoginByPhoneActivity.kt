/*
 * Collects a phone number for code-based login. Each edit to the account field looks the text up
 * in UserHistoryManager and ticks the privacy box only when a saved user matches. The login button
 * requires the box to be ticked and a valid mobile number, then passes the trimmed number to
 * LoginInputVerCodeActivity. The companion jump sends callers to one-key login unless the SIM
 * state is 1, while jumpSkipOneKey always opens this screen.
 */
package com.valvonor.bizhewan.kotiln.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.kotiln.ui.view.UserPrivacyView
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager
import com.valvonor.bizhewan.ui.user.OneKeyLoginActivity
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil
import com.valvonor.bizhewan.utils.Utils

class LoginByPhoneActivity : LoginBaseSecondActivity() {
    private var ed_login_account: TextView? = null
    private var checkBox: UserPrivacyView? = null
    private var tv_login_btn: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bzsdk_phone_login)
        initView()
    }

    private fun initView() {
        tv_login_btn = findViewById(R.id.tv_login_btn)
        ed_login_account = findViewById(R.id.ed_login_account)
        val bzsdk_phone_login_back: View = findViewById(R.id.bzsdk_phone_login_back)
        val bzsdk_phone_login_back_bottom: View = findViewById(R.id.bzsdk_phone_login_back_bottom)
        checkBox = findViewById(R.id.user_privacy_view)
        if (ed_login_account != null) {
            ed_login_account!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    // uh is null when the manager instance is null or no saved user matches the
                    // untrimmed text. In that case the box is cleared, so any further typing
                    // overrides a manual tick.
                    val uh =
                        if (UserHistoryManager.getInstance() == null
                        ) null
                        else UserHistoryManager.getInstance()?.getUserInfoByUserName(
                                this@LoginByPhoneActivity,
                                ed_login_account?.text.toString()
                            )
                    if (checkBox != null) {
                        checkBox!!.isChecked = uh != null
                    }
                }
            })
        }
        if (tv_login_btn != null) {
            tv_login_btn!!.setOnClickListener {
                // Consent is checked before the number, so a missing tick is reported first. Each
                // check shows its own toast and returns false. The double-click guard is consulted
                // only after both checks pass.
                if (checkLogin() && checkPhone()) {
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        loginByCode()
                    }
                }
            }
        }
        bzsdk_phone_login_back.setOnClickListener { view: View? -> onBackClicked() }
        bzsdk_phone_login_back_bottom.setOnClickListener { view: View? ->
            onBackClicked()
        }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun loginByCode() {
        // The trim drops leading and trailing characters up to and including space, the same as in
        // checkPhone, so the number sent is exactly the one that was validated.
        LoginInputVerCodeActivity.jump(
            this,
            ed_login_account!!.text.toString().trim { it <= ' ' }
        )
    }

    private fun checkPhone(): Boolean {
        val accoutnText = ed_login_account!!.text.toString().trim { it <= ' ' }
        // A field holding only whitespace trims to empty and gets the "enter number" toast rather
        // than the format error.
        if (Utils.isNull(accoutnText)) {
            ToastUtil.show(this, "请输入手机号！")
            return false
        } else if (!Utils.checkMobile(accoutnText)) {
            ToastUtil.show(this, "请输入正确的手机号！")
            return false
        }
        return true
    }

    private fun checkLogin(): Boolean {
        if (!checkBox!!.isChecked) {
            ToastUtil.show(this, "请同意隐私协议和隐私政策!")
            return false
        }
        return true
    }

    companion object {
        fun jump(cxt: Context) {
            val type = Utils.getSimState(cxt)
            // Only a getSimState result of exactly 1 opens this screen. Any other value goes to
            // OneKeyLoginActivity.
            if (type != 1) {
                OneKeyLoginActivity.goOneKeyLoginActivity(cxt)
            } else {
                val intent = Intent(cxt, LoginByPhoneActivity::class.java)
                cxt.startActivity(intent)
            }
        }

        fun jumpSkipOneKey(cxt: Context) {
            val intent = Intent(cxt, LoginByPhoneActivity::class.java)
            cxt.startActivity(intent)
        }
    }
}

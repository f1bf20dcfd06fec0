/*
 * Second login step for an account with a password: jump passes the account as an intent extra,
 * and onCreate reads it back and prefills the account field. A button press first requires a
 * non-blank password and then rejects a fast double click. It then sends the account, the trimmed
 * password and the base class's invite_id, channel_id and referer to UserRepository.loginBySmsPwd.
 * The returned user goes to onLoginSuccess; a failure shows its message in a toast.
 */
package com.valvonor.bizhewan.kotiln.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.model.user.User
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils
import com.valvonor.bizhewan.ui.user.repository.UserRepository
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil
import com.valvonor.bizhewan.utils.Utils

class LoginInputPwdActivity : LoginBaseSecondActivity() {

    private var et_account: EditText? = null
    private var et_password: EditText? = null
    private var tv_login_btn: TextView? = null

    private var mLoginAccount: String? = null

    companion object {

        private const val KEY_ACCOUNT = "KEY_ACCOUNT"

        /**
         * The account is stored under KEY_ACCOUNT, so onCreate can read it. A null account leaves
         * the account field empty.
         */
        fun jump(context: Activity, account: String?) {
            val intent = Intent(context, LoginInputPwdActivity::class.java)
            intent.putExtra(KEY_ACCOUNT, account)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every findViewById there looks in it.
        setContentView(R.layout.activity_bzsdk_login_input_pwd)

        mLoginAccount = intent.getStringExtra(KEY_ACCOUNT)
        initView()
    }

    private fun initView() {
        et_account = findViewById(R.id.ed_login_account)
        et_password = findViewById(R.id.et_login_password)
        tv_login_btn = findViewById(R.id.tv_login_btn)
        et_account!!.setText(mLoginAccount)

        findViewById<View>(R.id.bzsdk_phone_login_back).setOnClickListener { finish() }
        tv_login_btn!!.setOnClickListener {
            // checkLogin runs first, so an empty password only shows its toast and the
            // double-click check is skipped.
            if (checkLogin() && !DoubleClickCheck.isFastDoubleClick()) {
                loginByCode()
            }
        }

        findViewById<View>(R.id.tv_back_).setOnClickListener {
            QiYuUserUtils.contactKeFu(mActivity, "我的")
        }
    }

    private fun loginByCode() {
        // The trim drops every character up to the space character from both ends, so " abc\t"
        // becomes "abc". The account is read back from the field, so edits made on this screen
        // replace the passed-in value.
        val siteName = et_account!!.text.toString().trim { it <= ' ' }
        val password = et_password!!.text.toString().trim { it <= ' ' }

        UserRepository.getInstance().loginBySmsPwd(siteName, password, invite_id, channel_id, referer, object : ResultCallback<User>() {
            override fun onSuccess(response: User) {
                onLoginSuccess(response, "1")

            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                ToastUtil.show(this@LoginInputPwdActivity, errorMsg)
            }
        })

    }

    private fun checkLogin(): Boolean {
        // This is trimmed the same way as in loginByCode, so a password of only spaces reaches
        // Utils.isNull as an empty string.
        val password = et_password!!.text.toString().trim { it <= ' ' }
        return if (Utils.isNull(password)) {
            ToastUtil.show(this, "请输入密码！")
            false
        } else {
            true
        }
    }
}

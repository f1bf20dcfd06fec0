/*
 * Serves as the account login hub built on saved accounts from UserHistoryManager. onCreate reads
 * the "from" extra, wires the views, then builds the account dropdown and fills the field with the
 * first history entry. Login needs the privacy box ticked and a non-empty account. A saved entry
 * with both uid and ticket is sent to UserRepository.loginByToken, and _afterLogin either finishes
 * through onLoginSuccess when login_status is 1 or routes to code or password entry based on
 * whether the field text is a mobile number. Deleting an entry refreshes the dropdown and moves
 * the selection if needed, and the cancel paths notify myGlobalLoginCall.
 */
package com.valvonor.bizhewan.kotiln.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo
import com.valvonor.bizhewan.kotiln.ui.view.BZSdkAccountSelectView
import com.valvonor.bizhewan.kotiln.ui.view.UserPrivacyView
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager
import com.valvonor.bizhewan.model.user.User
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.user.repository.UserRepository
import com.valvonor.bizhewan.ui.widget.dialog.CommonTipsDialog
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil
import com.valvonor.bizhewan.utils.Utils

class LoginCenterActivity : LoginBaseSecondActivity() {

    /**
     * Forwarded unchanged to RandomLoginActivity.jump when the user switches to account login.
     */
    private var from: String? = null
    private var et_login_account: EditText? = null
    private var accountRightArrow: ImageView? = null
    private var anchorView: View? = null
    private var checkBox: UserPrivacyView? = null

    /**
     * The current saved account, set by the default pick or a dropdown choice. Deletion compares
     * against it by username.
     */
    internal var mSelectInfo: User? = null
    internal var accountSelectView: BZSdkAccountSelectView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_login_center)
        val intent = intent
        from = intent?.getStringExtra("from")
        initView()
        // Must run after initView, because setDefaultInfo writes to et_login_account, which
        // initView assigns.
        initPopuView()
    }

    private fun initView() {
        anchorView = findViewById(R.id.anchorView)
        val tv_login_btn: TextView = findViewById(R.id.tv_login_btn)
        et_login_account = findViewById(R.id.ed_login_account)
        accountRightArrow = findViewById(R.id.login_refresh_ac_pwd)
        val bzsdk_login_refresh_ac_pwd_layout: View = findViewById(R.id.login_refresh_ac_pwd_layout)
        val tv_quickly_register: TextView = findViewById(R.id.tv_register_by_phone)
        val bzsdk_login_by_account: View = findViewById(R.id.tv_login_by_account)
        checkBox = findViewById(R.id.user_privacy_view)
        val count = if (UserHistoryManager.getInstance() == null) null else UserHistoryManager.getInstance()?.size(this)
        // Any saved history pre-ticks the privacy box when the screen opens.
        if (count!! > 0) {
            if (checkBox != null) {
                checkBox!!.isChecked = true
            }
        }
        if (et_login_account != null) {
            et_login_account!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                // This also fires for setText calls from setDefaultInfo and onSelect, so picking a
                // saved account re-runs the lookup and sets the box from its result.
                override fun afterTextChanged(editable: Editable) {
                    val uh =
                            if (UserHistoryManager.getInstance() == null
                            ) null else UserHistoryManager.getInstance()?.getUserInfoByUserName(
                                    this@LoginCenterActivity,
                                    et_login_account?.text.toString()
                            )
                    if (checkBox != null) {
                        checkBox!!.isChecked = uh != null
                    }
                }
            })
        }
        bzsdk_login_refresh_ac_pwd_layout.setOnClickListener { view: View? -> _onAccountSelectClick() }
        tv_login_btn.setOnClickListener { view: View? ->
            if (!DoubleClickCheck.isFastDoubleClick()) {
                loginByCode()
            }
        }
        tv_quickly_register.setOnClickListener { view: View? -> LoginByPhoneActivity.jump(this) }
        bzsdk_login_by_account.setOnClickListener { view: View? ->
            RandomLoginActivity.jump(this, from)
        }
        // The back icon notifies cancel before backToHome. onBackPressed does these in the reverse
        // order.
        findViewById<View>(R.id.login_page_back_icon).setOnClickListener { v: View? ->
            if (myGlobalLoginCall != null) {
                myGlobalLoginCall.onCancel()
            }
            backToHome()
        }
    }

    /**
     * Runs backToHome, then the cancel callback, then the default back handling.
     */
    override fun onBackPressed() {
        backToHome()
        if (myGlobalLoginCall != null) {
            myGlobalLoginCall.onCancel()
        }
        super.onBackPressed()
    }

    /**
     * A null info clears the field. The dropdown's highlighted entry is updated only once
     * accountSelectView exists, which it already does when initPopuView calls this.
     */
    internal fun setDefaultInfo(info: User?) {
        this.mSelectInfo = info
        if (info != null) {
            et_login_account!!.setText(mSelectInfo!!.username)
        } else {
            et_login_account!!.setText("")
        }
        if (accountSelectView != null) {
            this.accountSelectView!!.setSelect(info)
        }
    }

    private fun initPopuView() {
        this.accountSelectView = BZSdkAccountSelectView(this)
        val userList = if (UserHistoryManager.getInstance() == null) null else UserHistoryManager.getInstance()
                ?.getHistories(this)
        this.accountSelectView!!.setAccounts(userList)
        if (userList != null && userList.size > 0) {
            setDefaultInfo(userList[0])
        }
        this.accountSelectView!!.setOnInfoDeleteListener(object : BZSdkAccountSelectView.OnInfoDeleteListener {
            override fun onDelete(info: User) {
                _onDeleteTrigger(info)
            }

            // Unlike setDefaultInfo, this does not call setSelect. Dismissing triggers the dismiss
            // listener, which resets the arrow.
            override fun onSelect(info: User) {
                mSelectInfo = info
                et_login_account!!.setText(info.username)
                accountSelectView!!.dismiss()
            }
        })
        // The arrow returns to "down" on every dismissal, including programmatic ones after a
        // selection or after the last entry is deleted.
        this.accountSelectView!!.setOnDismissListener {
            accountRightArrow!!.setImageResource(R.drawable.bzsdk_login_arrow_down)
        }
    }

    private fun _onDeleteTrigger(info: User) {
        val dialog = CommonTipsDialog(this)
        dialog.setContent("确认删除吗?")
        dialog.setBtnClickCallback(object : CommonTipsDialog.BtnClickCallback {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onOk() {
                dialog.dismiss()
                Toast.makeText(this@LoginCenterActivity, "已删除", Toast.LENGTH_SHORT).show()
                // The entry is deleted before histories are re-read, so the refreshed list no
                // longer contains it.
                UserHistoryManager.getInstance()?.deleteByUserName(this@LoginCenterActivity, info.username)
                val userList = if (UserHistoryManager.getInstance() == null) null else UserHistoryManager.getInstance()
                        ?.getHistories(this@LoginCenterActivity)
                accountSelectView!!.setAccounts(userList)
                // The field moves only when the deleted entry was the current selection. For
                // example, with histories [a, b] and a selected, deleting a leaves [b] and the
                // field shows b. Deleting b instead leaves a in place.
                if (TextUtils.equals(mSelectInfo!!.username, info.username)) {
                    if (userList != null && userList.size > 0) {
                        setDefaultInfo(userList[0])
                    } else {
                        setDefaultInfo(null)
                    }
                }
                // Once no entries remain, the dropdown closes.
                if (userList == null || userList.size == 0) {
                    accountSelectView!!.dismiss()
                }
            }
        })
        dialog.show()
    }

    private fun _onAccountSelectClick() {
        val userList = if (UserHistoryManager.getInstance() == null) null else UserHistoryManager.getInstance()
                ?.getHistories(this)
        // With an empty or missing history the click does nothing, and the arrow stays down.
        if (userList != null && userList.size > 0) {
            accountRightArrow!!.setImageResource(R.drawable.bzsdk_login_arrow_up)
            accountSelectView!!.show(anchorView)
        }
    }

    private fun loginByCode() {
        // Consent is checked before the account text, matching the order used on the phone screen.
        if (!checkBox!!.isChecked) {
            ToastUtil.show(this, "请同意隐私协议和隐私政策!")
            return
        }
        val accoutnText = et_login_account!!.text.toString()
        if (TextUtils.isEmpty(accoutnText)) {
            ToastUtil.show(this, "请输入或选择要登录的账号!")
            return
        }
        // The lookup uses the untrimmed field text, as the text watcher does.
        val user = if (UserHistoryManager.getInstance() == null) null
        else UserHistoryManager.getInstance()?.getUserInfoByUserName(this, et_login_account!!.text.toString())
        // A token login is attempted only when the saved entry has both uid and ticket. Otherwise
        // _afterLogin(null) forces credential entry.
        if (user != null && !TextUtils.isEmpty(user.uid) && !TextUtils.isEmpty(user.ticket)) {
            val isPhone = Utils.checkMobile(user.username)
            // A username that passes checkMobile is sent as type 2 with an invite code from
            // getSpecUserName. Any other username is sent as type 1 with an empty invite code.
            val type = if (isPhone) 2 else 1
            var inviteCode = ""
            if (isPhone) {
                inviteCode = UserHistoryManager.getInstance()?.getSpecUserName(this, user.username)!!
            }
            // invite_id, channel_id and referer are inherited members passed through unchanged.
            UserRepository.getInstance().loginByToken(
                    user.username,
                    user.uid, user.ticket, type, inviteCode, invite_id, channel_id, referer,
                    object : ResultCallback<User>() {
                        override fun onSuccess(response: User) {
                            _afterLogin(response)
                        }

                        // A failed token login only shows the message. It does not fall back to
                        // password or code entry.
                        override fun onFailure(errorCode: Int, errorMsg: String) {
                            ToastUtil.show(this@LoginCenterActivity, errorMsg)
                        }
                    })
        } else {
            _afterLogin(null)
        }
    }

    private fun _afterLogin(userInfo: User?) {
        // needPwd is true for a null user or any login_status other than 1. For example, a
        // response with login_status 0 still sends the user to credential entry.
        val needPwd = userInfo == null || userInfo.login_status != 1
        val inputAccount = et_login_account!!.text.toString()
        // Routing uses the current field text, not the username returned by the server.
        val isPhone = Utils.checkMobile(inputAccount)
        if (needPwd) {
            if (isPhone) {
                LoginInputVerCodeActivity.jump(this, inputAccount)
            } else {
                LoginInputPwdActivity.jump(this, inputAccount)
            }
        } else {
            onLoginSuccess(userInfo, "5")
        }
    }

    companion object {
        fun jump(context: Context, from: String?) {
            val intent = Intent(context, LoginCenterActivity::class.java)
            intent.putExtra("from", from)
            // When from differs from ConfigInfo.SDK_TYPE, including when from is null, NEW_TASK is
            // added. A non-Activity context needs this flag to start an activity.
            if (!ConfigInfo.SDK_TYPE.equals(from)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

/*
 * Shows a generated account and password in editable fields and logs in with them. On open, and
 * again on each tap of the refresh control, generateAccount fills the two fields. The login button
 * checks the privacy checkbox and a non-empty account, then calls loginQuick. On success a save
 * dialog appears, and every dismissal of it calls onLoginSuccess. The dialog button asks for
 * storage permissions and saves an image of the account area once all are granted; the back icon
 * and the back key both report cancel and call backToHome.
 */
package com.valvonor.bizhewan.kotiln.ui.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo
import com.valvonor.bizhewan.kotiln.ui.view.BZSdkAccountPicSaveDialog
import com.valvonor.bizhewan.kotiln.ui.view.UserPrivacyView
import com.valvonor.bizhewan.model.user.User
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.user.BaseLoginActivity
import com.valvonor.bizhewan.ui.user.repository.UserRepository
import com.valvonor.bizhewan.utils.BitmapUtils
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil
import com.valvonor.bizhewan.utils.Utils

class RandomLoginActivity : LoginBaseSecondActivity() {

    /**
     * The extra read in onCreate; it is passed on to LoginCenterActivity.jump.
     */
    private var from: String? = null

    private var et_account: EditText? = null
    private var et_password: EditText? = null
    private var tv_login_btn: TextView? = null
    private var tv_register_by_phone: TextView? = null
    private var tv_login_by_account: View? = null
    private var privacyView: UserPrivacyView? = null
    /**
     * Set by alertToSaveAccount; the permission callbacks dismiss it, which fires its dismiss
     * listener.
     */
    private var dialog: BZSdkAccountPicSaveDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bzsdk_register_quick)
        val intent = this.intent
        from = intent?.getStringExtra("from")
        initView()
        // initView must run first, because the result handler dereferences the fields with !!.
        generateGameAccount()
    }

    private fun initView() {
        et_account = findViewById(R.id.ed_login_account)
        et_password = findViewById(R.id.et_login_password)
        tv_login_btn = findViewById(R.id.tv_login_btn)
        tv_register_by_phone = findViewById(R.id.tv_register_by_phone)
        tv_login_by_account = findViewById(R.id.tv_login_by_account)
        privacyView = findViewById(R.id.user_privacy_view)

        tv_login_btn?.setOnClickListener {
            // && stops at the first false check, so only the first failing check shows its toast.
            // The double-click check is evaluated only when both other checks pass.
            if (checkLogin() && checkPhone() && !DoubleClickCheck.isFastDoubleClick()) {
                loginByCode()
            }
        }

        tv_register_by_phone?.setOnClickListener(View.OnClickListener {
            LoginByPhoneActivity.jump(this)
        })

        tv_login_by_account?.setOnClickListener(View.OnClickListener {
            LoginCenterActivity.jump(this, from)
        })

        findViewById<View>(R.id.login_refresh_ac_pwd).setOnClickListener {
            generateGameAccount()
        }

        findViewById<View>(R.id.login_page_back_icon).setOnClickListener {
            BaseLoginActivity.myGlobalLoginCall?.onCancel()
            backToHome()
        }
    }

    private fun loginByCode() {
        // Trimming with it <= ' ' strips spaces and control characters at both ends, so " ab1 "
        // becomes "ab1".
        val accountStr = et_account!!.text.toString().trim { it <= ' ' }
        val passwordStr = et_password!!.text.toString().trim { it <= ' ' }

        // invite_id, channel_id and referer are not declared here and are inherited from the base
        // activity.
        UserRepository.getInstance().loginQuick(
            accountStr,
            passwordStr,
            invite_id,
            channel_id,
            referer,
            object : ResultCallback<User>() {
                override fun onSuccess(user: User) {
                    // Login is not completed here; onLoginSuccess runs only when the save dialog
                    // is dismissed.
                    alertToSaveAccount(user)
                }

                override fun onFailure(code: Int, msg: String) {
                    ToastUtil.show(this@RandomLoginActivity, msg)
                }
            }

        )

    }

    //申请存储权限
    private fun requestPermissionFirst(context: Activity) {
        XXPermissions.with(context)
            .unchecked()
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // If only some permissions are granted, this branch does nothing.
                    if (all) {
                        saveAccountBitmap()
                        if (dialog != null && dialog!!.isShowing) {
                            // Dismissing fires the listener set in alertToSaveAccount, so the
                            // image is saved before login completes.
                            dialog!!.dismiss()
                        }
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    ToastUtil.show(context, "未开启存储权限，无法保存哦！")
                    // A denial still dismisses the dialog, so login completes without saving.
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }

            })
    }

    private fun saveAccountBitmap() {
        val v = findViewById<View>(R.id.root_login_account)
        // The drawing cache is enabled only around the capture and is disabled after saveBitmap
        // returns.
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()
        val viewBmp = v.drawingCache

        BitmapUtils.saveBitmap(this, viewBmp)

        v.isDrawingCacheEnabled = false
    }

    private fun alertToSaveAccount(user: User) {
        dialog = BZSdkAccountPicSaveDialog(this@RandomLoginActivity)
        dialog?.setOnDismissListener {
            // Every dismissal completes the login with "7" as the second argument, whether the
            // dialog was saved, denied or closed another way.
            onLoginSuccess(user, "7")
        }
        dialog?.setBtnClickCallBack {
            // Inside this lambda, this refers to the activity, so the permission request is tied
            // to this screen.
            this@RandomLoginActivity.requestPermissionFirst(this)
        }

        dialog?.show()
    }

    private fun generateGameAccount() {
        UserRepository.getInstance()
            .generateAccount(object : ResultCallback<User>() {
                override fun onSuccess(userInfo: User) {
                    this@RandomLoginActivity.onAccountGenerate(userInfo)
                }

                override fun onFailure(code: Int, msg: String) {
                    ToastUtil.show(this@RandomLoginActivity, msg)
                }
            }

            )
    }

    private fun onAccountGenerate(userInfo: User?) {
        // A null result leaves the fields unchanged, but focus is still cleared.
        if (userInfo != null) {
            et_account!!.setText(userInfo.username)
            et_password!!.setText(userInfo.password)
        }
        et_account!!.clearFocus()
        et_password!!.clearFocus()
    }

    private fun checkPhone(): Boolean {
        // Despite its name, this checks the account field, which stays blank if generateAccount
        // failed.
        if (Utils.isNull(et_account!!.text.toString().trim { it <= ' ' })) {
            ToastUtil.show(this, "请点击右侧刷新按钮获取账号再试")
            return false
        }
        return true
    }

    private fun checkLogin(): Boolean {
        if (!privacyView!!.isChecked()) {
            ToastUtil.show(this, "请同意隐私协议和隐私政策！")
            return false
        }
        return true
    }

    /**
     * Here cancel is reported after backToHome, the reverse of the order used by the back icon.
     */
    override fun onBackPressed() {
        backToHome()
        BaseLoginActivity.myGlobalLoginCall?.onCancel()
        super.onBackPressed()
    }

    companion object {
        fun jump(context: Context, from: String?) {
            val intent = Intent(context, RandomLoginActivity::class.java)
            intent.putExtra("from", from)
            // NEW_TASK is added for every from value other than ConfigInfo.SDK_TYPE, including
            // null.
            if (ConfigInfo.SDK_TYPE != from) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}

/*
 * Sets a password for the current user after checking an SMS code sent to their mobile. onResume
 * reloads the current user and shows the bound-phone layout when a mobile exists. Otherwise it
 * shows the unbound layout, whose button opens BindPhoneActivity. Returning from that screen runs
 * onResume again. Requesting a code starts a countdown that locks the button. Submitting checks
 * the inputs, sends them and, on success, closes with RESULT_OK. The timer is built in initData
 * during initViews and is cancelled in onDestroy.
 */
package com.valvonor.bizhewan.kotiln.ui.account

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.base.BaseActivity
import com.valvonor.bizhewan.ui.mine.userinfo.BindPhoneActivity
import com.valvonor.bizhewan.ui.user.manager.UserManager
import com.valvonor.bizhewan.ui.user.repository.UserRepository
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil

class SetPasswordActivityNew : BaseActivity() {

    private var layoutBind: View? = null
    private var tvMobile: TextView? = null
    private var tvMobileBindButton: TextView? = null
    private var etInputCode: EditText? = null
    private var tvGetCodeButton: TextView? = null
    private var tvNextButton: TextView? = null
    private var etInputPsw: EditText? = null
    private var layoutUnbind: View? = null
    /**
     * Read at construction and read again in each onResume, so a phone bound on another screen is
     * picked up on return.
     */
    private var currentUser = UserManager.getInstance().currentUser


    /**
     * 60 * 1000 = 60000 ms in total, with the tick below firing every 1000 ms, about 60 updates.
     */
    private val smsCodeWaitTime: Long = 60 * 1000 //倒计时s 60s
    private val smsCodeTickTime: Long = 1 * 1000  //倒计时 1s 间隔

    /**
     * Must be assigned by initData before getMsgCode or onDestroy touches it.
     */
    private lateinit var myTimer: CountDownTimer


    override fun getLayoutId(): Int {
        return R.layout.activity_password_set_new
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.img_right_back).setOnClickListener { finish() }
        layoutBind = findViewById(R.id.rl_container_mobile_bind)
        layoutUnbind = findViewById(R.id.rl_container_mobile_unbind)
        tvMobile = findViewById(R.id.tv_set_psw_mobile)
        tvMobileBindButton = findViewById(R.id.tv_set_psw_bind_mobile)
        etInputCode = findViewById(R.id.tv_set_psw_code)
        tvGetCodeButton = findViewById(R.id.tv_set_psw_code_get)
        tvNextButton = findViewById(R.id.tv_set_psw_next)
        etInputPsw = findViewById(R.id.tv_set_psw_input_psw)
        tvNextButton?.setOnClickListener {
            // validateAndSetPsw runs only when DoubleClickCheck.isFastDoubleClick returns false.
            if (!DoubleClickCheck.isFastDoubleClick()) {
                validateAndSetPsw()
            }
        }
        tvGetCodeButton?.setOnClickListener { getMsgCode() }
        tvMobileBindButton?.setOnClickListener {
            val bindPhoneIntent = Intent(this, BindPhoneActivity::class.java)
            startActivity(bindPhoneIntent)
        }

        initData()
    }

    private fun initData() {
        // Sets an initial label. onResume rewrites it from the freshly loaded user.
        tvMobile?.text = "校验手机：${currentUser?.mobile}"
        myTimer = object : CountDownTimer(smsCodeWaitTime, smsCodeTickTime) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are shown by integer division. For example, 59400 ms gives "59s",
                // and 800 ms gives 0, which is shown as "1s" so that "0s" never appears.
                tvGetCodeButton?.text = "${if (millisUntilFinished / 1000 == 0L) {
                    1
                } else {
                    millisUntilFinished / 1000
                }}s"
                // The button stays unclickable while ticking. onFinish makes it clickable again
                // and sets the resend text.
                tvGetCodeButton?.isClickable = false
            }

            override fun onFinish() {
                tvGetCodeButton?.isClickable = true
                tvGetCodeButton?.text = "重新发送"
            }
        }
    }

    private fun validateAndSetPsw() {
        // Checks run in order: code non-empty, password non-empty, then password length 6 to 15
        // inclusive. A 5-character password is rejected, 15 is accepted and 16 is rejected. The
        // first failing check shows its toast and stops.
        if (TextUtils.isEmpty(etInputCode?.text)) {
            ToastUtil.show(this, "请输入验证码")
            return
        } else if (TextUtils.isEmpty(etInputPsw?.text)) {
            ToastUtil.show(this, "请输入密码")
            return
        } else if (etInputPsw?.text?.length!! < 6 || etInputPsw?.text?.length!! > 15) {
            ToastUtil.show(this, "密码长度6-15")
            return
        } else {
            submitPsw()
        }
    }

    private fun submitPsw() {
        // Passes the user's mobile, the new password and the code, in that order.
        UserRepository.getInstance().setPassword(
            currentUser.mobile,
            etInputPsw?.text.toString(),
            etInputCode?.text.toString(),
            object : ResultCallback<String>() {
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    ToastUtil.show(this@SetPasswordActivityNew, errorMsg)
                }

                override fun onSuccess(response: String?) {
                    ToastUtil.show(this@SetPasswordActivityNew, "修改成功")
                    // On success, the stored user is marked as having a password and RESULT_OK is
                    // set before the screen closes.
                    UserManager.getInstance().upDateHasPassword("1")
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }


    private fun getMsgCode() {
        // The timer starts before the request is sent, so the button locks at once. onFailure
        // cancels the timer and restores the button, which onFinish would otherwise do only after
        // 60 seconds.
        myTimer.start()
        UserRepository.getInstance()
            .getMsgCode(currentUser.mobile, "5", object : ResultCallback<String>() {
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    ToastUtil.show(this@SetPasswordActivityNew, errorMsg)
                    myTimer.cancel()
                    tvGetCodeButton?.isClickable = true
                    tvGetCodeButton?.text = "重新发送"
                }

                override fun onSuccess(response: String?) {
                    ToastUtil.show(this@SetPasswordActivityNew, "已发送")
                }

            })
    }

    override fun onResume() {
        super.onResume()
        currentUser = UserManager.getInstance().currentUser
        // TextUtils.isEmpty treats null and "" alike, so an absent mobile shows the unbound
        // layout.
        if (!TextUtils.isEmpty(currentUser.mobile)) {
            tvMobile?.text = "校验手机：${currentUser.mobile}"
            layoutBind?.visibility = View.VISIBLE
            layoutUnbind?.visibility = View.GONE
        } else {
            layoutBind?.visibility = View.GONE
            layoutUnbind?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the ticks from writing to the button after the activity is destroyed.
        myTimer.cancel()
    }
}

/*
 * Runs the SMS code step of login: it reads the phone number from the intent, sets up a
 * four-figure code input and a countdown on the button, and requests a code at once. getMsgCode
 * starts the countdown and the request together. A failed request cancels the countdown and
 * restores the button for a resend, just as the countdown's end does. When the code input reports
 * completion, the keyboard is hidden and loginBySmsCode receives the phone, the code, a site name
 * and the base class's invite_id, channel_id and referer. Success goes to onLoginSuccess and
 * failure to a toast, and onDestroy cancels the timer.
 */
package com.valvonor.bizhewan.kotiln.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.kotiln.ui.view.vcedittext.VerificationAction
import com.valvonor.bizhewan.kotiln.ui.view.vcedittext.VerificationCodeEditText
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager
import com.valvonor.bizhewan.model.user.User
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.user.repository.UserRepository
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil
import com.valvonor.bizhewan.utils.Utils

class LoginInputVerCodeActivity : LoginBaseSecondActivity(), VerificationAction.OnVerificationCodeChangedListener {

    private var tv_login_btn: TextView? = null
    private var codeEditText: VerificationCodeEditText? = null
    private var tvShowPhone: TextView? = null
    private var myTimer: CountDownTimer? = null

    private var mPhoneNumber: String? = null

    companion object {

        private const val KEY_NUMBER = "KEY_NUMBER_PHONE"

        /**
         * The countdown lasts 60 000 ms and ticks every 1 000 ms, so the button counts down from
         * about 60 seconds.
         */
        const val SMS_CODE_WAIT_TIME = 60 * 1000L
        const val SMS_CODE_TICK_TIME = 1000L

        fun jump(context: Activity, phoneNumber: String?) {
            val intent = Intent(context, LoginInputVerCodeActivity::class.java)
            intent.putExtra(KEY_NUMBER, phoneNumber)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bzsdk_login_input_vercode)

        mPhoneNumber = intent.getStringExtra(KEY_NUMBER)
        // initView must run before getMsgCode, because getMsgCode starts myTimer, which initView
        // creates.
        initView()
        getMsgCode()
    }

    private fun initView() {
        tv_login_btn = findViewById(R.id.tv_login_btn)
        codeEditText = findViewById(R.id.login_input_vercode)
        tvShowPhone = findViewById(R.id.login_input_vercode_phone)
        val mSkipText = findViewById<View>(R.id.bzsdk_phone_login_back)

        codeEditText?.setFigures(4)
        // Sets a 25dp gap, converted to pixels by dip2px.
        codeEditText?.setVerCodeMargin(dip2px(25f))
        codeEditText?.setOnVerificationCodeChangedListener(this)


        myTimer = object : CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                tv_login_btn?.let {
                    // Shows whole seconds left, with 0 raised to 1: at 59 400 ms it shows "59s",
                    // and at 800 ms it shows "1s" instead of "0s".
                    it.text = "${if (millisUntilFinished / SMS_CODE_TICK_TIME == 0L)
                        1 else millisUntilFinished / SMS_CODE_TICK_TIME}s"
                    // The button stays unclickable and gray while counting, so no new code can be
                    // requested until onFinish.
                    it.setClickable(false)
                    it.setBackgroundResource(R.drawable.bzsdk_gray_common_corner_big_bg)
                }
            }

            override fun onFinish() {
                tv_login_btn?.let {
                    it.setClickable(true)
                    it.text = "重新发送"
                    it.setBackgroundResource(R.drawable.bzsdk_blue_common_corner_big_bg)
                }
            }

        }

        // The same button requests a new code, gated by checkLogin and the double-click check.
        tv_login_btn?.setOnClickListener {
            if (checkLogin() && !DoubleClickCheck.isFastDoubleClick()) {
                getMsgCode()
            }
        }
        mSkipText.setOnClickListener { finish() }



    }

    private fun getMsgCode() {
        // The timer starts before the request returns, so the button is locked during the request.
        // onFailure cancels it and puts the button back in the resend state that onFinish would
        // give.
        myTimer!!.start()
        UserRepository.getInstance().getMsgCode(mPhoneNumber, "1", object : ResultCallback<String>() {
            override fun onSuccess(response: String) {
                Toast.makeText(this@LoginInputVerCodeActivity, "已发送", Toast.LENGTH_SHORT).show()
                tvShowPhone!!.text = "已发送验证码至$mPhoneNumber"
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                ToastUtil.show(this@LoginInputVerCodeActivity, errorMsg)
                myTimer!!.cancel()
                tv_login_btn!!.apply {
                    setClickable(true)
                    text = "重新发送"
                    setBackgroundResource(R.drawable.bzsdk_blue_common_corner_big_bg)
                }
            }
        })
    }

    private fun loginByCode(code: String) {
        // A site name from UserHistoryManager is looked up only when Utils.checkMobile accepts the
        // number; otherwise an empty name is sent.
        val siteName = if (Utils.checkMobile(mPhoneNumber)) UserHistoryManager.getInstance()?.getSpecUserName(this, mPhoneNumber!!)!!
                else ""
        UserRepository.getInstance().loginBySmsCode(mPhoneNumber, code, siteName, invite_id, channel_id, referer, object : ResultCallback<User>() {
            override fun onSuccess(response: User) {
                onLoginSuccess(response, "3")
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                ToastUtil.show(this@LoginInputVerCodeActivity, errorMsg)
            }
        })
    }

    override fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onInputCompleted(s: CharSequence?) {
        // The keyboard is hidden before the request, so a completed code starts login without any
        // button press.
        hideSoftKeyboard()
        loginByCode(s.toString())
    }

    fun hideSoftKeyboard() {
        // Hides the keyboard only when the window is not already set to keep input hidden and some
        // view has focus. The hide call uses the code field's window token.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null) {
                (getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager)
                        .hideSoftInputFromWindow(
                                codeEditText!!.windowToken, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and onFinish from touching the button of a destroyed
        // activity.
        myTimer?.let {
            it.cancel()
        }
    }

    private fun dip2px(dipValue: Float): Int {
        // Rounds to the nearest pixel: 25dp at density 1.5 gives 37.5 + 0.5 = 38.0, so 38 px.
        return (dipValue * this.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun checkLogin(): Boolean {
        return true
    }
}

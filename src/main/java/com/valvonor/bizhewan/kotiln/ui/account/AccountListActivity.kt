/*
 * Lists the accounts returned by UserRepository and lets the user switch to one of them. initViews
 * attaches the adapter, with this activity as its click listener, and then requests the list. A
 * successful reply replaces the adapter's data, and a failure shows the error message as a toast.
 * Tapping a row's switch control opens a confirmation dialog. Confirming stores the chosen
 * username, clears the login data and closes with UserInfoActivity.RESULT_CODE_USER_LOGOUT.
 */
package com.valvonor.bizhewan.kotiln.ui.account

import android.view.View
import android.widget.ListView

import com.valvonor.bizhewan.MyApplication
import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager
import com.valvonor.bizhewan.model.user.User
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.base.BaseActivity
import com.valvonor.bizhewan.ui.mine.userinfo.UserInfoActivity
import com.valvonor.bizhewan.ui.user.manager.UserManager
import com.valvonor.bizhewan.ui.user.repository.UserRepository
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog
import com.valvonor.bizhewan.utils.ToastUtil

class AccountListActivity : BaseActivity(), AccountListAdapter.OnAccountChangeClickListener {

    private lateinit var mAccountListAdapter: AccountListAdapter
    private lateinit var mAccountListView: ListView

    override fun getLayoutId(): Int {
        return R.layout.activity_account_list
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.img_right_back).setOnClickListener { finish() }

        mAccountListView = findViewById(R.id.bz_account_list_listView)
        mAccountListAdapter = AccountListAdapter(this, this)
        mAccountListView.adapter = mAccountListAdapter
        // The request starts only after the adapter is assigned, because updateListView writes to
        // the lateinit mAccountListAdapter.
        accountList()
    }

    private fun accountList() {
        UserRepository.getInstance().getUserAccountList(object : ResultCallback<List<User>>() {
            override fun onFailure(errorCode: Int, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }

            override fun onSuccess(response: List<User>) {
                updateListView(response)
            }
        })
    }

    private fun updateListView(response: List<User>) {
        mAccountListAdapter.setData(response)
    }

    override fun onAccountChange(user: User) {
        val promotionDialog = NoTitlePromotionDialog(this)
        promotionDialog.setTitle("切换账号")
        promotionDialog.showTitleView(true)
        promotionDialog.setContent("确认切换到账号[${user.username}]吗？")
        promotionDialog.setOkStr("确认")
        promotionDialog.setCancleStr("取消")
        promotionDialog.setOkBtnListener {
            // The username is stored on the application object first and then persisted through
            // UserHistoryManager. The ?. call skips persisting when getInstance returns null. Both
            // happen before the login data is cleared.
            MyApplication.getApp().specify_username = user.username
            UserHistoryManager.getInstance()
                ?.putSpecUserName(MyApplication.getApp(), user.username)
            promotionDialog.dismiss()
            UserManager.getInstance().clearLoginData()
            // The caller receives the logout code rather than RESULT_OK, so the switch reaches it
            // as a logout.
            setResult(UserInfoActivity.RESULT_CODE_USER_LOGOUT)
            finish()
        }
        promotionDialog.setCancelBtnListener {
            promotionDialog.dismiss()
        }
        promotionDialog.show()
    }

}

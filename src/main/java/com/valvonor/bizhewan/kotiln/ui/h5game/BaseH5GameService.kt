/*
 * Base for services that host an H5 game in their own process and expose an H5GameConn binder for
 * launching or finishing a game, logging out, and reading or clearing the special user name.
 * Subclasses define launching and finishing through doLaunch and doFinishGame. onCreate records
 * the process name before onBind hands out the binder that reports it.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Process
import com.valvonor.bizhewan.H5GameConn
import com.valvonor.bizhewan.MyApplication
import com.valvonor.bizhewan.gamesdk.utils.UserManager
import com.valvonor.bizhewan.ui.web.h5game.BaseH5GameActivity
import com.valvonor.bizhewan.utils.ProcessUtil
import com.dralevex.sdk.Game8USDK

abstract class BaseH5GameService : Service() {


    val TAG = "BaseH5GameService"

    /**
     * Empty until onCreate fills it; getProcessName turns a null lookup result into an empty
     * string.
     */
    var mCurProcessName: String? = ""

    /**
     * 游戏服务
     */
    val gameBinder: H5GameConn.Stub = object : H5GameConn.Stub() {
        override fun loginSuccess(bz_uid: String?) {}
        override fun launch(bean: String?) {
            doLaunch(bean)
        }
        override fun logout() {
            UserManager.getInstance().clearLoginData(MyApplication.getApp())
            // The SDK logout is given the current game activity, so it is skipped when none
            // exists; local login data is cleared either way.
            if (null != BaseH5GameActivity.mInstance) {
                Game8USDK.getInstance().logout(BaseH5GameActivity.mInstance)
            }
        }
        override fun getSpecName(): String {
            return UserManager.getInstance().specUserName
        }
        override fun clearSpecName() {
            UserManager.getInstance().setSpecUserName("",false,null)
        }
        override fun onAppMainCreate(taskId: Int) {}
        override fun onAppMainDestroy(taskId: Int) {}

        override fun finishGame() {
            doFinishGame()
        }

        /**
         * 获取游戏服务所在进程
         */
        override fun getProcessName(): String {
            return mCurProcessName ?: ""
        }
    }

    abstract fun doFinishGame()

    abstract fun doLaunch(bean: String?)

    override fun onBind(intent: Intent?): IBinder? {
        return gameBinder
    }

    override fun onCreate() {
        super.onCreate()
        mCurProcessName = ProcessUtil.getProcessName(this)
    }

    private fun getCurProcessName(context: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans running processes for the entry whose pid equals this process's pid; returns null
        // when none matches.
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }


}

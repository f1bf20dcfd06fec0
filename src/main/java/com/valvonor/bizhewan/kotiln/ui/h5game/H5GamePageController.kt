/*
 * Tracks the game page open in this process and decides, before a new page is created, whether to
 * reuse or replace it. onCreate and onDestroy set and clear the tracked GameTask, beforeCreate
 * consults it, and the move-to-front helpers bring a task forward through ActivityManager.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.valvonor.bizhewan.MyApplication
import com.valvonor.bizhewan.gamesdk.ui.base.BzActivityRecord
import com.valvonor.bizhewan.gamesdk.utils.BiZheAppUtils

object H5GamePageController {

    private val activityManager =
        MyApplication.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private var gameTask: GameTask? = null

    private var bz_uid = ""

    fun onCreate(gameTask: GameTask) {
        this.gameTask = gameTask
    }

    fun onDestroy() {
        gameTask = null
    }

    /**
     * Returns false only when a live page already shows gid, bringing its task to front instead. A
     * live page for another game is finished and true returned; with no tracked page or a dead
     * one, true.
     */
    fun beforeCreate(gid: String): Boolean {
        var active = true
        gameTask?.let { task ->
            task.ownerActivity.let {
                val isActive = !it.isDestroyed && !it.isFinishing
                if (isActive) {
                    if (TextUtils.equals(task.gameId, gid)) {
                        gameTask?.taskId?.let { taskId -> moveActivityToFront(taskId) }
                        active = false
                    } else {
                        BzActivityRecord.finish()
                        gameTask?.ownerActivity?.finish()
                    }
                }
            }
        }
        return active
    }

    fun moveActivityToFront(activity: Activity?) {
        try {
            activity?.let {
                if (!it.isDestroyed && !it.isFinishing) {
                    // MOVE_TASK_WITH_HOME moves the task with the home activity behind it.
                    activityManager.moveTaskToFront(it.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
                }
            }
        } catch (e: Exception) {
        }
    }


    fun moveActivityToFront(taskId: Int) {
        try {
            activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        } catch (e: Exception) {
        }
    }

    fun canBackAppMain():Boolean{
        return BiZheAppUtils.canBackAppMain()
    }

    fun backAppMain() {
        if(canBackAppMain()){
            moveActivityToFront(BiZheAppUtils.getAppMainTaskId())
        }
    }
}

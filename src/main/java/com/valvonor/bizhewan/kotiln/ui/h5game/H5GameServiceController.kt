/*
 * Routes each H5 game launch to one of three bound services, one per process slot numbered 1 to 3.
 * allocService tries four paths in order: an already connected entry for the same game, an app
 * task already running that game, a free slot, and finally the head of serviceList once three
 * entries are listed. bindAndLaunch records the entry in serviceList and the connection in
 * connectionMap under its slot. launch then sends the main task id, the user id and the game over
 * the binder. The broadcast methods forward login, logout and main-page events to every entry that
 * has a binder.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.valvonor.bizhewan.H5GameConn
import com.valvonor.bizhewan.gamesdk.ui.base.BzActivityRecord
import com.valvonor.bizhewan.model.game.GameDetailBean
import com.valvonor.bizhewan.preferences.CommonPreferences
import com.valvonor.bizhewan.ui.user.manager.UserManager
import com.valvonor.bizhewan.ui.web.h5game.H5GameServiceInfo
import java.util.LinkedList

object H5GameServiceController {
    /**
     * This matches the three service classes that allocServiceByProcessId can bind.
     */
    private const val MAX_PAGE_SIZE = 3// 最大页面个数
    /**
     * This is set by onAppMainCreate and reset to -1 by onAppMainDestroy, and launch sends it to
     * each game service.
     */
    var appMainTaskId = -1
    internal var serviceList = LinkedList<H5GameServiceInfo>()
    /**
     * Connections are keyed by slot id so that unbindProcess can release the old connection before
     * its slot is bound again.
     */
    private val connectionMap = HashMap<Int, ServiceConnection>()
    /**
     * This is saved in bindAndLaunch, and unbindProcess needs it to unbind.
     */
    private var appContext: Context? = null


    @Synchronized
    fun allocService(context: Context, gameDetailBean: GameDetailBean) {
        if (launchFromServiceList(gameDetailBean)) {
            return
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // No connected entry exists for this game, so a task that still runs it keeps its old slot
        // rather than taking a new one.
        if (restoreFromHistoryTask(context, gameDetailBean, activityManager)) {
            return
        }
        // Services join serviceList when bound, so binds still pending count
        // toward this limit.
        if (serviceList.size == MAX_PAGE_SIZE) {
            //达到最大限制 则复用第一个的进程
            onTriggerMaxProcessLimit(context, gameDetailBean)
        } else {
            val processId = allocProcessId(activityManager)
            allocServiceByProcessId(context, gameDetailBean, processId)
        }

    }

    /**
     * Returns the lowest id in 1..3 not held by an H5 game task or a listed service. Example: tasks hold 1 and 3, so
     * the result is 2.
     */
    private fun allocProcessId(activityManager: ActivityManager): Int {
        val processIdList = mutableListOf<Int?>()
        activityManager.appTasks.forEach {
            // Only tasks whose base intent names an H5GameActivity hold a slot, and the slot id
            // comes from bz_app_target_running_process (-1 if absent).
            if (it.taskInfo.baseIntent?.getStringExtra("bz_app_target_game_class")?.contains("H5GameActivity") == true) {
                processIdList.add(it.taskInfo.baseIntent?.getIntExtra("bz_app_target_running_process", -1))
            }
        }
        serviceList.forEach { processIdList.add(it.processId) }
        // The loop checks 3, then 2, then 1, and overwrites on each free id, so the lowest free id
        // wins.
        var processId = 3
        var availableProcessId = -1
        do {
            if (processId !in processIdList) {
                availableProcessId = processId
            }
        } while (processId-- > 1)
        // Every id is held, so fall back to one past the listed count.
        if (availableProcessId == -1) {
            // Example: with all three ids held and two listed entries, the result is 3.
            availableProcessId = serviceList.size + 1
        }
        return availableProcessId
    }

    private fun restoreFromHistoryTask(
        context: Context,
        gameDetailBean: GameDetailBean,
        activityManager: ActivityManager,
    ): Boolean {
        var currentGameProcessId = -1
        activityManager.appTasks.forEach {
            val gameClassName = it.taskInfo.baseIntent?.getStringExtra("bz_app_target_game_class")
            val serializableExtra = it.taskInfo.baseIntent?.getSerializableExtra("gameDetailBean")
            if (serializableExtra != null && !TextUtils.isEmpty(gameClassName) && gameClassName!!.contains(
                    "H5GameActivity"
                )
            ) {
                val info = serializableExtra as GameDetailBean
                // If several tasks carry the same gid_8u, the last one scanned sets the slot.
                if (info.package_info?.gid_8u == gameDetailBean.package_info.gid_8u) {
                    currentGameProcessId = it.taskInfo.baseIntent?.getIntExtra(
                        "bz_app_target_running_process",
                        -1
                    )!!
                }

            }
        }
        return if (currentGameProcessId != -1) {
            allocServiceByProcessId(context, gameDetailBean, currentGameProcessId)
            true
        } else {
            false
        }
    }

    private fun launchFromServiceList(gameDetailBean: GameDetailBean): Boolean {
        val filter = serviceList.filter {
            it.gameDetailBean.package_info.gid_8u == gameDetailBean.package_info.gid_8u
        }
        // A matching entry that is still waiting on its bind has no binder, so this returns false
        // and allocService goes on to the other paths.
        return if (filter.isNotEmpty() && filter[0].binder != null && filter[0].gameDetailBean != null) {
            launch(filter[0])
            true
        } else {
            false
        }
    }

    private fun allocServiceByProcessId(context: Context, gameDetailBean: GameDetailBean, processId: Int) {
        // Only ids 1 to 3 map to a service class, and any other id gives null, so nothing is
        // bound.
        val intent = when (processId) {
            1 -> Intent(context, H5GameService1::class.java)
            2 -> Intent(context, H5GameService2::class.java)
            3 -> Intent(context, H5GameService3::class.java)
            else -> null
        }
        if (intent != null) {
            bindAndLaunch(context, gameDetailBean, intent, processId)
        }
    }

    private fun onTriggerMaxProcessLimit(context: Context, gameDetailBean: GameDetailBean) {
        // The head is the earliest bound entry. Its process is rebound to the new game.
        val firstService = serviceList[0]
        // The entry leaves the list before rebinding. bindAndLaunch's unbindProcess then releases
        // the connection still held for that slot.
        serviceList.removeAt(0)
        allocServiceByProcessId(context, gameDetailBean, firstService.processId)
    }

    private fun unbindProcess(processId: Int) {
        // The slot's list entry is dropped even when no connection is recorded, in which case the
        // method returns before unbinding.
        serviceList.removeAll { it.processId == processId }
        val old = connectionMap.remove(processId) ?: return
        appContext?.unbindService(old)
    }

    private fun bindAndLaunch(
        context: Context,
        gameDetailBean: GameDetailBean,
        intent: Intent,
        processId: Int,
    ) {
        val info = H5GameServiceInfo()
        info.processId = processId
        val connection = H5GameServiceConnection(object : ServiceConnListener {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // The entry is added at bind time; broadcasts skip it until it
                // has a binder.
                if (!serviceList.contains(info)) serviceList.add(info)
                info?.binder = H5GameConn.Stub.asInterface(service) as H5GameConn
                launch(info)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                info.binder = null
                // The connection stays in connectionMap, so a later unbindProcess for this slot
                // still releases it.
                serviceList.remove(info)
                Log.e("krj-h5game", "controller : onServiceDisconnected ClassName: ${name?.className}")
            }

        })
        info.gameDetailBean = gameDetailBean
        // Clearing the slot first keeps at most one connection and one list entry per process id.
        unbindProcess(processId)
        serviceList.add(info)
        appContext = context.applicationContext
        // Binding is asynchronous, so the launch happens later in onServiceConnected once the
        // binder exists.
        context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connectionMap[processId] = connection
    }

    internal fun launch(gameServiceInfo: H5GameServiceInfo) {
        Log.e("krj-h5game", "myself processId: ${gameServiceInfo.processId}")
        // The calls go in order: main task id, user id (empty if none), then the game as JSON.
        // With a null binder all three are skipped, but the game is still saved as the quick H5
        // game.
        gameServiceInfo.binder?.onAppMainCreate(appMainTaskId)
        gameServiceInfo.binder?.loginSuccess(UserManager.getInstance().currentUserId ?: "")
        gameServiceInfo.binder?.launch(Gson().toJson(gameServiceInfo.gameDetailBean))
        CommonPreferences.getInstance().saveQuickH5Game(gameServiceInfo.gameDetailBean)
    }

    //登录成功
    fun loginSuccess(uid: String) {
        // Entries whose bind has not completed have no binder and are skipped.
        serviceList.forEach {
            if (it == null || it.binder == null) {
                return@forEach
            }
            it.binder!!.loginSuccess(uid)
        }
    }

    //退出登录
    fun logout() {
        // Recorded activities are finished first, then each connected service is told to log out.
        BzActivityRecord.finish()
        serviceList.forEach {
            if (it == null || it.binder == null) {
                return@forEach
            }
            it.binder!!.logout()
        }
    }

    fun getSpecName(): String {
        var spec = ""
        // Every connected service is asked, so the last non-empty name in list order wins, and the
        // result is empty if none answers.
        serviceList.forEach {
            if (it == null || it.binder == null) {
                return@forEach
            }
            val specName = it.binder!!.specName
            if (!TextUtils.isEmpty(specName)) {
                spec = specName
            }
        }
        return spec
    }

    fun clearSpecName() {
        serviceList.forEach {
            if (it == null || it.binder == null) {
                return@forEach
            }
            it.binder?.clearSpecName()
        }
    }

    //APP 主页创建
    fun onAppMainCreate(taskId: Int) {
        appMainTaskId = taskId
        serviceList.forEach {
            if (it == null || it.binder == null) {
                return@forEach
            }
            it.binder!!.onAppMainCreate(taskId)
        }
    }

    //APP 主页销毁
    fun onAppMainDestroy(taskId: Int) {
        // The stored id is reset to -1, but the destroyed task id is still forwarded to each
        // service.
        appMainTaskId = -1
        serviceList.forEach {
            if (it == null || it.binder == null) {
                return@forEach
            }
            it.binder!!.onAppMainDestroy(taskId)
        }
    }

    fun onGamePageDestroy(className: String?, gameId: String?) {
        // This compares the string form of gid_8u with gameId, and only the first match is removed
        // and unbound.
        val process = serviceList.filter { TextUtils.equals(it.gameDetailBean.package_info.gid_8u.toString(), gameId) }
        if (process.isNotEmpty()) {
            serviceList.remove(process[0])
            unbindProcess(process[0].processId)
        }

    }
}

/*
 * Binds clients to a binder that reports the main app's user id and task id and forwards game page
 * destruction notices to H5GameServiceController.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.valvonor.bizhewan.gamesdk.IAppConnection
import com.valvonor.bizhewan.preferences.UserPreferences
import com.valvonor.bizhewan.ui.MainActivity

class AppService : Service() {

    val TAG = "krj-h5game"

    /**
     * Each bind returns this same stub instance, so every bound client shares one binder object.
     */
    val gameBinder: IAppConnection.Stub = object : IAppConnection.Stub() {

        override fun getUid(): String {
            return UserPreferences.getInstance().userId
        }

        override fun getMainAppTaskId(): Int {
            return MainActivity.taskId
        }

        override fun onPageDestroy(name: String?, gameId: String?) {
            H5GameServiceController.onGamePageDestroy(name, gameId)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return gameBinder
    }
}

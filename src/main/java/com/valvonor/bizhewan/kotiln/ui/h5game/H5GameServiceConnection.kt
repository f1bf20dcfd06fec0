/*
 * Relays binder connect and disconnect callbacks to a ServiceConnListener, passing the component
 * name and raw IBinder through unchanged.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.valvonor.bizhewan.H5GameConn

class H5GameServiceConnection(val listener: ServiceConnListener) : ServiceConnection {

    private var asInterface: H5GameConn? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        listener.onServiceConnected(name,service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        listener.onServiceDisconnected(name)
    }

}

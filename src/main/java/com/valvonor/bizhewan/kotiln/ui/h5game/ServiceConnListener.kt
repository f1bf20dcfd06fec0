/*
 * Callback pair that bindAndLaunch implements to hear when a game service binds or drops.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.content.ComponentName
import android.os.IBinder

interface ServiceConnListener {
    fun onServiceConnected(name: ComponentName?, service: IBinder?)

    fun onServiceDisconnected(name: ComponentName?)
}

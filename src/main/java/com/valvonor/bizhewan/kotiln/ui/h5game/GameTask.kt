/*
 * Links a game id to its activity and that activity's task.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import android.app.Activity

class GameTask(
    val gameId: String, val activity: Activity
) {
    var taskId: Int = activity.taskId
    var ownerActivity: Activity = activity
}

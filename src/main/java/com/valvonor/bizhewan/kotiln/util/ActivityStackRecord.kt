/*
 * Keeps a shared list of registered activities so that finish can close every one not yet
 * destroyed, then empty the list.
 */
package com.valvonor.bizhewan.kotiln.util

import android.app.Activity

object ActivityStackRecord {
      var activityList:MutableList<Activity> = arrayListOf<Activity>()
      fun add(activity: Activity)
      {
            activityList.add(activity)
      }
      @Synchronized
      fun finish()
      {
            for (item in activityList)
            {
                  if (!item.isDestroyed)
                  {
                        item.finish()
                  }
            }
            activityList.clear()
      }
}

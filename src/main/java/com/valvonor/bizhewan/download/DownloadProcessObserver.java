/*
 * A lifecycle observer that switches between in-process downloading and the download service. On
 * resume it restarts stored downloads, marks the app as foreground and stops the service if it is
 * running. On pause it marks the app as background and starts the service, but only when tasks are
 * running and the service is not already up.
 */
package com.valvonor.bizhewan.download;

import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.valvonor.bizhewan.Common;
import com.valvonor.bizhewan.utils.LogUtils;

public class DownloadProcessObserver implements LifecycleObserver {

    //前台
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppForeground() {
        LogUtils.i("onAppForeground");
        // restart is called on every resume, including the first one.
        DownloadManager.getInstance().restart();
        Common.isAppForeground = true;
        if (ServiceUtils.isServiceRunning(DownloadManagerService.class)) {
            Intent intent = new Intent();
            intent.setClass(Utils.getApp(), DownloadManagerService.class);
            try {
                Utils.getApp().stopService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //后台
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppBackground() {
        LogUtils.i("onAppBackground");
        Common.isAppForeground = false;
        // When no task is in warn or progress status, the service is not started at all.
        if (DownloadManager.getInstance().getAllRunningTask().size() > 0) {
            //启动service 防止下载的任务被杀死
            Intent intent = new Intent();
            intent.setClass(Utils.getApp(), DownloadManagerService.class);
            if (!ServiceUtils.isServiceRunning(DownloadManagerService.class)) {
                // Before O a plain start is used; on O and later the foreground start is used, and
                // the service answers it by calling startForeground.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Utils.getApp().startService(intent);
                } else {
                    try {
                        Utils.getApp().startForegroundService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}

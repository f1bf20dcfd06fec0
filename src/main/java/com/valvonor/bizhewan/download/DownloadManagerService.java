/*
 * A started service that keeps the process active while downloads run in the background. On
 * Android O and later it enters the foreground with a low-priority ongoing notification each time
 * it is created or started. Each start replaces a six-minute CountDownTimer that ticks every 8 s
 * and pauses and restarts every running task. The service stops itself once DownloadManager
 * reports no running tasks. Binding is not supported.
 */
package com.valvonor.bizhewan.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.MainActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

public class DownloadManagerService extends Service {

    private static final String TAG = DownloadManagerService.class.getSimpleName();

    public DownloadManagerService() {
    }

    /**
     * Only one timer exists at a time: onStartCommand cancels the previous one, and onTick sets
     * the field to null before stopping the service.
     */
    CountDownTimer myTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // After startForegroundService the service must call startForeground promptly; any failure
        // here is caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (myTimer != null) {
            myTimer.cancel();
        }
        // The timer runs for 1000 * 60 * 6 = 360000 ms with a tick every 8000 ms, about 45 ticks.
        // When it runs out, onFinish does nothing and the restarts stop.
        myTimer = new CountDownTimer(1000 * 60 * 6, 1000 * 8) { // 创建CountDownTimer对象
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer ticks once right at start, when the elapsed time is near 0 and
                // under 8000 ms. That first tick is skipped, so work begins about 8 s later.
                if ((1000 * 60 * 6 - millisUntilFinished) < (1000 * 8)) {
                    return;
                }
                List<BaseDownloadTask> allRunningTasks = DownloadManager.getInstance().getAllRunningTask();
                // With nothing running, the timer and the service stop, and the loop below
                // iterates an empty list.
                if (allRunningTasks.size() == 0) {
                    cancel();
                    myTimer = null;
                    stopSelf();
                }
                for (BaseDownloadTask oldTask : allRunningTasks) {
                    Log.d(TAG, "oldTask Status：" + oldTask.getStatus());
                    // On every tick, each matching task is paused if running, reused so it can
                    // start again, and then restarted.
                    if (oldTask.getStatus() == FileDownloadStatus.progress || oldTask.getStatus() == FileDownloadStatus.error || oldTask.getStatus() == FileDownloadStatus.warn) {
                        //停止
                        if (oldTask.isRunning()) {
                            oldTask.pause();
                        }
                        if (oldTask.isUsing()) {
                            oldTask.reuse();
                        }
                        Log.d(TAG, "oldTask pause");
                        //重新开始
                        oldTask.start();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        myTimer.start(); // 启动定时器
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForeground() {
        // Before O no channel is created, and the empty id is passed to the builder.
        String id = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = createNotificationChannel("my_service", "My Background Service");
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(getBaseContext(), MainActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, 0);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_bz_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle("比折玩")
                .setContentText("正在下载中...")
                .setContentIntent(pendingIntent)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        Log.d(TAG, "startForeground() sys");

        // Every call uses the same id, so repeated calls update a single notification.
        startForeground(101, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        // This runs on every start; creating a channel whose id already exists does not add a
        // second channel.
        NotificationChannel chan = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return channelId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        // Any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Stops the timer so no tick restarts downloads after the service is gone.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }
}

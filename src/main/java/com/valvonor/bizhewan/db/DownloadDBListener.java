/*
 * Mirrors each download's lifecycle callbacks into the download_history table, and is abstract so
 * that subclasses can add their own handling. started inserts the record, reusing the
 * DownloadHistory given to the constructor when there is one. Every other callback passes the
 * task's URL to the DAO together with the new status and, for most callbacks, progress. Progress
 * is stored as a whole percentage of soFarBytes over totalBytes. started and completed also post
 * an UpdateDownDotEvent on the default EventBus.
 */
package com.valvonor.bizhewan.db;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.model.event.UpdateDownDotEvent;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.greenrobot.eventbus.EventBus;

public abstract class DownloadDBListener extends FileDownloadListener {
    private final Context mContext;
    private DownloadHistory history;
    public DownloadDBListener(DownloadHistory bean) {
        history = bean;
        // Uses the application context from Utils.getApp, so the listener holds no activity.
        this.mContext = Utils.getApp();
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(task.getUrl(), FileDownloadStatus.warn);
    }

    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
        //刚开始下载插入数据
        DownloadHistory downloadHistory = new DownloadHistory();
        // Reusing the caller's bean keeps its identifying and display fields; only the URL, path,
        // status, progress and sizes below are overwritten.
        if (history != null) {
            downloadHistory = history;
        }
        downloadHistory.downloadUrl = task.getUrl();
        downloadHistory.savePath = task.getTargetFilePath();
        downloadHistory.downloadStatus = FileDownloadStatus.started;
        downloadHistory.progress = 0;
        // A bean that already has a createTime keeps it, so a restarted download keeps its
        // original creation time.
        if (downloadHistory.createTime == 0L) {
            downloadHistory.createTime = System.currentTimeMillis();
        }
        downloadHistory.totalBytes = task.getTotalBytes();
        AppDatabase.getInstance(mContext).downloadHistoryDao().insert(downloadHistory);
        EventBus.getDefault().post(new UpdateDownDotEvent(true));
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        // Percent example: soFarBytes 250 and totalBytes 1000 give 250*100.0/1000 = 25.0, stored
        // as 25. The double arithmetic avoids the int overflow that soFarBytes*100 would hit above
        // 21,474,836 bytes. With totalBytes 0, the result is NaN (cast to 0) or Infinity (cast to
        // Integer.MAX_VALUE).
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                task.getUrl(),
                FileDownloadStatus.connected,
                (int) (soFarBytes * 100.0 / totalBytes),
                soFarBytes,
                totalBytes
        );
    }


    @Override
    protected void completed(BaseDownloadTask task) {
        // Completion stores 100 percent and sets soFarBytes equal to totalBytes, whatever the last
        // progress callback reported.
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                task.getUrl(),
                FileDownloadStatus.completed,
                100,
                task.getTotalBytes(),
                task.getTotalBytes()
        );
        //下载完成发送广播
        EventBus.getDefault().post(new UpdateDownDotEvent(true));

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                task.getUrl(),
                FileDownloadStatus.paused,
                (int) (soFarBytes * 100.0 / totalBytes),
                soFarBytes,
                totalBytes
        );
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Logs at error level on every progress tick.
        Log.e("progress", "totalBytes = " + totalBytes + " -- soFarBytes = " + soFarBytes);
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                task.getUrl(),
                FileDownloadStatus.progress,
                (int) (soFarBytes * 100.0 / totalBytes),
                soFarBytes,
                totalBytes
        );
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Only the status is passed here, with no progress or byte counts.
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                task.getUrl(),
                FileDownloadStatus.error
        );
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Pending uses the overload that takes a status and a percentage only, with no byte
        // counts.
        AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                task.getUrl(),
                FileDownloadStatus.pending,
                (int) (soFarBytes * 100.0 / totalBytes)
        );
    }


    @Override
    protected void blockComplete(BaseDownloadTask task) {
        try {
            // Any failure, including one from the DAO, is rethrown wrapped in a RuntimeException,
            // and super.blockComplete runs only if the update succeeded.
            AppDatabase.getInstance(mContext).downloadHistoryDao().updateStatusAndProgress(
                    task.getUrl(),
                    FileDownloadStatus.blockComplete,
                    100
            );
            super.blockComplete(task);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

}

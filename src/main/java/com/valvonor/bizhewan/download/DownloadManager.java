/*
 * A process-wide registry of FileDownloader tasks keyed by package id and built from
 * DownloadHistory rows. getTask returns the existing task or creates one, then appends a
 * DownloadListener to a list stored under a tag on the task. A per-task DownloadDBListener
 * forwards paused, pending, progress and completed events to that list. When a task completes
 * while an activity is set, the finish listener reports the download and installs the APK on the
 * UI thread. restart and getAllRunningTask use the stored history and the map to resume or list
 * downloads.
 */
package com.valvonor.bizhewan.download;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.valvonor.bizhewan.Common;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.DownloadDBListener;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager {

    /**
     * Maps each package id to its current task; createTask replaces an entry, while remove and
     * clearActivity drop entries.
     */
    private Map<Integer, BaseDownloadTask> map = new HashMap<>();

    /**
     * The tag key under which each task keeps its List of DownloadListener; the task's default tag
     * holds the DownloadHistory instead.
     */
    private static final int LISTENER_TAG = 1;

    /**
     * Used to install the APK and as the context for the database calls in remove and
     * downloadFinishReport. While it is null, completed downloads are neither reported nor
     * installed.
     */
    private BaseActivity activity;

    private DownloadManager() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that happen only once.
     */
    private static class DownloadManagerHolder {
        private final static DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.INSTANCE;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Also forgets every task in the map, so later getTask calls create fresh tasks.
     */
    public void clearActivity() {
        this.activity = null;
        map.clear();
    }

    /**
     * A null listener returns the task without registering anything, which is how restart calls
     * it.
     */
    public BaseDownloadTask getTask(DownloadHistory info, DownloadListener listener) {
        BaseDownloadTask task = map.get(info.packageId);
        if (task == null) {
            task = createTask(info);
        }
        return updateTag(listener, task);
    }

    /**
     * A listener added twice is stored twice and receives each event twice.
     */
    private BaseDownloadTask updateTag(DownloadListener listener, BaseDownloadTask task) {
        if (listener != null) {
            List<DownloadListener> list;
            if (task.getTag(LISTENER_TAG) == null) {
                list = new ArrayList<>();
            } else {
                list = (List<DownloadListener>) task.getTag(LISTENER_TAG);
            }
            list.add(listener);
            task.setTag(LISTENER_TAG, list);
        }
        return task;
    }

    public BaseDownloadTask createTask(DownloadHistory info) {
        // The DownloadHistory becomes the default tag, which the finish listener reads back.
        BaseDownloadTask task = FileDownloader.getImpl().create(info.downloadUrl)
                .setPath(info.savePath)
                .setTag(info);
        // 设置最小进度刷新进度
        task.setMinIntervalUpdateSpeed(1000);
        // Limits progress callbacks to at most 5000, no closer than 100 ms apart; a failed
        // download is retried up to 10 times.
        task.setCallbackProgressTimes(5000);
        task.setCallbackProgressMinInterval(100);
        //设置下载失败重试次数
        task.setAutoRetryTimes(10);
        // When a task for this package already exists, its DB listener and its list of UI
        // listeners move to the new task, so current observers keep getting events after the
        // replacement.
        BaseDownloadTask oldTask = map.get(info.packageId);
        if (oldTask != null && oldTask.getListener() != null) {
            task.setListener(oldTask.getListener());
        } else {
            task.setListener(getListener(info));
        }
        if (oldTask != null && oldTask.getTag(LISTENER_TAG) != null) {
            task.setTag(LISTENER_TAG, oldTask.getTag(LISTENER_TAG));
        }
        map.put(info.packageId, task);
        task.addFinishListener(task1 -> {
            DownloadHistory history = (DownloadHistory) task1.getTag();
            // Only a completed status counts here; a task that finishes paused or with an error
            // does nothing.
            if (activity != null && task1.getStatus() == FileDownloadStatus.completed) {
                //下载成功，并安装
                if (Common.adGameBean != null && Common.adGameBean.getPackage_id() == history.packageId) {
                    //清理单个广告下载游戏完成之后的对象
                    Common.adGameBean = null;
                }
                ThreadUtils.runOnUiThread(() -> {
                    downloadFinishReport(history);
                    ApkUtils.installApk(activity, new File(history.savePath));
                });
            }
        });
        return task;
    }

    //汇报下载完成（下载完成之后上报数据）
    private void downloadFinishReport(DownloadHistory history) {
        // Reloads the stored row by package id; only its packageId is used below.
        history = AppDatabase.getInstance(activity).downloadHistoryDao().getHistoryByPackageId(history.packageId);
        // A logged-out user gets the home ad finish report, and a logged-in user gets the game
        // finished report.
        if (UserManager.getInstance().isNotLogin()) {
            //下载完成-首页广告上报
            DownRepository.getInstance().downloadHomeAdGameStatusReport(
                    history.packageId,
                    DownRepository.DOWN_STATUS_FINISH,
                    null);
        } else {
            //下载完成-游戏下载状态上报
            DownRepository.getInstance().downloadGameFinishedReport(history.packageId, null);
        }
    }

    /**
     * Pauses and forgets the task, deletes the target file and its ".temp" companion, then deletes
     * the history row. A file that does not exist is skipped.
     */
    public void remove(DownloadHistory history) {
        BaseDownloadTask task = map.remove(history.packageId);
        if (task != null) {
            task.pause();
        }
        if (FileUtils.isFileExists(history.savePath)) {
            FileUtils.delete(history.savePath);
        }
        if (FileUtils.isFileExists(history.savePath + ".temp")) {
            FileUtils.delete(history.savePath + ".temp");
        }
        AppDatabase.getInstance(activity).downloadHistoryDao().deleteInfo(history.packageId);
    }

    //重新启动未完成的下载任务
    public void restart() {
        // The rows come from the database, so downloads recorded by an earlier process are
        // included.
        List<DownloadHistory> downloadHistories = AppDatabase.getInstance(Utils.getApp()).downloadHistoryDao().getAllDownloadHistory();
        for (DownloadHistory history : downloadHistories) {
            BaseDownloadTask task = getTask(history, null);
            // INVALID_STATUS means the downloader holds no state for this task yet, so the stored
            // status decides. Rows saved as completed, blockComplete or paused are left alone, and
            // every other row is started.
            if (task.getStatus() == FileDownloadStatus.INVALID_STATUS) {
                if (history.downloadStatus != FileDownloadStatus.completed
                        && history.downloadStatus != FileDownloadStatus.blockComplete
                        && history.downloadStatus != FileDownloadStatus.paused) {
                    // A task that has already been started must be reused before start can be
                    // called on it again.
                    if (task.isUsing()) {
                        task.reuse();
                    }
                    task.start();
                }
            } else {
                // Tasks that are finished, downloading or paused keep their state. Any other
                // status, such as error or warn, is paused if running, reused and started again.
                if (task.getStatus() == FileDownloadStatus.completed ||
                        task.getStatus() == FileDownloadStatus.blockComplete ||
                        task.getStatus() == FileDownloadStatus.progress ||
                        task.getStatus() == FileDownloadStatus.paused) {
                    continue;
                }
                Log.e("downloadStatus", "task.getSpeed() = " + task.getSpeed());
                if (task.isRunning()) {
                    task.pause();
                }
                if (task.isUsing()) {
                    task.reuse();
                }
                task.start();
            }
        }
    }

    /**
     * Returns the tasks whose status is warn or progress; an empty map gives an empty list.
     */
    public List<BaseDownloadTask> getAllRunningTask() {
        List<BaseDownloadTask> allRunTask = new ArrayList<>();
        Set<Integer> integers = map.keySet();
        Iterator<Integer> iterator = integers.iterator();
        while (iterator.hasNext()) {
            BaseDownloadTask task = map.get(iterator.next());
            if (task.getStatus() == FileDownloadStatus.warn || task.getStatus() == FileDownloadStatus.progress) {
                allRunTask.add(task);
            }
        }
        return allRunTask;
    }

    /**
     * Each override runs the DB listener's own behaviour first, then fans the event out to the
     * tagged DownloadListener list.
     */
    private DownloadDBListener getListener(DownloadHistory info) {
        DownloadDBListener listener = new DownloadDBListener(info) {

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                List<DownloadListener> list;
                // A missing list tag means no UI observer is registered, so there is nothing to
                // forward.
                if (task.getTag(LISTENER_TAG) != null) {
                    list = (List<DownloadListener>) task.getTag(LISTENER_TAG);
                } else {
                    return;
                }
                if (list == null) {
                    return;
                }
                for (DownloadListener downloadListener : list) {
                    // An event is forwarded only when the file size is known, so observers never
                    // get a total of zero. Paused and pending events are delivered as progress
                    // calls.
                    if (task.getLargeFileTotalBytes() != 0) {
                        downloadListener.progress(task, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                List<DownloadListener> list = (List<DownloadListener>) task.getTag(LISTENER_TAG);
                if (list == null) {
                    return;
                }
                for (DownloadListener downloadListener : list) {
                    if (task.getLargeFileTotalBytes() != 0) {
                        downloadListener.progress(task, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                List<DownloadListener> list = (List<DownloadListener>) task.getTag(LISTENER_TAG);
                if (list == null) {
                    return;
                }
                for (DownloadListener downloadListener : list) {
                    if (task.getLargeFileTotalBytes() != 0) {
                        downloadListener.progress(task, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Completion goes to every observer without the size check.
                super.completed(task);
                List<DownloadListener> list = (List<DownloadListener>) task.getTag(LISTENER_TAG);
                if (list == null) {
                    return;
                }
                for (DownloadListener downloadListener : list) {
                    downloadListener.completed(task);
                }
            }
        };
        return listener;
    }

    /**
     * A null argument, or a task with no list tag, makes this a no-op.
     */
    public void clearListener(BaseDownloadTask task, DownloadListener listener) {
        if (task == null || listener == null) {
            return;
        }
        if (task.getTag(LISTENER_TAG) == null) {
            return;
        }
        List<DownloadListener> list = (List<DownloadListener>) task.getTag(LISTENER_TAG);
        for (DownloadListener l : list) {
            // Matches by identity and removes one copy, then breaks so the for-each loop does not
            // carry on over the modified list and throw ConcurrentModificationException.
            if (l == listener) {
                list.remove(listener);
                break;
            }
        }
        task.setTag(LISTENER_TAG, list);
    }

}

// Stand-in for OkGo/OkServer (not on Maven Central): one download of the list.
package com.lzy.okserver.download;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

public class DownloadTask {

    public final Progress progress;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /** Takes the download out of the list and the store; its file stays. */
    public void remove() {
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
    }
}

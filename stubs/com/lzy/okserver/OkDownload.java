// Stand-in for OkGo/OkServer (not on Maven Central): the list of download tasks, by tag.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    /** The tasks of these stored downloads, created where the list has none yet. */
    public static List<DownloadTask> restore(List<Progress> progresses) {
        List<DownloadTask> restored = new ArrayList<>();
        for (Progress progress : progresses) {
            DownloadTask task = INSTANCE.tasks.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                INSTANCE.tasks.put(progress.tag, task);
            }
            restored.add(task);
        }
        return restored;
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }
}

// Stand-in for OkGo/OkServer (not on Maven Central): the store of downloads, kept in
// memory (nothing is added by the app itself; a download list starts empty).
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<Progress> progresses = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public List<Progress> getAll() {
        return new ArrayList<>(progresses);
    }

    public List<Progress> getFinished() {
        List<Progress> finished = new ArrayList<>();
        for (Progress progress : progresses) {
            if (progress.status == Progress.FINISH) {
                finished.add(progress);
            }
        }
        return finished;
    }

    public List<Progress> getDownloading() {
        List<Progress> downloading = new ArrayList<>();
        for (Progress progress : progresses) {
            if (progress.status != Progress.FINISH) {
                downloading.add(progress);
            }
        }
        return downloading;
    }

    /** Forgets the download with this tag. */
    public void delete(String tag) {
        for (int i = progresses.size() - 1; i >= 0; i--) {
            if (progresses.get(i).tag.equals(tag)) {
                progresses.remove(i);
            }
        }
    }
}

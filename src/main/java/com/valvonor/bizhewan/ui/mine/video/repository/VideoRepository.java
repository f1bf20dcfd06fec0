/*
 * Wraps the paged video-list request behind a lazily created process-wide singleton, so callers
 * get the shared instance and pass a page number plus a callback that receives the parsed list
 * asynchronously.
 */
package com.valvonor.bizhewan.ui.mine.video.repository;

import com.valvonor.bizhewan.model.mine.video.VideoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRepository {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile VideoRepository videoRepository;

    private VideoRepository() {
    }

    public static VideoRepository getInstance() {
        if (videoRepository == null) {
            synchronized (VideoRepository.class) {
                if (videoRepository == null) {
                    videoRepository = new VideoRepository();
                }
            }
        }
        return videoRepository;
    }

    /**
     * The result is not returned here but arrives through the callback, and the page number is
     * sent as a string beside a fixed page_num value.
     */
    public void getVideos(int page, ResultCallback<List<VideoBean>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page_num", "12");
        hashMap.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_VIDEOS, callback, hashMap);
    }
}

/*
 * Reports data to the server at a fixed interval on a background thread, passing the interval
 * itself along with each upload. Start and stop share one static executor, and starting again
 * replaces the running schedule.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时上报数据
 */
public class PeriodUploadUtils {

    private static ScheduledExecutorService pollExecutorService;

    // 开启轮训请求
    public static void startPollExecutor(int period) {
        try {
            if (pollExecutorService != null && !pollExecutorService.isShutdown()) {
                pollExecutorService.shutdownNow();
                pollExecutorService = null;
            }
            pollExecutorService =  Executors.newSingleThreadScheduledExecutor();
            // Runs immediately, then every period seconds; with 60 the uploads happen at 0, 60 and
            // 120 seconds, and each one sends 60.
            pollExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    periodUpload(period);
                }
            }, 0, period, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止轮训请求
    public static void stopPollExecutor() {
        try {
            // Does nothing when no schedule exists or it was already shut down.
            if (pollExecutorService != null && !pollExecutorService.isShutdown()) {
                pollExecutorService.shutdownNow();
                pollExecutorService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void periodUpload(int period) {
        // Both outcomes are ignored, so a failed upload is not retried before the next tick.
        BZSdkCommonRepository.getInstance().uploadData(period, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errCode, String message) {

            }
        });
    }
}

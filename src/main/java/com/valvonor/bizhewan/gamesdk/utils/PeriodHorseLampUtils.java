/*
 * Polls the server for the game's scrolling marquee content on a background schedule and hands
 * each usable response to the marquee manager. startPollExecutor replaces any running schedule
 * with a fresh single-thread executor, and stopPollExecutor shuts it down. Both work on the one
 * static executor.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import com.valvonor.bizhewan.gamesdk.bean.PaySuccessActiveBean;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.floatview.GameHorseLampManager;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮询请求游戏跑马灯相关信息
 */
public class PeriodHorseLampUtils {

    private static int period = 300;

    private static ScheduledExecutorService pollExecutorService;

    // 开启轮训请求
    public static void startPollExecutor(int period) {
        try {
            // Cancelling the old schedule first means a second call replaces the running loop
            // instead of adding another one.
            if (pollExecutorService != null && !pollExecutorService.isShutdown()) {
                pollExecutorService.shutdownNow();
                pollExecutorService = null;
            }
            pollExecutorService =  Executors.newSingleThreadScheduledExecutor();
            // The first request runs at once and then every period seconds, so 300 gives requests
            // at 0, 300 and 600 seconds. A period of zero or less makes scheduleAtFixedRate throw,
            // and that exception is only printed.
            pollExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    getHorseLampContent();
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

    private static void getHorseLampContent() {
        BZSdkCommonRepository.getInstance().getActivityUrl("game_top_run", "", new ResultCallback<PaySuccessActiveBean>() {
            @Override
            public void onSuccess(PaySuccessActiveBean result) {
                // Responses without game_top_run data are skipped and failures are ignored; the
                // next scheduled tick simply requests again.
                if (result == null || result.getGame_top_run() == null) {
                    return;
                }
                GameHorseLampManager.getInstance().setData(result);
            }

            @Override
            public void onFailure(int errCode, String message) {

            }
        });
    }
}

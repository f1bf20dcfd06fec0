package com.valvonor.bizhewan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.gamesdk.bean.CommonConfig;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The app's and the SDK's requests reach the backend stand-in through the settings. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void appRequestIsAnsweredFromTheDataFileOfItsGameId() {
        AtomicReference<GameDetailBean> got = new AtomicReference<>();
        GameDetailRepository.getInstance().getGameDetails(1001, new ResultCallback<GameDetailBean>() {
            @Override
            public void onSuccess(GameDetailBean data) {
                got.set(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        assertTrue(TestBackend.waitFor(() -> got.get() != null, 10000));
        assertEquals("星海远征", got.get().getName());
    }

    @Test
    public void pathWithoutDataFileComesBackAsFailure() {
        AtomicReference<String> failure = new AtomicReference<>();
        GameDetailRepository.getInstance().getGameDetails(9999, new ResultCallback<GameDetailBean>() {
            @Override
            public void onSuccess(GameDetailBean data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                failure.set(code + " " + msg);
            }
        });
        assertTrue(TestBackend.waitFor(() -> failure.get() != null, 10000));
        assertTrue(failure.get(), failure.get().startsWith("404 "));
    }

    @Test
    public void sdkRequestReachesTheStandInThroughItsBaseUrl() {
        AtomicReference<CommonConfig> got = new AtomicReference<>();
        BZSdkCommonRepository.getInstance().getCommonConfig(
                new com.valvonor.bizhewan.gamesdk.net.ResultCallback<CommonConfig>() {
                    @Override
                    public void onSuccess(CommonConfig result) {
                        got.set(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        assertTrue(TestBackend.waitFor(() -> got.get() != null, 10000));
        assertEquals(1, got.get().getIs_support_speed());
    }
}

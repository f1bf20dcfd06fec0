package com.valvonor.bizhewan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iqiyi.qilin.trans.core.SdkConfig;
import com.valvonor.bizhewan.gamesdk.config.HttpUrlConstants;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The backend stand-in for the tests: started once on 127.0.0.1, with the app (EnvironmentUtils),
 * the SDK (HttpUrlConstants) and QiLin pointed at it, as the start class does.
 */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                server = new StubServer();
                server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String base = server.getBaseUrl();
        EnvironmentUtils.getInstance().setEnvUrl(base);
        HttpUrlConstants.setBaseURL(RuntimeEnvironment.getApplication(), base);
        SdkConfig.setCustomHost(base);
        return base;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}

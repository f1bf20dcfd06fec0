package com.valvonor.bizhewan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.qilin.trans.core.SdkConfig;
import com.valvonor.bizhewan.gamesdk.config.HttpUrlConstants;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The backend stand-in for the tests: started once on 127.0.0.1, with the app (EnvironmentUtils),
 * the SDK (HttpUrlConstants) and QiLin pointed at it, as the start class does. It also binds
 * FileDownloader's service as the system would (Robolectric hands a bound connection no binder of
 * its own, and MainActivity binds it on create). Each start() forgets what earlier requests added or
 * switched (StubServer.reset), so every test, and every rerun of one, begins on the data as shipped.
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
        server.reset();
        String base = server.getBaseUrl();
        EnvironmentUtils.getInstance().setEnvUrl(base);
        HttpUrlConstants.setBaseURL(RuntimeEnvironment.getApplication(), base);
        SdkConfig.setCustomHost(base);
        bindService(FileDownloadService.SeparateProcessService.class);
        bindService(FileDownloadService.SharedMainProcessService.class);
        forgetLastClicks();
        return base;
    }

    /** Gives bindService calls for this service the binder of a created instance of it. */
    public static void bindService(Class<? extends Service> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(serviceClass).create().get();
        Intent intent = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), service.onBind(intent));
    }

    /**
     * The app's clock restarts with each test, while DoubleClickCheck keeps the time of the last
     * click of an earlier test in static fields: cleared here so a first tap is not taken for a
     * double tap.
     */
    private static void forgetLastClicks() {
        for (java.lang.reflect.Field field : DoubleClickCheck.class.getDeclaredFields()) {
            if (field.getType() == long.class && java.lang.reflect.Modifier.isStatic(field.getModifiers())
                    && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    field.setLong(null, -1_000_000_000L);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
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

    /**
     * A finger's tap on what the user sees: a touch down and up at the view's centre, sent to its
     * window, so the tap goes to whichever view there takes it (not performClick on a chosen view).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + view.getResources().getResourceEntryName(view.getId()));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

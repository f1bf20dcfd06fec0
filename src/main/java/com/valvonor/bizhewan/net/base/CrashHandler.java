/*
 * Keeps one process-wide handler, which init installs as the default handler for uncaught
 * exceptions, remembering the handler it replaces. When recording is switched on, a crash is
 * written to a timestamped log with device data and the stack trace. The same thread and exception
 * are then always passed on, so the usual crash behaviour still follows.
 */
package com.valvonor.bizhewan.net.base;

import android.content.Context;
import android.os.Build;

import com.valvonor.bizhewan.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：可记录时（MainActivity 在前台期间）把崩溃信息写入 files/crash 目录，
 * 然后交给系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * volatile together with the double-checked locking in getInstance means only one instance is
     * created and no thread sees a half-built one.
     */
    private static volatile CrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Recording is off by default, so a crash before setCanRecord(true) goes straight to the
     * earlier handler and no file is written.
     */
    private boolean canRecord = false;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no Activity
        // alive.
        mContext = context.getApplicationContext();
        // A second init (a new Application in the same process, as under Robolectric) must not
        // chain this handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (canRecord) {
            saveCrashInfo(ex);
        }
        // If there was no earlier default handler, nothing further handles the exception once this
        // method returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // File names have one-second resolution, so a second crash within the same second
            // reuses the name and FileWriter replaces that file's contents.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("time: " + time);
            writer.println("device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // Errors while writing are only logged, so the hand-off to the earlier handler still
            // runs.
            LogUtils.e("CrashHandler save crash info fail: " + e.getMessage());
        }
    }
}

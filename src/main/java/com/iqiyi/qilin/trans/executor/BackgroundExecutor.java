package com.iqiyi.qilin.trans.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's slow lookups (e.g. the OAID).
 */
public class BackgroundExecutor {
    public static final ExecutorService instance = Executors.newSingleThreadExecutor();
}

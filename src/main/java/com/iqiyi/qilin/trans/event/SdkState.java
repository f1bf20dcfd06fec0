/*
 * Holds one process-wide flag telling whether the SDK has been initialized; the singleton is
 * created lazily with double-checked locking, and both the instance and the flag are volatile so a
 * write on one thread is seen by readers on others.
 */
package com.iqiyi.qilin.trans.event;

/**
 * Whether QiLinTrans.init has run in this process; reports are refused before it.
 */
public class SdkState {
    private volatile static SdkState instance = null;
    private volatile boolean initialized = false;

    private SdkState() {
    }

    public static SdkState getInstance() {
        if (instance == null) {
            synchronized (SdkState.class) {
                if (instance == null) {
                    instance = new SdkState();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}

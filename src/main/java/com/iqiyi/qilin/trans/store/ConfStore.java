/*
 * Eagerly created singleton that forwards the SDP, EDP and activation-flag calls to
 * storage.ConfStore; because each call looks that store up anew, this object can exist before
 * SdkConfig.context is set, but its methods work only after it is.
 */
package com.iqiyi.qilin.trans.store;

/**
 * The transport classes' name for storage.ConfStore; it reads and writes through it.
 */
public class ConfStore {
    private static final ConfStore instance = new ConfStore();

    private ConfStore() {
    }

    public static ConfStore getInstance() {
        return instance;
    }

    public String getSdp() {
        return com.iqiyi.qilin.trans.storage.ConfStore.getInstance().getSdp();
    }

    public void setSdp(String sdp) {
        com.iqiyi.qilin.trans.storage.ConfStore.getInstance().setSdp(sdp);
    }

    public String getEdp() {
        return com.iqiyi.qilin.trans.storage.ConfStore.getInstance().getEdp();
    }

    public void setActiveFlag(String flag) {
        com.iqiyi.qilin.trans.storage.ConfStore.getInstance().setActiveFlag(flag);
    }
}

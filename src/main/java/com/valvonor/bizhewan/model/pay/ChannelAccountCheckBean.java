/*
 * Result of a channel account check: is_first and is_available are int flags, with tips and
 * error_msg texts alongside.
 */
package com.valvonor.bizhewan.model.pay;

public class ChannelAccountCheckBean {
    /**
     * The int flags read 0 when unset. No constants here name their values, so callers compare
     * them against raw numbers.
     */
    private int is_first;
    private int is_available;
    private String tips;
    private String error_msg;

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public int getIs_available() {
        return is_available;
    }

    public void setIs_available(int is_available) {
        this.is_available = is_available;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}

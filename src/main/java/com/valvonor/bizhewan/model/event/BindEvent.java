package com.valvonor.bizhewan.model.event;

/**
 * Posted after a phone number has been bound; carries the bound mobile.
 */
public class BindEvent {

    private boolean isBind;
    private String mobile;

    public BindEvent(boolean isBind, String mobile) {
        this.isBind = isBind;
        this.mobile = mobile;
    }

    public boolean isBind() {
        return isBind;
    }

    public String getMobile() {
        return mobile;
    }
}

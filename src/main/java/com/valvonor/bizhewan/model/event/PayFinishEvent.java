package com.valvonor.bizhewan.model.event;

/**
 * Posted when a payment flow ends; isPay tells whether it was paid.
 */
public class PayFinishEvent {

    private boolean isPay;

    public PayFinishEvent(boolean isPay) {
        this.isPay = isPay;
    }

    public boolean isPay() {
        return isPay;
    }
}

/*
 * Carries a single boolean update flag as a plain message object with no other state.
 */
package com.valvonor.bizhewan.model.event;

public class UpdateDownDotEvent {
    private boolean isUpdate;

    public UpdateDownDotEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}

// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the result of connecting to the service staff.
package com.qiyukf.unicorn.api.event.entry;

public class ConnectionStaffResultEntry {

    private final int code;

    public ConnectionStaffResultEntry(int code) {
        this.code = code;
    }

    /** 200 when a staff member was connected. */
    public int getCode() {
        return code;
    }
}

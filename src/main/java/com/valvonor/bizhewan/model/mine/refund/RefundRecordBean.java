/*
 * Holds one refund application: title, account, money, apply time, status code and text, a detail
 * list and a fail remark; nothing in the class changes them.
 */
package com.valvonor.bizhewan.model.mine.refund;

import java.util.List;

/**
 * A refund application; status_code 1 reviewing, 2 refunded (detail), 3 failed (fail_remark).
 */
public class RefundRecordBean {

    private String title;
    private String account;
    private String money;
    private String apply_time;
    private int status_code;
    private String status_text;
    /**
     * detail and fail_remark are both held whatever the status; for status 2 or 3 only one of them
     * applies, and the other may be null.
     */
    private List<String> detail;
    private String fail_remark;

    public String getTitle() {
        return title;
    }

    public String getAccount() {
        return account;
    }

    public String getMoney() {
        return money;
    }

    public String getApply_time() {
        return apply_time;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_text() {
        return status_text;
    }

    public List<String> getDetail() {
        return detail;
    }

    public String getFail_remark() {
        return fail_remark;
    }
}

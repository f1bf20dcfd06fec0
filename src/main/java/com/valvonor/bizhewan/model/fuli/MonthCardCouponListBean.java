/*
 * Splits month card coupons into two lists, match and mismatch, each holding MonthCardCouponBean
 * entries; either list may be null if its key is missing, so check before iterating.
 */
package com.valvonor.bizhewan.model.fuli;

import java.io.Serializable;
import java.util.List;

public class MonthCardCouponListBean implements Serializable {

    private List<MonthCardCouponBean> match;
    private List<MonthCardCouponBean> mismatch;

    public List<MonthCardCouponBean> getMatch() {
        return match;
    }

    public void setMatch(List<MonthCardCouponBean> match) {
        this.match = match;
    }

    public List<MonthCardCouponBean> getMismatch() {
        return mismatch;
    }

    public void setMismatch(List<MonthCardCouponBean> mismatch) {
        this.mismatch = mismatch;
    }
}

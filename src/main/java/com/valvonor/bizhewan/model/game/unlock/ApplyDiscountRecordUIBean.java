/*
 * Pairs a countdown in seconds for the urge-review action with the list of discount application
 * records returned with it.
 */
package com.valvonor.bizhewan.model.game.unlock;

import java.util.List;

public class ApplyDiscountRecordUIBean {

    /**
     * Held as whole seconds in an int; for example 90 means one minute and thirty seconds.
     */
    private int urge_seconds;//催审的倒计时 单位秒
    private List<ApplyDiscountRecordItemBean> discount_apply_list;

    public int getUrge_seconds() {
        return urge_seconds;
    }

    public void setUrge_seconds(int urge_seconds) {
        this.urge_seconds = urge_seconds;
    }

    public List<ApplyDiscountRecordItemBean> getDiscount_apply_list() {
        return discount_apply_list;
    }

    public void setDiscount_apply_list(List<ApplyDiscountRecordItemBean> discount_apply_list) {
        this.discount_apply_list = discount_apply_list;
    }
}

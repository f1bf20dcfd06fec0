/*
 * Holds the page data for a user without a month card: the purchasable card goods and the
 * privilege details. The goods use the same VipCardGoodsBean type as the purchase page's list, and
 * either field may be null.
 */
package com.valvonor.bizhewan.model.fuli;

import java.util.List;

public class MonthCardInfoNotHaveBean {

    private List<VipCardGoodsBean> month_card_list;  // 月卡商品列表
    private MonthCardInfoNotHavePrivilegeBean privilege;  // 月卡特权数据

    public List<VipCardGoodsBean> getMonth_card_list() {
        return month_card_list;
    }

    public void setMonth_card_list(List<VipCardGoodsBean> month_card_list) {
        this.month_card_list = month_card_list;
    }

    public MonthCardInfoNotHavePrivilegeBean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(MonthCardInfoNotHavePrivilegeBean privilege) {
        this.privilege = privilege;
    }
}

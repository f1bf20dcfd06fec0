/*
 * Holds what the month card purchase page needs: the card goods, the allowed pay methods, wallet
 * and payment amounts, and the coupons split into matching and non-matching groups. The amounts
 * are strings, so any sum or comparison needs parsing first.
 */
package com.valvonor.bizhewan.model.fuli;

import java.util.List;

public class MonthCardBuyPageInfoBean {

    private List<VipCardGoodsBean> month_card_list;//": [],  // 月卡大全
    private List<String> pay_type_config;//: ["智能", "微信"], // 支付方式配置
    /**
     * This is a string flag, so compare it with "1".equals(value), which also stays false on null,
     * rather than parsing it to an int.
     */
    private String is_show_pay_type;//": "1",    // 1展示，2不展示
    /**
     * Amounts arrive as decimal text like "10"; use BigDecimal rather than double when combining
     * them, so that values such as "0.1" add exactly.
     */
    private String wallet_pay_money;//": "10",   // 钱包支付金额
    private String wallet_left_money;//": "4321",  // 钱包余额
    private String need_pay_money;//": "30",   // 需要支付金额
    private String wallet_total_money;//": "30"  // 钱包总余额
    /**
     * Null when its key is absent; otherwise check each of its two lists separately.
     */
    private MonthCardCouponListBean deduction_list;  // 折扣卷列表
    public List<VipCardGoodsBean> getMonth_card_list() {
        return month_card_list;
    }

    public void setMonth_card_list(List<VipCardGoodsBean> month_card_list) {
        this.month_card_list = month_card_list;
    }

    public List<String> getPay_type_config() {
        return pay_type_config;
    }

    public void setPay_type_config(List<String> pay_type_config) {
        this.pay_type_config = pay_type_config;
    }

    public String getIs_show_pay_type() {
        return is_show_pay_type;
    }

    public void setIs_show_pay_type(String is_show_pay_type) {
        this.is_show_pay_type = is_show_pay_type;
    }

    public String getWallet_pay_money() {
        return wallet_pay_money;
    }

    public void setWallet_pay_money(String wallet_pay_money) {
        this.wallet_pay_money = wallet_pay_money;
    }

    public String getWallet_left_money() {
        return wallet_left_money;
    }

    public void setWallet_left_money(String wallet_left_money) {
        this.wallet_left_money = wallet_left_money;
    }

    public String getNeed_pay_money() {
        return need_pay_money;
    }

    public void setNeed_pay_money(String need_pay_money) {
        this.need_pay_money = need_pay_money;
    }

    public String getWallet_total_money() {
        return wallet_total_money;
    }

    public void setWallet_total_money(String wallet_total_money) {
        this.wallet_total_money = wallet_total_money;
    }

    public MonthCardCouponListBean getDeduction_list() {
        return deduction_list;
    }

    public void setDeduction_list(MonthCardCouponListBean deduction_list) {
        this.deduction_list = deduction_list;
    }
}

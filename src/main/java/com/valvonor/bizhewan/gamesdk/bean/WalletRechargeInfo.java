/*
 * Holds what a wallet top-up page needs: the current balance, the preset amounts and the allowed
 * pay types.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

public class WalletRechargeInfo implements Serializable {

    /**
     * user_money : 0.00
     * specify_money_list : [1,2,5]
     * pay_type_config : [1,2]
     */

    private String       user_money; // 用户钱包金额
    /**
     * Although the sample shows numbers such as [1,2,5], both lists hold strings, and user_money
     * is text such as "0.00", so each must be parsed before any arithmetic.
     */
    private List<String> specify_money_list; // 预设价格列表
    private List<String> pay_type_config; // 支付类型配置

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public List<String> getSpecify_money_list() {
        return specify_money_list;
    }

    public void setSpecify_money_list(List<String> specify_money_list) {
        this.specify_money_list = specify_money_list;
    }

    public List<String> getPay_type_config() {
        return pay_type_config;
    }

    public void setPay_type_config(List<String> pay_type_config) {
        this.pay_type_config = pay_type_config;
    }
}

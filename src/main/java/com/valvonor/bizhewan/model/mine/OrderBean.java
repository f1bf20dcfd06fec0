/*
 * Holds one recharge order through getters only: the order number, game and package ids, account
 * data, server and role, remarks, money, recharge type, statuses and creation time.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A recharge order; recharge_type 3 is an account top-up that shows the account data.
 */
public class OrderBean {

    private String order_no;
    private int game_id;
    private int package_id;
    private String game_name;
    /**
     * account and password are plain strings; nothing here ties whether they are filled to
     * recharge_type.
     */
    private String account;
    private String password;
    private String server_name;
    private String role_name;
    /**
     * remark and system_remark are kept apart, so the two notes can differ.
     */
    private String remark;
    /**
     * money is text, not a number, so any arithmetic needs parsing first.
     */
    private String money;
    /**
     * recharge_type is an int; the javadoc's value 3 is compared as a number.
     */
    private int recharge_type;
    private String pay_status;
    private String order_status;
    /**
     * order_status_code is a String, so compare codes as text; order_status and pay_status are
     * separate texts.
     */
    private String order_status_code;
    private String system_remark;
    private String create_time;

    public String getOrder_no() {
        return order_no;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getMoney() {
        return money;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public String getSystem_remark() {
        return system_remark;
    }

    public String getCreate_time() {
        return create_time;
    }
}

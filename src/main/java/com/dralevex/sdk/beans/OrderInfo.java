/*
 * Mutable holder of one purchase that the game fills and Game8USDK.pay passes to the channel,
 * changed only when orderId is empty, which is first set to cpOrderId. Every field is a String and
 * null until set, amounts and counts included. Nothing here parses or validates the values, so the
 * channel receives exactly the text the game wrote.
 */
package com.dralevex.sdk.beans;

/**
 * 订单信息，由游戏填写后交给渠道支付
 */
public class OrderInfo {

    /**
     * Game8USDK.pay does not fill this from the logged-in UserInfo, so the game must set it
     * itself.
     */
    private String uid;
    private String appId;
    /**
     * When this is null or empty at pay time, Game8USDK.pay overwrites it with cpOrderId; for
     * example, cpOrderId "A1" with no orderId reaches the channel with both ids set to "A1".
     */
    private String orderId;
    private String cpOrderId;
    /**
     * Kept as text with no numeric check, so "6", "6.00" and "abc" are all accepted here.
     */
    private String money;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Also text; no relation to money or quantifier is enforced.
     */
    private String count;
    private String quantifier;
    /**
     * Free text; no clock value is filled in here.
     */
    private String time;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extString;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }
}

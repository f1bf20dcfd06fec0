/*
 * Mutable holder of a player's role that the game fills and Game8USDK.setRoleInfo passes unchanged
 * to the channel, along with a separate int action type that this object does not store. Every
 * field is a String and null until set, numeric and time values included. No getter or setter
 * converts, trims or checks anything, and no rule ties the server, role, party, profession and
 * social details to one another.
 */
package com.dralevex.sdk.beans;

/**
 * 角色信息，由游戏填写后交给渠道上报
 */
public class RoleInfo {

    /**
     * OrderInfo has the same field, but nothing copies it across, so a game that reports both must
     * fill each one separately.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Text rather than a number, so comparing levels means parsing first; as strings, "10" sorts
     * before "9".
     */
    private String roleLevel;
    /**
     * The time format is whatever the game writes; neither this field nor roleLevelTime is parsed
     * here.
     */
    private String roleCreateTime;
    private String roleLevelTime;
    /**
     * Text like the other numeric fields, so nothing rejects a negative or non-numeric value.
     */
    private String fightValue;
    private String moneyNum;
    /**
     * Stored as text, so a VIP level such as "3" is passed on exactly as given.
     */
    private String vip;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String gender;
    private String professionId;
    private String profession;
    /**
     * The whole friend list travels as one string; this class defines no separator or structure
     * inside it.
     */
    private String friendList;
    /**
     * Free extra text, passed along untouched.
     */
    private String attach;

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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelTime() {
        return roleLevelTime;
    }

    public void setRoleLevelTime(String roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }

    public String getFightValue() {
        return fightValue;
    }

    public void setFightValue(String fightValue) {
        this.fightValue = fightValue;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}

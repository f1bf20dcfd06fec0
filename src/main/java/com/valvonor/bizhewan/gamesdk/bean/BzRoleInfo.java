/*
 * Serializable carrier of a game role's profile. Every field is a String whose setter stores the
 * value as given and whose getter returns it, or null when never set. No field depends on another,
 * so callers may fill them in any order and leave any of them unset.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 游戏角色信息，随支付页面传递，也用于角色上报
 */
public class BzRoleInfo implements Serializable {

    /**
     * server_id and server_name are separate fields. Nothing keeps them in step, so a caller that
     * changes one must change the other.
     */
    private String server_id;// 区服ID
    private String server_name;// 区服名称
    /**
     * Like the other fields, the role id is held as text. Numeric ids are not converted or
     * range-checked here.
     */
    private String role_id;// 角色ID
    private String role_name;// 角色名称
    private String role_level;// 角色等级
    /**
     * Both time fields are plain strings. Nothing here checks the unit or format, so a millisecond
     * value or a formatted date would be stored without complaint.
     */
    private String role_create_time;// 创角时间（秒）
    private String role_upgrade_time;// 升级时间（秒）
    /**
     * Power, currency count and VIP level are numbers kept as text. Any comparison or arithmetic
     * on them needs parsing by the caller.
     */
    private String power;// 战力
    private String money_num;// 游戏币数量
    private String vip;// VIP等级
    private String party_id;// 帮派ID
    private String party_name;// 帮派名称
    private String party_role_id;// 帮派职位ID
    private String party_role_name;// 帮派职位名称
    private String gender;// 性别
    private String profession_id;// 职业ID
    private String profession;// 职业名称
    /**
     * A whole friend list is held in one String. Any list has to be encoded into a single value by
     * the caller, and this class defines no format for it.
     */
    private String friendlist;// 好友列表
    private String attach;// 附加信息

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(String role_create_time) {
        this.role_create_time = role_create_time;
    }

    public String getRole_upgrade_time() {
        return role_upgrade_time;
    }

    public void setRole_upgrade_time(String role_upgrade_time) {
        this.role_upgrade_time = role_upgrade_time;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getMoney_num() {
        return money_num;
    }

    public void setMoney_num(String money_num) {
        this.money_num = money_num;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getParty_id() {
        return party_id;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getParty_role_id() {
        return party_role_id;
    }

    public void setParty_role_id(String party_role_id) {
        this.party_role_id = party_role_id;
    }

    public String getParty_role_name() {
        return party_role_name;
    }

    public void setParty_role_name(String party_role_name) {
        this.party_role_name = party_role_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfession_id() {
        return profession_id;
    }

    public void setProfession_id(String profession_id) {
        this.profession_id = profession_id;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}

/*
 * Describes one task in the game task center: game and server details, target and reward texts, a
 * time limit, the task type and the button state, plus texts for particular button states. Integer
 * constants name the three task types, the five button types and four background corner styles,
 * matching the codes listed beside task_type, btn_type and view_bg_type. view_bg_type starts at
 * VIEW_BG_NO_CORNER and describes how the item is drawn rather than the task itself.
 */
package com.valvonor.bizhewan.model.home;

/**
 * 游戏任务中心的任务bean
 */
public class GameTaskBean {
    private int task_id;
    private int gid;
    private String game_name;
    private String game_icon;
    private String platform_name;
    private String server_name;
    private String target_text;
    /**
     * award_money and reward_money are separate strings; this class does not derive one from the
     * other.
     */
    private String award_money;
    private String time_limit_text;
    private String task_type_name;//任务类型名称，冲量任务、精品任务、限量任务
    /**
     * Compared with the TASK_ constants 1 to 3; values outside that range are stored as given,
     * since the setter does no check.
     */
    private int task_type;//任务类型 1 冲量任务 2 精品任务 3 限量任务
    /**
     * Each code matches one BTN_ constant, for example 4 is BTN_MINGEYIMAN_TYPE; the setter
     * accepts any int.
     */
    private int btn_type;//按钮类型 1 提交申请 2 即将开始 3 报名 4 名额已满 5 完成冲量
    /**
     * The fields from tag to coupon_money carry texts for the submit-application state and
     * start_text for the about-to-start state, per their notes; the class keeps all of them
     * whatever btn_type holds.
     */
    private String tag;//提交申请 游戏服务器限制标签
    private String game_user_name;//提交申请 游戏角色名 参赛账号
    private String reward_money;//提交申请 奖励金额 冲量奖励
    private String coupon_money;//提交申请 代金券满减 金额
    private String start_text;//即将开始 多久后开始 提示
    private String server_limit_text;//服务器限制 提示

    //任务类型
    public static int TASK_CHONGLIANG_TYPE = 1;
    public static int TASK_JINGPIN_TYPE = 2;
    public static int TASK_XIANLIANG_TYPE = 3;

    /**
     * Button codes 1 to 5, one for each state btn_type may take.
     */
    public static int BTN_TIJIAO_TYPE = 1;
    public static int BTN_JIJIANG_TYPE = 2;
    public static int BTN_BAOMING_TYPE = 3;
    public static int BTN_MINGEYIMAN_TYPE = 4;
    public static int BTN_WANCHENG_TYPE = 5;

    //背景圆角类型
    public static int VIEW_BG_NO_CORNER = 0;
    public static int VIEW_BG_TOP_CORNER = 1;
    public static int VIEW_BG_BOTTOM_CORNER = 2;
    public static int VIEW_BG_ALL_CORNER = 3;
    /**
     * Set to VIEW_BG_NO_CORNER, value 0, when each instance is created; the setter takes any int,
     * so only values 0 to 3 match a named style.
     */
    private int view_bg_type = VIEW_BG_NO_CORNER;//背景圆角类型 0-无圆角 1-上圆角 2-下圆角 3-全圆角

    public String getGame_user_name() {
        return game_user_name;
    }

    public void setGame_user_name(String game_user_name) {
        this.game_user_name = game_user_name;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getServer_limit_text() {
        return server_limit_text;
    }

    public void setServer_limit_text(String server_limit_text) {
        this.server_limit_text = server_limit_text;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getTarget_text() {
        return target_text;
    }

    public void setTarget_text(String target_text) {
        this.target_text = target_text;
    }

    public String getAward_money() {
        return award_money;
    }

    public void setAward_money(String award_money) {
        this.award_money = award_money;
    }

    public String getTime_limit_text() {
        return time_limit_text;
    }

    public void setTime_limit_text(String time_limit_text) {
        this.time_limit_text = time_limit_text;
    }


    public int getBtn_type() {
        return btn_type;
    }

    public void setBtn_type(int btn_type) {
        this.btn_type = btn_type;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStart_text() {
        return start_text;
    }

    public void setStart_text(String start_text) {
        this.start_text = start_text;
    }

    public int getView_bg_type() {
        return view_bg_type;
    }

    public void setView_bg_type(int view_bg_type) {
        this.view_bg_type = view_bg_type;
    }

}

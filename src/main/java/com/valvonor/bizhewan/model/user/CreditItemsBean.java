/*
 * Groups the five credit parts as public fields, which callers read directly rather than through
 * getters. Each part is a subclass of CreditItem that adds its own counts and texts to the shared
 * text and point_percent.
 */
package com.valvonor.bizhewan.model.user;

/**
 * The five parts of the credit score. Each part has its text and its share of the radar chart
 * (point_percent, 0 to 1); a part the server leaves out stays null.
 */
public class CreditItemsBean {

    public DailyActive daily_active;//日常活跃
    public AccountInfo account_info;//账号信息
    public GameConsume game_consume;//游戏消费
    public Friendship friendship;//好友关系
    public HistoryAction history_action;//历史行为

    /**
     * This is the base of the five parts. point_percent is a float, so a part at 0.75 scales a
     * radar axis of length 1 to 0.75.
     */
    public static class CreditItem {

        private String text;
        private float point_percent;

        public String getText() {
            return text;
        }

        public float getPoint_percent() {
            return point_percent;
        }
    }

    public static class DailyActive extends CreditItem {

        private String signin_text;
        private int today_has_signin;//1 已签到
        private int active_days;
        private int download_count;

        public String getSignin_text() {
            return signin_text;
        }

        public int getToday_has_signin() {
            return today_has_signin;
        }

        public int getActive_days() {
            return active_days;
        }

        public int getDownload_count() {
            return download_count;
        }
    }

    /**
     * realname_info reuses RealNameBean, so its status and is_over_18 strings follow that class's
     * codes.
     */
    public static class AccountInfo extends CreditItem {

        private RealNameBean realname_info;
        private int avatar_nickname;//1 已设置 0 未设置
        private String reg_days_text;

        public RealNameBean getRealname_info() {
            return realname_info;
        }

        public int getAvatar_nickname() {
            return avatar_nickname;
        }

        public String getReg_days_text() {
            return reg_days_text;
        }
    }

    public static class GameConsume extends CreditItem {

        /**
         * Both amounts are doubles and are kept separately; the seven-day figure is not derived
         * from the total anywhere here.
         */
        private double pay_all_money;
        private double pay_7days_money;

        public double getPay_all_money() {
            return pay_all_money;
        }

        public double getPay_7days_money() {
            return pay_7days_money;
        }
    }

    public static class Friendship extends CreditItem {

        /**
         * friend_count is the only field this part adds.
         */
        private int friend_count;

        public int getFriend_count() {
            return friend_count;
        }
    }

    public static class HistoryAction extends CreditItem {

        /**
         * Besides the inherited text, this part carries its own content string next to
         * illegal_count.
         */
        private int illegal_count;
        private String content;

        public int getIllegal_count() {
            return illegal_count;
        }

        public String getContent() {
            return content;
        }
    }
}

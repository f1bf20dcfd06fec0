/*
 * Describes one sub task inside a game task's detail: prize id, title, type, award text, button
 * status, task type and an optional coupon prize. The coupon is modelled by the inner CouponPrize
 * class, whose four amount and limit values are all strings. Nothing here checks or converts
 * values.
 */
package com.valvonor.bizhewan.model.home;

/**
 * 游戏任务中心的任务bean详情
 */
public class GameSubTaskBean {
    private int prize_id;
    private String title;
    private String type;
    private String award;
    /**
     * Stays null unless setCoupon is called; no default coupon is created.
     */
    private CouponPrize coupon;
    /**
     * A free string rather than a fixed set of values, unlike task_type, which is an int.
     */
    private String btn_status;
    private int task_type;

    public int getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(int prize_id) {
        this.prize_id = prize_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public CouponPrize getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponPrize coupon) {
        this.coupon = coupon;
    }

    public String getBtn_status() {
        return btn_status;
    }

    public void setBtn_status(String btn_status) {
        this.btn_status = btn_status;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    /**
     * 返利卡券信息
     */
    public class CouponPrize {
        /**
         * CouponPrize is an inner, non-static class, so each instance is tied to an enclosing
         * GameSubTaskBean; its fields are public, so they can also be read and written without the
         * accessors.
         */
        public String require_money;//满减
        public String coupon_money;//优惠
        public String valid_days;//有效期
        public String limit_games;//限制游戏

        public String getRequire_money() {
            return require_money;
        }

        public void setRequire_money(String require_money) {
            this.require_money = require_money;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public String getValid_days() {
            return valid_days;
        }

        public void setValid_days(String valid_days) {
            this.valid_days = valid_days;
        }

        public String getLimit_games() {
            return limit_games;
        }

        public void setLimit_games(String limit_games) {
            this.limit_games = limit_games;
        }
    }

}

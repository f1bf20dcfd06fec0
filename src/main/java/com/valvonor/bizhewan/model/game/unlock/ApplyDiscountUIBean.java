/*
 * Holds the read-only texts of a game's discount application page and whether screenshots are
 * required.
 */
package com.valvonor.bizhewan.model.game.unlock;

/**
 * Discount application page of a game.
 */
public class ApplyDiscountUIBean {

    private String game_icon;
    private String game_name;
    /**
     * need_upload_pics is a String, so the check compares it with "1" by equals.
     */
    private String need_upload_pics;//"1" 需上传截图
    private String attention_tips;
    private String upload_tips;

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getNeed_upload_pics() {
        return need_upload_pics;
    }

    public String getAttention_tips() {
        return attention_tips;
    }

    public String getUpload_tips() {
        return upload_tips;
    }
}

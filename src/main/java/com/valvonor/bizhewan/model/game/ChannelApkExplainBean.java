/*
 * Holds what is shown before paying for a channel package: package and platform identity, recharge
 * type, a credit flag, an optional discount explanation dialog, an account guide picture with its
 * text, and recharge explanation lines. The nested DiscountIllustration carries the dialog's
 * title, two content texts, button text and countdown. Every field is read-only, and the outer
 * class is not Serializable, while its nested class is.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;
import java.util.List;

/**
 * Recharge explanation of a channel package, shown before paying for it.
 */
public class ChannelApkExplainBean {

    /**
     * package_id and recharge_type are ints, the same types ApkModel uses for the fields of the
     * same names.
     */
    private int package_id;
    private String package_name;
    private int package_status;//0 已下架，1 上架
    private int platform_id;
    private String platform_name;
    private String platform_icon;
    private String game_icon;
    private int recharge_type;
    /**
     * An int flag; a missing value stays 0.
     */
    private int is_high_credit;
    /**
     * This flag is kept apart from discount_illustration, and nothing here ties them, so the
     * nested object can be null while the flag is set; check both before building the dialog.
     */
    private int show_discount_illustration;
    private DiscountIllustration discount_illustration;
    private String account_guide_pic_url;
    private String account_guide_text;
    /**
     * Each string is one explanation line; the list stays null when nothing fills it.
     */
    private List<String> recharge_illustration;

    public int getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getPackage_status() {
        return package_status;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform_icon() {
        return platform_icon;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public int getIs_high_credit() {
        return is_high_credit;
    }

    public int getShow_discount_illustration() {
        return show_discount_illustration;
    }

    public DiscountIllustration getDiscount_illustration() {
        return discount_illustration;
    }

    public String getAccount_guide_pic_url() {
        return account_guide_pic_url;
    }

    public String getAccount_guide_text() {
        return account_guide_text;
    }

    public List<String> getRecharge_illustration() {
        return recharge_illustration;
    }

    /**
     * Texts of the discount explanation dialog.
     */
    public static class DiscountIllustration implements Serializable {

        /**
         * content1 and content2 are two separate texts; neither is derived from the other.
         */
        private String title;
        private String content1;
        private String content2;
        private String btn_text;
        /**
         * A missing countdown stays at the int default 0.
         */
        private int countdown;//秒

        public String getTitle() {
            return title;
        }

        public String getContent1() {
            return content1;
        }

        public String getContent2() {
            return content2;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public int getCountdown() {
            return countdown;
        }
    }
}

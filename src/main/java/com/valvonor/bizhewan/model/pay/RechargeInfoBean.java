/*
 * Gathers the data for one recharge: ids, platform and game display data, discount and wallet
 * amounts, two sets of amount limits, coupon lists, and help texts and images. It is Serializable,
 * so serializing an instance also walks its CouponBean lists and its nested DiscountIllustration.
 * Those must themselves be serializable whenever they are present. Every getter returns its field
 * as last set, with no derivation. Any choice between limits, coupon lists or texts is made by
 * calling code.
 */
package com.valvonor.bizhewan.model.pay;

import com.valvonor.bizhewan.model.game.ChannelApkExplainBean;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoBean implements Serializable {

    private String username;
    /**
     * Identifiers use mixed types: id is a String, while package_id, platform_id and gid are ints.
     * An unset int reads 0, which looks the same as a real id of 0.
     */
    private String id;
    private int package_id;
    private int platform_id;
    /**
     * Amounts also use mixed types: money, discount and bind_money are Strings, wallet_money and
     * reward_money are floats, and require_money and the limits are ints. Comparing any two of
     * them means converting first.
     */
    private String money;
    private String platform_name;
    private String game_icon;
    private String package_name;
    private String discount;
    private int gid;
    private String platform_icon;
    private String error_msg;
    private float wallet_money;
    /**
     * is_available, is_high_credit, is_first, recharge_type, package_status and
     * show_discount_illustration are int codes that have no named constants here; each reads 0
     * when unset.
     */
    private int is_available;
    private String bind_money;
    private int recharge_type;
    private int is_high_credit;
    private int is_first;
    /**
     * Two amount ranges, first and later, are kept side by side next to is_first. Nothing here
     * picks one of them or checks that the minimum is below the maximum. For example, with
     * first_max_money set to 500, getFirst_max_money returns 500 whatever is_first holds.
     */
    private int first_min_money;
    private int first_max_money;
    private int later_min_money;
    private int later_max_money;
    private int package_status;
    /**
     * The getter hands back the stored list, so changing that list changes this bean.
     */
    private List<String> recharge_config;
    /**
     * The two coupon lists are set separately, and nothing here derives one from the other or
     * keeps them in step.
     */
    private List<CouponBean> available_coupon_list;
    private List<CouponBean> available_coupon_list_inverted;

    /**
     * This group stores require_money as an int and start_time and end_time as Strings; no date
     * parsing happens, and there is no check that start precedes end.
     */
    private String name;
    private int require_money;
    private String limit_platforms;
    private String limit_games;
    private String start_time;
    private String end_time;
    private String tips;

    private String pay_success_text;//充值成功的提示文案
    private float reward_money;

    private List<String> recharge_illustration;//充值说明
    /**
     * The flag and the object are set separately, so a set flag does not guarantee the object is
     * non-null.
     */
    private ChannelApkExplainBean.DiscountIllustration discount_illustration;//充值解说
    private int show_discount_illustration;//是否显示折扣解说

    private String account_guide_text;//渠道玩家如何知晓自己的渠道号(文字)
    private String account_guide_pic_url;//渠道玩家如何知晓自己的渠道号(图片)

    public String getPackage_name() {
        return package_name;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public int getFirst_min_money() {
        return first_min_money;
    }

    public void setFirst_min_money(int first_min_money) {
        this.first_min_money = first_min_money;
    }

    public int getFirst_max_money() {
        return first_max_money;
    }

    public void setFirst_max_money(int first_max_money) {
        this.first_max_money = first_max_money;
    }

    public int getLater_min_money() {
        return later_min_money;
    }

    public void setLater_min_money(int later_min_money) {
        this.later_min_money = later_min_money;
    }

    public int getLater_max_money() {
        return later_max_money;
    }

    public void setLater_max_money(int later_max_money) {
        this.later_max_money = later_max_money;
    }

    public List<CouponBean> getAvailable_coupon_list() {
        return available_coupon_list;
    }

    public void setAvailable_coupon_list(List<CouponBean> available_coupon_list) {
        this.available_coupon_list = available_coupon_list;
    }

    public List<CouponBean> getAvailable_coupon_list_inverted() {
        return available_coupon_list_inverted;
    }

    public void setAvailable_coupon_list_inverted(List<CouponBean> available_coupon_list_inverted) {
        this.available_coupon_list_inverted = available_coupon_list_inverted;
    }

    public List<String> getRecharge_config() {
        return recharge_config;
    }

    public void setRecharge_config(List<String> recharge_config) {
        this.recharge_config = recharge_config;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * The value read here is the one last set on this bean, not a live balance.
     */
    public float getWallet_money() {
        return wallet_money;
    }

    public void setWallet_money(float wallet_money) {
        this.wallet_money = wallet_money;
    }

    public float getReward_money() {
        return reward_money;
    }

    public void setReward_money(float reward_money) {
        this.reward_money = reward_money;
    }

    public String getPay_success_text() {
        return pay_success_text;
    }

    public void setPay_success_text(String pay_success_text) {
        this.pay_success_text = pay_success_text;
    }

    public String getBind_money() {
        return bind_money;
    }

    public void setBind_money(String bind_money) {
        this.bind_money = bind_money;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPackage_status() {
        return package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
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

    public String getPlatform_icon() {
        return platform_icon;
    }

    public void setPlatform_icon(String platform_icon) {
        this.platform_icon = platform_icon;
    }

    public List<String> getRecharge_illustration() {
        return recharge_illustration;
    }

    public void setRecharge_illustration(List<String> recharge_illustration) {
        this.recharge_illustration = recharge_illustration;
    }

    /**
     * Returns the nested object as stored, so changes made through it also show here.
     */
    public ChannelApkExplainBean.DiscountIllustration getDiscount_illustration() {
        return discount_illustration;
    }

    public void setDiscount_illustration(ChannelApkExplainBean.DiscountIllustration discount_illustration) {
        this.discount_illustration = discount_illustration;
    }

    public int getShow_discount_illustration() {
        return show_discount_illustration;
    }

    public void setShow_discount_illustration(int show_discount_illustration) {
        this.show_discount_illustration = show_discount_illustration;
    }

    public String getAccount_guide_text() {
        return account_guide_text;
    }

    public void setAccount_guide_text(String account_guide_text) {
        this.account_guide_text = account_guide_text;
    }

    public String getAccount_guide_pic_url() {
        return account_guide_pic_url;
    }

    public void setAccount_guide_pic_url(String account_guide_pic_url) {
        this.account_guide_pic_url = account_guide_pic_url;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getIs_high_credit() {
        return is_high_credit;
    }

    public void setIs_high_credit(int is_high_credit) {
        this.is_high_credit = is_high_credit;
    }

    public int getIs_available() {
        return is_available;
    }

    public void setIs_available(int is_available) {
        this.is_available = is_available;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * money comes back as text, or null when never set, and must be parsed before arithmetic.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * require_money is an int, unlike money, so it cannot hold fractional amounts.
     */
    public int getRequire_money() {
        return require_money;
    }

    public void setRequire_money(int require_money) {
        this.require_money = require_money;
    }

    public String getLimit_platforms() {
        return limit_platforms;
    }

    public void setLimit_platforms(String limit_platforms) {
        this.limit_platforms = limit_platforms;
    }

    public String getLimit_games() {
        return limit_games;
    }

    public void setLimit_games(String limit_games) {
        this.limit_games = limit_games;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * end_time is stored as given, with no check against start_time.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}

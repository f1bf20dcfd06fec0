/*
 * Holds one game's detail: names, texts, tags, media slides, status and discount flags,
 * reservation info, server, notice and its charge package, with nested beans for the grouped
 * parts. Only six fields have setters (id, name, icon, discount, package_info, localH5Record);
 * BrowseAdGameBean.getGameDetail uses four of them to build a minimal record for an h5 launch.
 * Because the class is Serializable, every field type it holds must also be Serializable for Java
 * serialization of a record to succeed.
 */
package com.valvonor.bizhewan.model.game;

import com.valvonor.bizhewan.model.home.PeopleSearchWordBean;
import com.valvonor.bizhewan.model.home.SubscribeInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Game detail. Also built locally for h5 games (id, icon, name, package_info) and stored as Gson
 * JSON; localH5Record marks such a stored record.
 */
public class GameDetailBean implements Serializable {

    /**
     * A record built by BrowseAdGameBean.getGameDetail copies that bean's gid into id and leaves
     * gid at 0, so code reading such a record must use id.
     */
    private int id;
    private int gid;
    private String name;
    private String icon;
    private String brief;
    private String sub_title;
    private String other_names;
    private String desc;
    private String fuli;
    private String size;
    private List<String> tags;
    private List<PeopleSearchWordBean> type_name_id_list;
    private List<GameMediaBean> slide_info;
    /**
     * Game-level status, separate from the per-package package_status of ChannelApkExplainBean.
     */
    private int game_status;//0 已下架
    /**
     * is_free, discount and discount_type are text, so any numeric use needs parsing;
     * show_discount and show_lock next to them are int flags.
     */
    private String is_free;
    private String discount;
    private String discount_type;
    private int show_discount;
    private int show_lock;
    private String lock_text;
    private int has_movegame_coupon;
    private String teamid;
    private int circle_id;
    private SubscribeInfo subscribe_info;//预约信息，非预约游戏为空
    private ServerInfoBean server;
    private GameActivityNoticeBean notice_data;
    private ChannelGameBean package_info;
    private boolean supportDai;//支持代充
    private boolean singlePackage;//只有一个游戏包
    /**
     * A record built through the setters holds only id, name, icon and package_info, so other
     * getters return null, 0 or false on it.
     */
    private boolean localH5Record;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrief() {
        return brief;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getOther_names() {
        return other_names;
    }

    public String getDesc() {
        return desc;
    }

    public String getFuli() {
        return fuli;
    }

    public String getSize() {
        return size;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<PeopleSearchWordBean> getType_name_id_list() {
        return type_name_id_list;
    }

    public List<GameMediaBean> getSlide_info() {
        return slide_info;
    }

    public int getGame_status() {
        return game_status;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * discount is the only price field with a setter, so the shown discount can be overwritten on
     * this object after loading.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public int getShow_discount() {
        return show_discount;
    }

    public int getShow_lock() {
        return show_lock;
    }

    public String getLock_text() {
        return lock_text;
    }

    public int getHas_movegame_coupon() {
        return has_movegame_coupon;
    }

    public String getTeamid() {
        return teamid;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public SubscribeInfo getSubscribe_info() {
        return subscribe_info;
    }

    public ServerInfoBean getServer() {
        return server;
    }

    public GameActivityNoticeBean getNotice_data() {
        return notice_data;
    }

    public ChannelGameBean getPackage_info() {
        return package_info;
    }

    /**
     * Attaches the charge package an h5 launch needs, as BrowseAdGameBean.getGameDetail does.
     */
    public void setPackage_info(ChannelGameBean package_info) {
        this.package_info = package_info;
    }

    public boolean isSupportDai() {
        return supportDai;
    }

    public boolean isSinglePackage() {
        return singlePackage;
    }

    public boolean isLocalH5Record() {
        return localH5Record;
    }

    /**
     * getGameDetail does not call this setter, so marking a record as a local h5 record is a
     * separate step.
     */
    public void setLocalH5Record(boolean localH5Record) {
        this.localH5Record = localH5Record;
    }
}

package com.valvonor.bizhewan.model.home;

import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;

import java.io.Serializable;

/**
 * Game that the user came from an ad for. jump_type 1 game detail, 2 search word, 3 dialog;
 * without a game (gid 0) jump_rank_cate_id names the ranking to open.
 */
public class BrowseAdGameBean implements Serializable {

    private int gid;
    private String gamename;
    private String icon;
    private String content_text;
    private int jump_type;
    private String word;
    private int jump_rank_cate_id;
    private int package_id;
    private ChannelGameBean package_info;

    public int getGid() {
        return gid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent_text() {
        return content_text;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getWord() {
        return word;
    }

    public int getJump_rank_cate_id() {
        return jump_rank_cate_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public ChannelGameBean getPackage_info() {
        return package_info;
    }

    /**
     * The game as an h5 game launch needs it: id, icon, name and package.
     */
    public GameDetailBean getGameDetail() {
        GameDetailBean gameDetailBean = new GameDetailBean();
        gameDetailBean.setId(gid);
        gameDetailBean.setIcon(icon);
        gameDetailBean.setName(gamename);
        gameDetailBean.setPackage_info(package_info);
        return gameDetailBean;
    }
}

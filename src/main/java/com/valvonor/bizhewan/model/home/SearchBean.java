package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * Search result; type 2 lists welfare games before the others, type 3 games of a type.
 */
public class SearchBean {

    private int type;
    private int is_last;
    private List<GameBean> fuli_list;
    private List<GameBean> game_list;

    public int getType() {
        return type;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<GameBean> getFuli_list() {
        return fuli_list;
    }

    public List<GameBean> getGame_list() {
        return game_list;
    }
}

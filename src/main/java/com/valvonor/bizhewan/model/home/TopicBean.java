/*
 * Holds one topic's id, texts, picture and page url, together with lists of game icons, related
 * games and related topics, all exposed through getters only.
 */
package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * A game topic.
 */
public class TopicBean {

    private int id;
    private String title;
    private String sub_title;
    private String pic;
    private String url;
    private String create_time;
    /**
     * games_names is a single String, while games_icons is a list; nothing here pairs names with
     * icons.
     */
    private String games_names;
    private List<String> games_icons;
    private List<GameBean> related_games;
    /**
     * Nests TopicBean inside TopicBean, and each nested topic has its own related_topics, which
     * stays null unless it is filled.
     */
    private List<TopicBean> related_topics;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGames_names() {
        return games_names;
    }

    public List<String> getGames_icons() {
        return games_icons;
    }

    public List<GameBean> getRelated_games() {
        return related_games;
    }

    public List<TopicBean> getRelated_topics() {
        return related_topics;
    }
}

/*
 * One marquee entry: a content string and a type kept as a string, both returned exactly as set.
 * Serializable lets entries travel inside a Bundle.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 跑马灯的一条内容
 */
public class GameTopRunContentBean implements Serializable {

    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

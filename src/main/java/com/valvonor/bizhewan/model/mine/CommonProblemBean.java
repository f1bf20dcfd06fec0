package com.valvonor.bizhewan.model.mine;

/**
 * A common problem and its page.
 */
public class CommonProblemBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

package com.valvonor.bizhewan.model.home;

/**
 * A hot game card with its cover picture.
 */
public class GameHotBean extends GameBean {

    private String pic;

    public String getPic() {
        return pic;
    }
}

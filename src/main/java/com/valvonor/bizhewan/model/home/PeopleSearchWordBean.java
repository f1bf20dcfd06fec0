package com.valvonor.bizhewan.model.home;

import java.io.Serializable;

/**
 * A search word or game type tag; trend 1 rising, 2 hot; type "2" is a game type (type_id).
 */
public class PeopleSearchWordBean implements Serializable {

    private String word;
    private String trend;
    private String type;
    private String type_id;

    public String getWord() {
        return word;
    }

    public String getTrend() {
        return trend;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }
}

package com.valvonor.bizhewan.model.common;

import java.io.Serializable;

/**
 * In-app page to open: url is the Activity class name, param its parameter text.
 */
public class JumpPageBean implements Serializable {

    private String url;
    private String param;

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }
}

/*
 * Holds four contact texts, qq, tel, wx and host_name, each returned by a getter with no setter.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * Contact data of the about page.
 */
public class AboutUsBean {

    private String qq;
    private String tel;
    private String wx;
    private String host_name;

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public String getWx() {
        return wx;
    }

    public String getHost_name() {
        return host_name;
    }
}

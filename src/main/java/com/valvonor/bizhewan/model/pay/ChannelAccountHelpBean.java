/*
 * Holds two Strings, a channel_recharge_message text and a channel_search_img reference, with only
 * plain getters and setters; both are null until set.
 */
package com.valvonor.bizhewan.model.pay;

public class ChannelAccountHelpBean {

    private String channel_recharge_message;
    private String channel_search_img;

    public String getChannel_recharge_message() {
        return channel_recharge_message;
    }

    public void setChannel_recharge_message(String channel_recharge_message) {
        this.channel_recharge_message = channel_recharge_message;
    }

    public String getChannel_search_img() {
        return channel_search_img;
    }

    public void setChannel_search_img(String channel_search_img) {
        this.channel_search_img = channel_search_img;
    }
}

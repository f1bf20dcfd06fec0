/*
 * Holds WeChat welfare state: two int flags and two addresses, one for binding and one for a
 * support QR image.
 */
package com.valvonor.bizhewan.model.fuli;

public class WechatWelfareInfoBean {
    /**
     * Both int flags read 0 when their key is missing, so compare each with the value that marks
     * yes rather than treating 0 as no.
     */
    private int is_followed;     // 是否关注了公众号
    private int is_bind_wx;      // 是否绑定了微信
    private String url; // 绑定微信跳转 url
    private String kefu_qw_url; // 客服微信二维码图片url

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public int getIs_bind_wx() {
        return is_bind_wx;
    }

    public void setIs_bind_wx(int is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKefu_qw_url() {
        return kefu_qw_url;
    }

    public void setKefu_qw_url(String kefu_qw_url) {
        this.kefu_qw_url = kefu_qw_url;
    }
}

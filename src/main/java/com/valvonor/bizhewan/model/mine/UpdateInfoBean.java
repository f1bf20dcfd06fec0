/*
 * Holds update details as String fields. getUpdate_type derives an update level from has_update
 * and is_force and maps the result onto the three UPDATE_TYPE constants.
 */
package com.valvonor.bizhewan.model.mine;

public class UpdateInfoBean {

    public static final String UPDATE_TYPE_NO = "0";//不更新
    public static final String UPDATE_TYPE_NEED = "1";//需要更新
    public static final String UPDATE_TYPE_MUST = "2";//强制更新

    private String has_update;
    private String download_url;
    private String is_force;
    private String text;
    private String update_type;

    /**
     * Only has_update "1" counts as an update; in that case is_force "1" gives "2" and any other
     * value gives "1". For example, has_update "1" with is_force "0" returns "1". A has_update of
     * null or "0" returns "0", because equals is called on the constant and so handles null.
     */
    public String getUpdate_type() {
        if (UPDATE_TYPE_NEED.equals(has_update)) {
            if (UPDATE_TYPE_NEED.equals(is_force)) {
                return UPDATE_TYPE_MUST;
            } else {
                return UPDATE_TYPE_NEED;
            }
        } else {
            //不需要更新
            return UPDATE_TYPE_NO;
        }
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHas_update() {
        return has_update;
    }

    public void setHas_update(String has_update) {
        this.has_update = has_update;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }
}

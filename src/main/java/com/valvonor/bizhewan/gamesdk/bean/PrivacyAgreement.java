/*
 * Holds a single privacy-policy URL with its getter and setter; unlike most records here, it does
 * not implement Serializable.
 */
package com.valvonor.bizhewan.gamesdk.bean;

public class PrivacyAgreement {
    private String cp_privacy_url;

    public String getCp_privacy_url() {
        return cp_privacy_url;
    }

    public void setCp_privacy_url(String cp_privacy_url) {
        this.cp_privacy_url = cp_privacy_url;
    }
}

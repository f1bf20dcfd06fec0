/*
 * Wraps a single list of String pay_config entries; the getter returns the stored list itself, or
 * null if it was never set.
 */
package com.valvonor.bizhewan.model.mine;

import java.util.List;

public class PayConfigBean {

    private List<String> pay_config;

    public List<String> getPay_config() {
        return pay_config;
    }

    public void setPay_config(List<String> pay_config) {
        this.pay_config = pay_config;
    }
}

/*
 * Wraps a list of CircleInfoBean under the circle_list key; the getter returns the stored list
 * itself, so changes made through it show up in this bean.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;
import java.util.List;

public class CircleInfoListBean implements Serializable {
    private List<CircleInfoBean> circle_list;
    public List<CircleInfoBean> getCircle_list() {
        return circle_list;
    }
    public void setCircle_list(List<CircleInfoBean> circle_list) {
        this.circle_list = circle_list;
    }
}

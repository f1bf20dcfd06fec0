/*
 * Wraps a list of ChatGroupBean in its single list field; getList returns null until setList is
 * called.
 */
package com.valvonor.bizhewan.model.chat;

import java.io.Serializable;
import java.util.List;

public class ChatGroupDataBean implements Serializable {
    private List<ChatGroupBean> list;

    public List<ChatGroupBean> getList() {
        return list;
    }

    public void setList(List<ChatGroupBean> list) {
        this.list = list;
    }
}
